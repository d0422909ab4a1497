/*
 * Holds no data: the constructor and fromJson are both empty, so every instance is alike.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONObject;

public class AdvertisementRequest extends Entity{

	private static final long serialVersionUID = -266087994792310542L;

	public AdvertisementRequest() {
		
	}

	@Override
	public void fromJson(JSONObject json) {
		
	}
	
}
