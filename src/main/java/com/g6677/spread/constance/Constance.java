package com.g6677.spread.constance;

public class Constance {
	// ms a request to the spread server may take to connect, and again to answer
	public static final int HTTP_RQUEST_TIME_OUT_INTERVAL = 10000;
}
