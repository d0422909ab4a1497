/*
 * Declares the server calls as methods that mostly take one request entity and return the matching
 * response entity. Three break that pattern: uploadImage takes a File and returns a boolean, and
 * isStopDiagnoseOpen and getVersionInfo take no argument. Every method declares JSONException.
 * Each also declares either ServerFailedException or OperationFailedException, and which one
 * varies by method, so callers must check each declaration. GuahaoModule binds this interface to
 * RemoteApiService.
 */
package com.talvetor.guahao.server.api;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.yihuantong.server.entity.ApplyAgreeRequest;
import com.talvetor.yihuantong.server.entity.ApplyAgreeResponse;
import com.talvetor.yihuantong.server.entity.ApplyDetailRequest;
import com.talvetor.yihuantong.server.entity.ApplyDetailResponse;
import com.talvetor.yihuantong.server.entity.ApplyOrderInfoRequest;
import com.talvetor.yihuantong.server.entity.ApplyOrderInfoResponse;
import com.talvetor.yihuantong.server.entity.ApplyRefuseRequest;
import com.talvetor.yihuantong.server.entity.ApplyRefuseResponse;
import com.talvetor.yihuantong.server.entity.ApplyRequest;
import com.talvetor.yihuantong.server.entity.ApplyResponse;
import com.talvetor.yihuantong.server.entity.ApplyScheduleRequest;
import com.talvetor.yihuantong.server.entity.ApplyScheduleResponse;
import com.talvetor.yihuantong.server.entity.DiseaseAddRequest;
import com.talvetor.yihuantong.server.entity.DiseaseAddResponse;
import com.talvetor.yihuantong.server.entity.DiseaseDelRequest;
import com.talvetor.yihuantong.server.entity.DiseaseDelResponse;
import com.talvetor.yihuantong.server.entity.DiseaseHintRequest;
import com.talvetor.yihuantong.server.entity.DiseaseHintResponse;
import com.talvetor.yihuantong.server.entity.DoctorDiseaseRequest;
import com.talvetor.yihuantong.server.entity.DoctorDiseaseResponse;
import com.talvetor.yihuantong.server.entity.DoctorInfoRequest;
import com.talvetor.yihuantong.server.entity.DoctorInfoResponse;
import com.talvetor.yihuantong.server.entity.DoctorSettingRequest;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;
import com.talvetor.yihuantong.server.entity.FeedbackRequest;
import com.talvetor.yihuantong.server.entity.FeedbackResponse;
import com.talvetor.yihuantong.server.entity.LetterOfThanksRequest;
import com.talvetor.yihuantong.server.entity.LetterOfThanksResponse;
import com.talvetor.yihuantong.server.entity.LoginRequest;
import com.talvetor.yihuantong.server.entity.LoginResponse;
import com.talvetor.yihuantong.server.entity.MobileCheckCodeRequest;
import com.talvetor.yihuantong.server.entity.MobileCheckCodeResponse;
import com.talvetor.yihuantong.server.entity.ModiPwdRequest;
import com.talvetor.yihuantong.server.entity.ModiPwdResponse;
import com.talvetor.yihuantong.server.entity.PrioritySettingRequest;
import com.talvetor.yihuantong.server.entity.PrioritySettingResponse;
import com.talvetor.yihuantong.server.entity.PushInformationRequest;
import com.talvetor.yihuantong.server.entity.PushInformationResponse;
import com.talvetor.yihuantong.server.entity.StopDiagnoseHistoryRequest;
import com.talvetor.yihuantong.server.entity.StopDiagnoseHistoryResponse;
import com.talvetor.yihuantong.server.entity.StopDiagnoseRequest;
import com.talvetor.yihuantong.server.entity.StopDiagnoseResponse;
import com.talvetor.yihuantong.server.entity.StopPushMessageRequest;
import com.talvetor.yihuantong.server.entity.StopPushMessageResponse;
import com.talvetor.yihuantong.server.entity.UpdateFeatureRequest;
import com.talvetor.yihuantong.server.entity.UpdateFeatureResponse;
import com.talvetor.yihuantong.server.entity.UpdateIntroductionRequest;
import com.talvetor.yihuantong.server.entity.UpdateIntroductionResponse;
import com.talvetor.yihuantong.server.entity.UpdateMobileRequest;
import com.talvetor.yihuantong.server.entity.UpdateMobileResponse;
import com.talvetor.yihuantong.server.entity.VersionInfo;

import java.io.File;

import org.json.JSONException;

public interface ServerApi {
    // 功能：用户登录
    LoginResponse   login(LoginRequest loginRequest)
            throws OperationFailedException, JSONException;

    /**
     * Declares ServerFailedException, as queryApplies and getApplyDetail do, while the agree and
     * refuse calls declare OperationFailedException.
     */
    ApplyScheduleResponse   getApplySchedule(ApplyScheduleRequest scheduleRequest)
            throws ServerFailedException, JSONException;
    // 功能：查询约号请求
    ApplyResponse   queryApplies(ApplyRequest request)
            throws ServerFailedException, JSONException;
    // 功能：获取申请详情
    ApplyDetailResponse getApplyDetail(ApplyDetailRequest request)
            throws ServerFailedException, JSONException;
    // 功能：同意申请
    ApplyAgreeResponse  agreeApply(ApplyAgreeRequest request)
            throws OperationFailedException, JSONException;
    // 功能：拒绝申请
    ApplyRefuseResponse refuseApply(ApplyRefuseRequest request)
            throws OperationFailedException, JSONException;

