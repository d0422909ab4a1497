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

    /**
     * Overwrites parts of the stored doctor info with the settings response; the implementation
     * drops it if no doctor info is set yet.
     */
    void applySettings(DoctorSettingResponse response);

    void setDiseases(List<DiseaseItem> diseaseItems);

    String getName();
    String getTitle();
    int getGender();
    int getAge();
    int getSeniority();
    String[] getDiseaseNames();
    /**
     * which is a zero-based index into the disease list.
     */
    String getDiseaseName(int which);
    int getAppointmentCount();
    int getAvailableCount();
    int getReviewCount();
    int getServiceCount();
    String getClinicName();
    String getDepartmentName();
    String getHospitalName();
    String getIntroduction();
}
