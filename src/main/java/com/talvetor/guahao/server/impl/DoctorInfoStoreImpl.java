/*
 * Caches one DoctorInfoResponse and answers every getter from its fields. Until setDoctorInfo
 * supplies a non-null response, the getters return an empty string, zero or an empty array.
 * applySettings and setDiseases change that same object in place, so they have effect only after
 * setDoctorInfo, and the caller's original response object sees the changes too.
 */
package com.talvetor.guahao.server.impl;

import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.yihuantong.server.entity.DiseaseItem;
import com.talvetor.yihuantong.server.entity.DoctorInfoResponse;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;

import java.util.List;

public class DoctorInfoStoreImpl implements DoctorInfoStore {

    /**
     * Null until setDoctorInfo runs; setDoctorInfo(null) puts the store back on its empty
     * defaults.
     */
    private DoctorInfoResponse info = null;

    @Override
    public void setDoctorInfo(DoctorInfoResponse info) {
        this.info = info;
    }

    @Override
    public void applySettings(DoctorSettingResponse response) {
        // Settings arriving before setDoctorInfo are dropped, not queued. The reservedText fields
        // written here are the ones getIntroduction, getFeature, getMobile and
        // getMobileModifiedTime read back.
        if (info != null) {
            info.doctorHeadPhoto = response.doctorHeadPhoto;
            info.reservedText4 = response.introduction;
            info.reservedText3 = response.feature;
            info.reservedText1 = response.mobile;
            info.reservedText2 = response.emptyText;
        }
    }

    @Override
    public String getName() {
        return info != null ? info.doctorName : "";
    }

    @Override
    public String getDoctorHeadPhoto() {
        // Shows the photo from the latest applySettings call when one followed setDoctorInfo,
        // since that call overwrites doctorHeadPhoto.
        return info != null ? info.doctorHeadPhoto : "";
    }

    @Override
    public int getFansCount() {
        // Counts come straight from the cached response and are never recomputed here, so they
        // stay as fetched until the next setDoctorInfo.
        return info != null ? info.fansCount : 0;
    }

    @Override
    public int getAccessCount() {
        return info != null ? info.accessCount : 0;
    }

    @Override
    public int getArticleCount() {
        return info != null ? info.articleCount : 0;
    }

    @Override
    public String[] getDiseaseNames() {
        if (info != null) {
            // Builds a new array on each call, so callers can change it without touching the
            // cache. For a three-item list, names has length 3 and names[2] is item 2's
            // diseaseName.
            String[] names = new String[info.diseaseList.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = info.diseaseList.get(i).diseaseName;
            }
            return names;
        } else {
            return new String[0];
        }
    }

    @Override
    public String getDiseaseId(int position) {
        // position must lie in 0..size-1, or List.get throws IndexOutOfBoundsException.
        return info != null ? info.diseaseList.get(position).diseaseId : "";
    }

    @Override
    public void setDiseases(List<DiseaseItem> diseaseItems) {
        if (info != null) {
            // Clears and refills the existing list instead of swapping the reference, so any
            // holder of info.diseaseList sees the new items. diseaseItems must not be that same
            // list, since clearing first would leave nothing to copy. When no profile is cached,
            // the call does nothing.
            List<DiseaseItem> list = info.diseaseList;
            list.clear();
            list.addAll(diseaseItems);
        }
    }

    @Override
    public int getThanksLetterCount() {
        return info != null ? info.thanksLetterCount : 0;
    }

    @Override
    public int getWaitAuditApplyCount() {
        return info != null ? info.waitAuditApplyCount : 0;
    }

    @Override
    public int getGuahaoCount() {
        return info != null ? info.guahaoCount : 0;
    }

    @Override
    public int getRecentlyGuahaoCount() {
        return info != null ? info.recentlyGuahaoCount : 0;
    }

    @Override
    public String getIntroduction() {
        return info != null ? info.reservedText4 : "";
    }

    @Override
    public String getFeature() {
        return info != null ? info.reservedText3 : "";
    }

    @Override
    public String getMobile() {
        return info != null ? info.reservedText1 : "";
    }

    @Override
    public String getMobileModifiedTime() {
        return info != null ? info.reservedText2 : "";
    }
}
