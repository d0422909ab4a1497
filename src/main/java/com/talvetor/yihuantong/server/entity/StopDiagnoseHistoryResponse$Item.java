package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class StopDiagnoseHistoryResponse$Item extends Entity {

    private static final long serialVersionUID = 1L;
    public String startDate;
    public int startSection;
    public String endDate;
    public int endSection;
    public String reason;
    public String demo;
    public int status;

    public static StopDiagnoseHistoryResponse$Item parse(JSONObject jsonObject) throws JSONException {
        StopDiagnoseHistoryResponse$Item item = new StopDiagnoseHistoryResponse$Item();
        item.fromJson(jsonObject);
        return item;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        startDate = json.getString("startDate");
        startSection = json.getInt("startSection");
        endDate = json.getString("endDate");
        endSection = json.getInt("endSection");
        reason = json.getString("reason");
        demo = json.getString("demo");
        status = json.getInt("status");
    }

    public static StopDiagnoseHistoryResponse$Item create(String applyDate, String date, String reason,
                    String demo, int status) {
        StopDiagnoseHistoryResponse$Item item = new StopDiagnoseHistoryResponse$Item();
        item.startDate = applyDate;
        item.startSection = 1;
        item.endDate = date;
        item.endSection = 2;
        item.reason = reason;
        item.demo = demo;
        item.status = status;
        return item;
    }
}
