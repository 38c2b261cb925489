/*
 * Copies six strings out of a JSON object once, in the constructor, and exposes them read-only.
 * Some stored names differ from their JSON keys: msg reads "message", tncTitle reads "termsTitle"
 * and tncMessage reads "termsMessage".
 */
package com.allerel.devotional.model;

import org.json.JSONObject;

/** The refer-and-earn configuration of request 238; a missing key reads as null. */
public class RefferAndEarnModel {

	private String bannerUrl, msg, title, tncTitle, tncMessage, shareMessage;

	/**
	 * A null json argument throws at the first optString call.
	 */
	public RefferAndEarnModel(JSONObject json) {
		bannerUrl = json.optString("bannerUrl", null);
		msg = json.optString("message", null);
		title = json.optString("title", null);
		tncTitle = json.optString("termsTitle", null);
		tncMessage = json.optString("termsMessage", null);
		shareMessage = json.optString("shareMessage", null);
	}

	public String getBannerUrl() { return bannerUrl; }
	public String getMsg() { return msg; }
	public String getTitle() { return title; }
	public String getTncTitle() { return tncTitle; }
	public String getTncMessage() { return tncMessage; }
	public String getShareMessage() { return shareMessage; }
}
