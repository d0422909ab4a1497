/*
 * Sends an application id with an optional refusal text: create sets both and toJson serializes
 * them, while fromJson reads nothing.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRefuseRequest extends Entity {

	private static final long serialVersionUID = -3842393968272638946L;
	private String applyId; //申请单id
	private String refuseInfo; //拒绝原因，（可选项）

	public static ApplyRefuseRequest create(String applyId, String refuseInfo) {
		ApplyRefuseRequest request = new ApplyRefuseRequest();
		request.setApplyId(applyId);
		request.setRefuseInfo(refuseInfo);
		return request;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setRefuseInfo(String refuseInfo) {
		this.refuseInfo = refuseInfo;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("applyId", applyId);
		// Left out when null or empty: create("7", "") yields only applyId 7, while create("7",
		// "busy") also adds refuseInfo busy.
		if (refuseInfo != null && refuseInfo.length() > 0) {
			ret.put("refuseInfo", refuseInfo);
		}

		return ret;
	}

	@Override
	public void fromJson(JSONObject json) {
	}

}
