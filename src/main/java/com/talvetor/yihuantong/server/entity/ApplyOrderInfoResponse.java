/*
 * Parses two required integer counts, needVerifyOrderNum and orderNum, from a JSON reply through
 * their setters, and exposes them with getters.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOrderInfoResponse extends Entity {

	private static final long serialVersionUID = 2071602643799590336L;

	private int needVerifyOrderNum;

	private int orderNum;

	@Override
	public void fromJson(JSONObject json) throws JSONException {

		// A missing or non-numeric value throws JSONException; if the first key fails, orderNum is
		// left untouched.
		setNeedVerifyOrderNum(json.getInt("needVerifyOrderNum"));
		setOrderNum(json.getInt("orderNum"));
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(final int orderNum) {
		this.orderNum = orderNum;
	}

	@Override
	public void testCase() {
		this.needVerifyOrderNum=15;
		this.orderNum=9;
	}

	public int getNeedVerifyOrderNum() {
		return needVerifyOrderNum;
	}

	public void setNeedVerifyOrderNum(final int needVerifyNum) {
		this.needVerifyOrderNum = needVerifyNum;
	}
	

}
