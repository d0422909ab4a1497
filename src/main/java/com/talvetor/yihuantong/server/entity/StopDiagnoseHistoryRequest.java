/*
 * Builds the paging body for a history query, with keys pageNo and pageSize. createForPage uses a
 * page size of 10, the same as the field default, while create lets the caller choose both values;
 * fromJson is empty.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class StopDiagnoseHistoryRequest extends Entity {

    private static final long serialVersionUID = 1L;
    private int pageNo;
    /**
     * This default only matters for an instance built directly with new, because create always
     * overwrites it.
     */
    private int pageSize = 10;

    public static StopDiagnoseHistoryRequest createForPage(int page) {
        return create(page, 10);
    }
    
    public static StopDiagnoseHistoryRequest create(int page, int perPage) {
        StopDiagnoseHistoryRequest request = new StopDiagnoseHistoryRequest();
        request.pageNo = page;
        request.pageSize = perPage;
        return request;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

}
