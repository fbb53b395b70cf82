package com.g6677.android.mjn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {
	// Thread that waits before starting the game
	private Thread mSplashThread;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		mSplashThread = new Thread() {
			@Override
			public void run() {
				try {
					// wait() needs this thread's own monitor. The lock is held only for the 2000
					// ms pause.
					synchronized (this) {
						// Wait given period of time
						wait(2000);
					}
				} catch (InterruptedException ex) {
				}
				// Runs after the pause even if the thread is interrupted. The splash screen is
				// finished and the game activity is started from this background thread.
				SplashActivity.this.finish();
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, FruitJuice.class);
				SplashActivity.this.startActivity(intent);
			}
		};
	
		mSplashThread.start();
	}
	

}
