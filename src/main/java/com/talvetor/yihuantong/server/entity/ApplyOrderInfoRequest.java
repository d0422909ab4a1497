/*
 * Carries a scId and a hospitalId: create sets both and toJson writes them under those key names,
 * while fromJson reads nothing.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOrderInfoRequest extends Entity {

	private static final long serialVersionUID = -3842393968272638946L;
	private String scId; //申请单二维码扫描得到的id
	private String hospitalId;

	public static ApplyOrderInfoRequest create(String scId, String hospitalId) {
		ApplyOrderInfoRequest request = new ApplyOrderInfoRequest();
		request.setScId(scId);
		request.setHospitalId(hospitalId);
		return request;
	}

	public void setScId(String scId) {
		this.scId = scId;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject ret = new JSONObject();
		// A null value makes put drop that key, so an unset hospitalId is simply absent from the
		// JSON.
		ret.put("scId", scId);
		ret.put("hospitalId", hospitalId);

		return ret;
	}

	@Override
	public void fromJson(JSONObject json) {
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
}
