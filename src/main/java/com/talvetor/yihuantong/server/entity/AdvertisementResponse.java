/*
 * Parses a title and a url from a JSON reply; getString throws JSONException if either key is
 * absent.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementResponse extends Entity{

	private static final long serialVersionUID = -4767188280771995908L;

	public String title;
	public String url;
	
	public AdvertisementResponse() {
		
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		title = json.getString("title");
		url = json.getString("url");
	}

	@Override
	public void testCase() {
		// Assigns fixed values to both fields without parsing any JSON.
		this.title = "如何使用这玩意儿";
		this.url = "http://www.clinic.example";
	}

	
}