    // 功能：发送修改密码请求（网络请求）
    ModiPwdResponse modifyPassword(ModiPwdRequest request)
            throws OperationFailedException, JSONException;

    /**
     * Returns the DoctorInfoResponse type that DoctorInfoStore.setDoctorInfo caches, so the result
     * can go straight into the store, whose getters then serve name, counts and diseases.
     */
    DoctorInfoResponse getDoctorInfo(DoctorInfoRequest request)
            throws ServerFailedException, JSONException;

    /**
     * Its DoctorSettingResponse feeds DoctorInfoStore.applySettings, which copies head photo,
     * introduction, feature, mobile and emptyText into an already cached profile and drops them
     * when nothing is cached yet.
     */
    DoctorSettingResponse getDoctorSetting(DoctorSettingRequest request)
            throws ServerFailedException, JSONException;

    /**
     * Declares OperationFailedException. DoctorInfoStore changes only through setDoctorInfo,
     * applySettings or setDiseases, so the cached introduction stays as it was until one of those
     * runs again.
     */
    UpdateIntroductionResponse updateIntroduction(UpdateIntroductionRequest request)
            throws OperationFailedException, JSONException;

    /**
     * Has the same failure contract as updateIntroduction, and the cached feature text in
     * DoctorInfoStore likewise changes only through those three store methods.
     */
    UpdateFeatureResponse updateFeature(UpdateFeatureRequest request)
            throws OperationFailedException, JSONException;

    /**
     * Declares OperationFailedException; DoctorInfoStore.getMobile and getMobileModifiedTime keep
     * their old values until new settings or a new profile are applied.
     */
    UpdateMobileResponse updateMobile(UpdateMobileRequest request)
            throws  OperationFailedException, JSONException;


    /**
     * Takes a File rather than a request entity and answers with a boolean, so callers must handle
     * both a false result and OperationFailedException.
     */
    boolean uploadImage(File image)
            throws OperationFailedException, JSONException;

    /**
     * Declares OperationFailedException alongside JSONException.
     */
    MobileCheckCodeResponse getMobileCheckCode(MobileCheckCodeRequest request)
            throws OperationFailedException, JSONException;


    /**
     * Returns a DoctorDiseaseResponse; DoctorInfoStore.setDiseases takes a List<DiseaseItem> and
     * replaces the cached disease list in place when a profile is cached.
     */
    DoctorDiseaseResponse getDoctorDiseases(DoctorDiseaseRequest request)
            throws ServerFailedException, JSONException;

    /**
     * Takes no request object and returns a plain boolean; failures arrive as
     * ServerFailedException.
     */
    boolean isStopDiagnoseOpen()
            throws ServerFailedException, JSONException;

    /**
     * Declares ServerFailedException.
     */
    ApplyOrderInfoResponse getApplyOrderInfo(ApplyOrderInfoRequest request)
            throws ServerFailedException, JSONException;
    //获取推送消息
    PushInformationResponse getPushInformation(PushInformationRequest request)
            throws ServerFailedException, JSONException;

    /**
     * Declares ServerFailedException; DoctorInfoStore.getThanksLetterCount reports only the count
     * cached with the profile, not anything this call returns.
     */
    LetterOfThanksResponse getThanksLetters(LetterOfThanksRequest request)
            throws ServerFailedException, JSONException;

    /**
     * Declares OperationFailedException.
     */
    FeedbackResponse sendFeedback(FeedbackRequest request)
        throws OperationFailedException, JSONException;

    /**
     * Declares OperationFailedException. After an add or delete, DoctorInfoStore keeps its old
     * disease list until setDiseases or setDoctorInfo is called, so its names and positions can
     * lag behind.
     */
    DiseaseAddResponse addDisease(DiseaseAddRequest request)
            throws OperationFailedException, JSONException;

    /**
     * Declares ServerFailedException.
     */
    DiseaseHintResponse getDiseaseHint(DiseaseHintRequest request)
            throws ServerFailedException, JSONException;

    /**
     * Declares OperationFailedException. Keeping DoctorInfoStore's list in step matters here
     * because getDiseaseId looks items up by position.
     */
    DiseaseDelResponse deleteDisease(DiseaseDelRequest request)
            throws OperationFailedException, JSONException;

    /**
     * Takes no request and returns VersionInfo directly instead of a response type; declares
     * ServerFailedException.
     */
    VersionInfo getVersionInfo()
            throws ServerFailedException, JSONException;

    /**
     * Declares OperationFailedException.
     */
    PrioritySettingResponse setPriority(PrioritySettingRequest request)
            throws OperationFailedException, JSONException;

    /**
     * Declares OperationFailedException.
     */
    StopDiagnoseResponse stopDiagnose(StopDiagnoseRequest request)
            throws OperationFailedException, JSONException;

    /**
     * Declares ServerFailedException.
     */
    StopDiagnoseHistoryResponse getStopDiagnoseHistory(StopDiagnoseHistoryRequest request)
            throws ServerFailedException, JSONException;

    /**
     * Declares ServerFailedException, unlike stopDiagnose, which declares
     * OperationFailedException, so the two stop calls need different handling.
     */
    StopPushMessageResponse stopPushMessage(StopPushMessageRequest request)
            throws ServerFailedException, JSONException;
}
