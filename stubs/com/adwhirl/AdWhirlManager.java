// Stand-in for the AdWhirl SDK's configuration manager (an ad service, not rebuilt).
package com.adwhirl;

public class AdWhirlManager {
	private static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
