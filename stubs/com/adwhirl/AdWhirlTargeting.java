// Stand-in for the AdWhirl SDK's ad targeting (an ad service, not rebuilt): it keeps what it is told.
package com.adwhirl;

public class AdWhirlTargeting {
	public enum Gender {
		MALE, FEMALE
	}

	private static boolean testMode;
	private static int age;
	private static Gender gender;
	private static String keywords;
	private static String postalCode;

	public static void setTestMode(boolean testMode) {
		AdWhirlTargeting.testMode = testMode;
	}

	public static void setAge(int age) {
		AdWhirlTargeting.age = age;
	}

	public static void setGender(Gender gender) {
		AdWhirlTargeting.gender = gender;
	}

	public static void setKeywords(String keywords) {
		AdWhirlTargeting.keywords = keywords;
	}

	public static void setPostalCode(String postalCode) {
		AdWhirlTargeting.postalCode = postalCode;
	}
}
