/*
 * One application's summary row, built either from arguments with create or from JSON with
 * fromJson. All fields are public and are set without validation.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyItemEntity extends Entity {

	private static final long serialVersionUID = -3842393968272638946L;
	public String applyId; //申请单id
	public String patientName; //病人姓名
	public int patientAge; //病人年龄
	public int patientSex; //病人性别
	public String visitType; //类型
	public String disease; //病症
	public String diseaseTitle; //病症标题
	
	public String applyDate; //2013-07-12

	public int priority; //优先级
	public int[] labels = new int[5]; //对应labels的枚举值，最多5个

	
	public static ApplyItemEntity create(String applyId, String patientName,
			int patientSex, int patientAge, String visitType, String disease,
			String diseaseTitle, String applyDate, int priority, int... labels) {
		ApplyItemEntity entity=new ApplyItemEntity();
		entity.applyId=applyId;
		entity.patientName=patientName;
		entity.patientSex=patientSex;
		entity.patientAge=patientAge;
		entity.visitType=visitType;
		entity.disease=disease;
		entity.diseaseTitle=diseaseTitle;
		entity.applyDate=applyDate;
		entity.priority=priority;
		entity.labels=labels;
		return entity;
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// Every key is required; a missing one throws JSONException and stops parsing midway, with
		// the earlier fields already overwritten.
		this.applyId=json.getString("applyId");
		this.patientName=json.getString("patientName");
		this.patientAge=json.getInt("patientAge");
		this.patientSex=json.getInt("patientSex");
		this.visitType=json.getString("visitType");
		this.disease=json.getString("disease");
		this.diseaseTitle=json.getString("diseaseTitle");
		this.applyDate=json.getString("applyDate");
		this.priority=json.getInt("priority");
		// Only the first five labels are copied into the existing array. JSON [3,1,4,1,5,9] stores
		// 3,1,4,1,5 and drops 9. JSON [2] sets labels[0] to 2 and leaves the other slots as they
		// were, which is zeros on a fresh instance.
		JSONArray labelArray = json.getJSONArray("labels");
		for(int i=0; i<labelArray.length() && i<5; i++) {
			labels[i]=labelArray.getInt(i);
		}
	}

}
