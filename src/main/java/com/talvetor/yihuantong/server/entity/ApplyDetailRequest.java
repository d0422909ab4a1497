/*
 * Wraps a single applyId: create fills it, toJson emits it under the key applyId, and fromJson
 * ignores its argument. A null id leaves the JSON object empty, because put removes null values.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDetailRequest extends Entity {

	private static final long serialVersionUID = -3842393968272638946L;
	private String applyId; //申请单id

	public static ApplyDetailRequest create(String applyId) {
		ApplyDetailRequest request = new ApplyDetailRequest();
		request.setApplyId(applyId);
		return request;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("applyId", applyId);

		return ret;
	}

	@Override
	public void fromJson(JSONObject json) {
	}

}
