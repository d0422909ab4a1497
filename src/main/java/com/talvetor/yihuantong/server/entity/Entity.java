/*
 * Abstract base for every request and response here. Each subclass must fill itself from a JSON
 * object, and may override the no-op testCase to load sample data.
 */
package com.talvetor.yihuantong.server.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Entity implements Serializable {
    private static final long serialVersionUID = 3174134994738929753L;

    public abstract void fromJson(JSONObject object) throws JSONException;
    
    /**
     * 填充测试数据
     */
    public void testCase() {
        
    };
}
