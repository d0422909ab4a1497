/*
 * Holds version details read from a reply. fromJson maps versionName and versionCode directly, but
 * reads the keys desc and downUrl into updateContent and downloadLink. All four keys are required,
 * and the public setters let callers change any field afterwards. testCase fills fixed sample
 * values with versionCode 0.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息
 */
public class VersionInfo extends Entity {

    private static final long serialVersionUID = -1766014568191897130L;

    private int versionCode;

    private String versionName;

    private String updateContent;

    private String downloadLink;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    @Override
    public String toString() {
        return "VersionInfo [versionCode=" + versionCode + ", versionName="
                        + versionName + ", updateContent=" + updateContent
                        + ", downloadLink=" + downloadLink + "]";
    }

    /**
     * The fields are set one at a time, so if a later key is missing, the exception leaves the
     * earlier fields already changed.
     */
    @Override
    public void fromJson(JSONObject json) throws JSONException {
        setVersionName(json.getString("versionName"));
        setVersionCode(json.getInt("versionCode"));
        setUpdateContent(json.getString("desc"));
        setDownloadLink(json.getString("downUrl"));
    }

    @Override
    public void testCase() {
        setVersionName("1.0.1");
        setVersionCode(0);
        setUpdateContent("测试接口");
        setDownloadLink("http://download.example/app.apk");
    }
}
