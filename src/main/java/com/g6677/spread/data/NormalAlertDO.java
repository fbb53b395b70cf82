/*
 * An immutable record of one promoted app read from a server JSON object. Each field uses
 * optString, so a missing key gives an empty string rather than an error.
 */
package com.g6677.spread.data;

import org.json.JSONObject;

/**
 * One promoted app, as the spread server describes it.
 */
public class NormalAlertDO {
	private final String appName;
	private final String appDesc;
	private final String appID;
	private final String appAddress;
	private final String iconUrl;
	private final String appLocalUrl;

	public NormalAlertDO(JSONObject json) {
		this.appName = json.optString("appName");
		this.appDesc = json.optString("appDesc");
		// The JSON key is "appId", while the field and getter say appID.
		this.appID = json.optString("appId");
		// The update alert's confirm button opens this address.
		this.appAddress = json.optString("appAddress");
		this.iconUrl = json.optString("iconUrl");
		this.appLocalUrl = json.optString("appLocalUrl");
	}

	public String getAppName() {
		return appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public String getAppID() {
		return appID;
	}

	public String getAppAddress() {
		return appAddress;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getAppLocalUrl() {
		return appLocalUrl;
	}
}
