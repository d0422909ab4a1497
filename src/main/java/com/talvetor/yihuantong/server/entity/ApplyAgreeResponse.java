/*
 * Parses an integer flag and a message string from a reply; both keys are required, since getInt
 * and getString throw JSONException when one is missing.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAgreeResponse extends Entity {

	private static final long serialVersionUID = 2071602643799590336L;
	private int  flag;
	private String message;
	
	public int getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	
	@Override
	public void fromJson(JSONObject json) throws JSONException {

		flag = json.getInt("flag");
		message = json.getString("message");
	}

	@Override
	public void testCase() {
		// Sets flag 0 and a fixed message with no JSON involved.
		this.flag=0;
		this.message="操作正确";
	}

}
