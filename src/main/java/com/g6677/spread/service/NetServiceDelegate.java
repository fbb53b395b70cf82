/*
 * Callbacks that NetService makes on its own request thread, not on the main thread.
 */
package com.g6677.spread.service;

public interface NetServiceDelegate {
	void didReceiveResponse(String responseContent, NetService netService);

	void didFailToReceiveResponse(String errorMessage, NetService netService);

	void didCancelUrlConnectiong(NetService netService);
}
