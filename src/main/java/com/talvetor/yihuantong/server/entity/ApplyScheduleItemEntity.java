/*
 * Holds one schedule slot: its date, half-day, schedule id, two order counters, hospital id and
 * order state. The create factory fills it directly, and fromJson fills it from a JSON object.
 * Both paths set the hospital id and order state through their setters rather than by writing the
 * fields.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyScheduleItemEntity extends Entity {

    private static final long serialVersionUID = -3842393968272638946L;

    /**
     * 出诊日期
     */
    private String date;

    /**
     * 上午下午 (即 AM PM)
     */
    private String apm;
    
    /**
     * 排班ID
     */
    private String scId;

    /**
     * 预约订单数量
     */
    private int orderNum;

    /**
     * 需要审核的订单数量
     */
    private int needVerifyOrderNum;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * Written only through setOrderState, by create and by fromJson. This class has no getter for
     * it.
     */
    private int orderState;

    /**
     * Builds a filled item without JSON. The hospital id is always set to the fixed string "1234",
     * whatever the arguments are, and the state argument becomes orderState.
     */
    public static ApplyScheduleItemEntity create(String date, String apm, String scId, int orderNum, int needVerifyOrderNum, int state) {
        ApplyScheduleItemEntity item = new ApplyScheduleItemEntity();

        item.date = date;
        item.apm = apm;
        item.scId = scId;
        item.orderNum = orderNum;
        item.needVerifyOrderNum = needVerifyOrderNum;
        item.setHospitalId("1234");
        item.setOrderState(state);

        return item;
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        date = object.getString("date");
        apm = object.getString("apm");
        scId = object.getString("scId");
        setHospitalId(object.getString("hospitalId"));
        setOrderState(object.getInt("orderState"));
        orderNum = object.getInt("orderNum");
        needVerifyOrderNum = object.getInt("needVerifyOrderNum");
    }

    public String getDate() {
        return date;
    }

    public String getApm() {
        return apm;
    }

    public String getScId() {
        return scId;
    }
    
    public int getOrderNum() {
        return orderNum;
    }

    /**
     * The counters can be changed in place after parsing, alongside the hospital id and order
     * state setters.
     */
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getNeedVerifyOrderNum() {
        return needVerifyOrderNum;
    }

    public void setNeedVerifyOrderNum(int needVerifyOrderNum) {
        this.needVerifyOrderNum = needVerifyOrderNum;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }
}
