/*
 * Holds one application's full record parsed from a JSON reply: patient data, hospital and
 * department, diagnosis and check text, priority, scId and state. fromJson requires every key. It
 * rebuilds the testSheets list by pairing two parallel arrays and refills an integer labels list.
 * Callers read the values through getters, and testSheets is handed out as the live internal list.
 */
package com.talvetor.yihuantong.server.entity;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDetailResponse extends Entity {

	private static final long serialVersionUID = 2071602643799590336L;
	private String patientName; //病人名称
	private int patientSex; //病人性别
	private int patientAge; //病人年龄
	private String applyDate;//申请日期, 2013-07-12
	private String visitType; //就诊类型
	private String disease; //病症
	private String diseaseTitle;//病症标题
	private String diseaseCondition; //病症状况
	private String hospitalName;//医院名称
	private String hospDeptName;//科室
	private String lastVisitHospitalName; //上次就诊的医院名称
	private String diagnose; //诊断结果
	private String check; //检查结果
	private int priority; //优先级
	private String scId; //申请单编号
	private int state; //申请单的状态

	/**
	 * Final lists that fromJson empties and refills, so parsing twice replaces entries instead of
	 * appending.
	 */
	private final List<TestSheet> testSheets=new ArrayList<TestSheet>();
	private final List<Integer> labels=new ArrayList<Integer>();
	
	@Override
	public void fromJson(JSONObject json) throws JSONException {

		setPatientName(json.getString("patientName"));
		// getInt throws JSONException when a key is missing or its value is not numeric; org.json
		// also accepts numeric strings such as "27".
		setPatientSex(json.getInt("patientSex"));
		setPatientAge(json.getInt("patientAge"));
		setApplyDate(json.getString("applyDate"));
		setVisitType(json.getString("visitType"));
		setDisease(json.getString("disease"));
		// These four fields are assigned directly and the rest through setters; either way each
		// key must be present or parsing stops with JSONException.
		diseaseTitle=json.getString("diseaseTitle");
		diseaseCondition=json.getString("diseaseCondition");
		setHospitalName(json.getString("hospitalName"));
		lastVisitHospitalName=json.getString("lastVisitHospitalName");
		hospDeptName=json.getString("hospDeptName");
		setDiagnose(json.getString("diagnose"));
		setCheck(json.getString("check"));
		setPriority(json.getInt("priority"));
		setScId(json.getString("scId"));
		setState(json.getInt("state"));
		// Sheets pair by index: urls [a, b] with texts [CT, XT] give (a, CT) and (b, XT). The loop
		// follows urls, so a shorter texts array throws JSONException partway, after the earlier
		// sheets were already added.
		testSheets.clear();
		JSONArray urls = json.getJSONArray("testSheetImgs");
		JSONArray texts = json.getJSONArray("testSheetTexts");
		for (int i = 0; i < urls.length(); i++) {
			testSheets.add(new TestSheet(urls.getString(i), texts.getString(i)));
		}

		// Labels are stored as integers in array order with no length cap, unlike
		// ApplyItemEntity's five slots.
		labels.clear();
		JSONArray labelArray = json.getJSONArray("labels");
		for (int i = 0; i < labelArray.length(); i++) {
			labels.add(labelArray.getInt(i));
		}
	}

	@Override
	public void testCase() {
		// Assigns fixed values directly, with diagnose and check empty, and adds five sheets that
		// share one image URL.
		this.patientName="张三";
		this.patientSex=1;
		this.patientAge=27;
		this.applyDate="2013-07-12";
		this.visitType="复诊";
		this.disease="头晕";
		this.diseaseTitle="胸闷";
		this.diseaseCondition="最近劳动时间太长！";
		this.hospitalName="杭州第七人民医院";
		this.hospDeptName="精神科";
		this.diagnose="";
		this.check="";
		this.priority=2;
		this.scId="002";
		this.testSheets.add(new TestSheet("http://www.clinic.example/a.png", "CT"));
		this.testSheets.add(new TestSheet("http://www.clinic.example/a.png", "XT"));
		this.testSheets.add(new TestSheet("http://www.clinic.example/a.png", "XT"));
		this.testSheets.add(new TestSheet("http://www.clinic.example/a.png", "CT"));
		this.testSheets.add(new TestSheet("http://www.clinic.example/a.png", "CT"));
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public int getPatientSex() {
		return patientSex;
	}

	public void setPatientSex(int patientSex) {
		this.patientSex = patientSex;
	}

	public int getPatientAge() {
		return patientAge;
	}

	public void setPatientAge(int patientAge) {
		this.patientAge = patientAge;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public void setVisitType(String visitType) {
		this.visitType = visitType;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getDiseaseCondition() {
		return diseaseCondition;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospDeptName() {
		return hospDeptName;
	}

	public String getLastVisitHospitalName() {
		return lastVisitHospitalName;
	}

	public String getDiagnose() {
		return diagnose;
	}

	public void setDiagnose(String diagnose) {
		this.diagnose = diagnose;
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getScId() {
		return scId;
	}

	public void setScId(String scId) {
		this.scId = scId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Returns the list itself, not a copy: changes a caller makes show up here, and later fromJson
	 * calls change what callers hold.
	 */
	public List<TestSheet> getTestSheets() {
		return testSheets;
	}
	

	

	/**
	 * Implements Serializable; each instance pairs the image URL and text found at the same index
	 * of testSheetImgs and testSheetTexts.
	 */
	public static class TestSheet implements Serializable {

			private static final long serialVersionUID = 1L;

			public String imageUrl;
			public String text;

			public TestSheet(final String imageUrl, final String text) {
				this.imageUrl = imageUrl;
				this.text = text;
			}

		}
}
