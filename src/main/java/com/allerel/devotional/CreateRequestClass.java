package com.allerel.devotional;

import java.util.HashMap;

/**
 * Builds the form parameters of a backend request: the request id and the values every request carries.
 */
public class CreateRequestClass {

	public static HashMap<String, String> CreateMapRequest(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("requestId", id);
		map.put("uid", Config1.userId);
		map.put("ocid", Config1.OCID);
		map.put("devid", Config1.userdevid);
		map.put("version", Config1.AppVersion);
		map.put("lang", Config1.languageCode);
		map.put("os", "1");
		return map;
	}

	public static HashMap<String, String> CreateMapGetOcidRequest(String countryCode, String os, String version) {
		HashMap<String, String> map = CreateMapRequest("ocid");
		map.put("countrycode", countryCode);
		map.put("os", os);
		map.put("version", version);
		return map;
	}
}
