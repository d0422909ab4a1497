/*
 * Caches the doctor profile so screens can read the name, counts, diseases and profile texts
 * without asking the server again. setDoctorInfo supplies the profile, and applySettings and
 * setDiseases later change parts of it.
 */
package com.talvetor.guahao.server.api;

import com.talvetor.yihuantong.server.entity.DiseaseItem;
import com.talvetor.yihuantong.server.entity.DoctorInfoResponse;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;

import java.util.List;

/**
 * 缓存医生信息对象
 */
public interface DoctorInfoStore {

    // 设置医生信息对象
    void setDoctorInfo(DoctorInfoResponse response);

    void applySettings(DoctorSettingResponse response);

    void setDiseases(List<DiseaseItem> diseaseItems);

    String getName();
    String getDoctorHeadPhoto();
    int getFansCount();
    int getAccessCount();
    int getArticleCount();
    /**
     * The order of names matches getDiseaseId, so index i in this array is a valid position for
     * getDiseaseId.
     */
    String[] getDiseaseNames();
    /**
     * position is a zero-based index into the disease list.
     */
    String getDiseaseId(int position);
    int getThanksLetterCount();
    int getWaitAuditApplyCount();
    int getGuahaoCount();
    int getRecentlyGuahaoCount();
    String getIntroduction();
    String getFeature();
    String getMobile();
    String getMobileModifiedTime();
}
