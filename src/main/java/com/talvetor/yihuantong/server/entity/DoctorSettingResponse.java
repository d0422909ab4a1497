/*
 * Holds a doctor's settings reply. fromJson reads four required strings: the photo, mobile,
 * feature and introduction. A missing key throws JSONException. testCase assigns fixed sample text
 * to the same four fields.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorSettingResponse extends Entity {

    private static final long serialVersionUID = 1L;
    
    public String emptyText = "";
    public String doctorHeadPhoto;
    public String mobile;
    public String feature;
    public String introduction;

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        doctorHeadPhoto = object.getString("doctorHeadPhoto");
        
        mobile = object.getString("mobile");
        feature = object.getString("feature");
        introduction = object.getString("introduction");
    }
    
    @Override
    public void testCase() {
        doctorHeadPhoto= "http://i0.sinaimg.cn/ty/2013/0819/U7567P6DT20130819232959.jpg";
        mobile = "13800000000";
        feature = "2B, SB, WB, OB";
        introduction = "大家不要靠过去，分几个方阵排队，姚明才会和大家合影";
    }
    
}
