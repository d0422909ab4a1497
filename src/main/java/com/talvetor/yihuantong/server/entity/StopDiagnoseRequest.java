/*
 * Collects a period (a start and end date, each with a section number), a reason and a demo text,
 * all set once through create. toJson writes them under keys with the same names, with the values
 * exactly as passed; fromJson is empty.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class StopDiagnoseRequest extends Entity {

    private static final long serialVersionUID = 1L;
    private String startDate;
    private int startSection;
    private String endDate;
    private int endSection;
    private String reason;
    private String demo;

    public static StopDiagnoseRequest create(String startDate, int startSection, String endDate, int endSection, 
            String reason, String demo){
        StopDiagnoseRequest req = new StopDiagnoseRequest();
        req.startDate = startDate;
        req.startSection = startSection;
        req.endDate = endDate;
        req.endSection = endSection;
        req.reason = reason;
        req.demo = demo;
        return req;
    }

    /**
     * In org.json, putting a null value removes the key, so a null string passed to create leaves
     * that key out of the body rather than sending a JSON null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("startDate", startDate);
        json.put("startSection", startSection);
        json.put("endDate", endDate);
        json.put("endSection", endSection);
        json.put("reason", reason);
        json.put("demo", demo);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

}
