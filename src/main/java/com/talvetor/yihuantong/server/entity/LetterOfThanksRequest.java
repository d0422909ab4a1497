/*
 * Paged request for thanks letters. The create overloads chain down to the three-argument form,
 * defaulting sort to 1 and pageSize to 10, and toJson sends all three values.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterOfThanksRequest extends Entity {

    private static final long serialVersionUID = 1L;
    
    private int pageNo;
    private int sort = 1;
    private int pageSize = 10;

    /**
     * Passes sort 1, then goes through the two-argument form to get pageSize 10. For example,
     * create(3) sends sort 1, pageNo 3 and pageSize 10.
     */
    public static LetterOfThanksRequest create(int pageNo) {
       return create(1, pageNo);
    }

    public static LetterOfThanksRequest create(int sort, int pageNo) {
        return create(sort, pageNo, 10);
    }
    
    /**
     * Values are stored exactly as given, with no range checks, so a zero or negative page number
     * is sent unchanged.
     */
    public static LetterOfThanksRequest create(int sort, int pageNo, int pageSize) {
        LetterOfThanksRequest reqEntity = new LetterOfThanksRequest();
        
        reqEntity.sort = sort;
        reqEntity.pageNo = pageNo;
        reqEntity.pageSize = pageSize;
        
        return reqEntity;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sort",sort);
        json.put("pageNo",pageNo);//第几页
        json.put("pageSize", pageSize);//每页数量
        
       return json;
    }

    @Override
    public void fromJson(JSONObject object) {
        
    }

}
