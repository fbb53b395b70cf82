/*
 * Lets shared code hand the game activity Runnables to run later.
 */
package com.g6677.android.mjn;

public interface GameHandlerInterface {
	void loadHandlerPostMethod(Runnable r);
}
