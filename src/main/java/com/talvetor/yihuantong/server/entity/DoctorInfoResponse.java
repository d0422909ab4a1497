/*
 * Holds a doctor profile summary parsed from a reply. fromJson reads the name, the photo string
 * and seven required counters, then appends each element of "diseaseList" through
 * DiseaseItem.parse. testCase fills the same fields with fixed values and eight generated
 * diseases. All reads use org.json getters, so a missing key throws JSONException partway through,
 * and fields set before it keep their new values.
 */
package com.talvetor.yihuantong.server.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoResponse extends Entity {

    private static final long serialVersionUID = -2086293747668742899L;
    
    public String doctorName;
    public String doctorHeadPhoto;
    public int fansCount;
    public int accessCount;
    public int articleCount;
    public int thanksLetterCount;
    public int waitAuditApplyCount;
    public int guahaoCount;
    public int recentlyGuahaoCount;
    public String reservedText1;
    public String reservedText2;
    public String reservedText3;
    public String reservedText4;
    
    public List<DiseaseItem> diseaseList = new ArrayList<DiseaseItem>();

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        doctorName = object.getString("doctorName");
        doctorHeadPhoto = object.getString("doctorHeadPhoto");
        fansCount = object.getInt("fansCount");
        accessCount = object.getInt("accessCount");
        articleCount = object.getInt("articleCount");
        thanksLetterCount = object.getInt("thanksLetterCount");
        waitAuditApplyCount = object.getInt("waitAuditApplyCount");
        guahaoCount = object.getInt("guahaoCount");
        recentlyGuahaoCount = object.getInt("recentlyGuahaoCount");
        // diseaseList is not cleared first, so a second parse adds its diseases after those from
        // the first.
        JSONArray array = object.getJSONArray("diseaseList");
        for (int i = 0, len = array.length(); i < len; ++i) {
            diseaseList.add(DiseaseItem.parse(array.getJSONObject(i)));
        }
    }
    
    @Override
    public void testCase() {
        doctorHeadPhoto = "http://i0.sinaimg.cn/ty/2013/0819/U7567P6DT20130819232959.jpg";
        doctorName = "王五";
        fansCount = 1000;
        accessCount = 1001;
        articleCount = 1002;
        thanksLetterCount = 1003;
        waitAuditApplyCount  = 1004;
        guahaoCount = 1005;
        recentlyGuahaoCount = 1006;
        
        // Generates ids "100" through "107" from i + 100, and each name repeats its id. For
        // example, i = 3 gives id and name "103".
        for (int i  = 0; i < 8; ++i) {
            DiseaseItem item = new DiseaseItem();
            item.diseaseId = String.valueOf(i + 100);
            item.diseaseName = item.diseaseId;
            diseaseList.add(item);
        }
    }
}
