/*
 * Forwards each server API call to a remote HTTP endpoint and turns the JSON reply into a typed
 * response object. Every call follows the same path. The request entity is serialised with toJson,
 * or built as a multipart body for the image upload, and posted through the injected ServerClient.
 * The reply then goes to parseResponse, which rejects a nonzero "code" and otherwise fills the
 * response with fromJson. Calls that change data then pass the filled response's flag to
 * checkResult, so a reply can fail twice, once at the server level and once at the operation
 * level, while plain queries skip the second check.
 */
package com.talvetor.guahao.server.impl;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.api.ServerClient;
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
import com.talvetor.yihuantong.server.entity.CheckStopDiagnoseRequest;
import com.talvetor.yihuantong.server.entity.CheckStopDiagnoseResponse;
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
import com.talvetor.yihuantong.server.entity.Entity;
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
import com.talvetor.yihuantong.server.entity.UploadHeadImageResponse;
import com.talvetor.yihuantong.server.entity.VersionInfo;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the client. Each method posts to its own fixed endpoint, and the third
 * argument to postJson is false only in login and getVersionInfo and true in every other call.
 */
public class RemoteApiService implements ServerApi {

    /**
     * Set by Guice field injection after construction. An instance created with new outside the
     * injector keeps this null, so every method would throw NullPointerException at its first
     * client call.
     */
    @Inject
    private ServerClient mClient;

    /**
     * Operation-level check, applied only after parsing. Any nonzero flag, positive or negative,
     * becomes an OperationFailedException carrying the server's message, so a reply with code 0
     * and flag 1 still fails. A flag of 0 returns without effect.
     */
    private void checkResult(int flag, String message) throws OperationFailedException {
        if (flag != 0) {
            throw new OperationFailedException(message);
        }
    }

    /**
     * Server-level check, run on every reply before the response is filled. getInt throws
     * JSONException when "code" is absent or not numeric, so such a reply never reaches fromJson.
     * For a reply with code 5 and no errorInfo, the message becomes "Server Error id = 5" and the
     * exception keeps 5 as its id. On code 0 the caller's own object is filled in place and
     * returned; the callers here ignore the return value.
     */
    private Entity parseResponse(Entity response, JSONObject data) throws ServerFailedException, JSONException {
        int errorId = data.getInt("code");
        if (errorId != 0) {
            String message = data.optString("errorInfo", "Server Error id = " + errorId);
            throw new ServerFailedException(message, errorId);
        }

        response.fromJson(data);
        return response;
    }

    @Override
    public LoginResponse login(LoginRequest request) throws OperationFailedException, JSONException {
        // A failed login surfaces either as ServerFailedException from the code check or as
        // OperationFailedException from the flag check. Java lets both pass this throws clause
        // only if ServerFailedException is unchecked or a subtype of OperationFailedException.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/external/login.json", request.toJson(), false);
        LoginResponse response = new LoginResponse();
        parseResponse(response, data);
        // flag and message only hold the server's values after fromJson has run, so this check
        // must stay after parseResponse.
        checkResult(response.getFlag(), response.getMessage());
        return response;
    }

    //意见反馈
    @Override
    public FeedbackResponse sendFeedback(FeedbackRequest request) throws OperationFailedException, JSONException {
        // Same two-step check as login; the response is returned only when both code and flag are
        // 0.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/user/feedback.json", request.toJson(), true);
        FeedbackResponse response = new FeedbackResponse();
        parseResponse(response, data);
        checkResult(response.getFlag(), response.getMessage());
        return response;
    }


    @Override
    public ApplyResponse queryApplies(ApplyRequest request) throws ServerFailedException, JSONException {
        // Query only, with no checkResult call, so any reply with code 0 is returned as parsed.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/apply/queryApply.json", request.toJson(), true);
        ApplyResponse response = new ApplyResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public ApplyDetailResponse getApplyDetail(ApplyDetailRequest request) throws ServerFailedException, JSONException {
        // As with queryApplies, failures come only from the code check or from JSON parsing.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/apply/applyDetail.json", request.toJson(), true);
        ApplyDetailResponse response = new ApplyDetailResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public ApplyAgreeResponse agreeApply(ApplyAgreeRequest request) throws OperationFailedException, JSONException {
        // Changes data on the server, so the flag is checked as well. Callers get
        // OperationFailedException when the reply has code 0 but reports the operation itself as
        // failed.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/apply/agreeApply.json", request.toJson(), true);
        ApplyAgreeResponse response = new ApplyAgreeResponse();
        parseResponse(response, data);
        checkResult(response.getFlag(), response.getMessage());
        return response;
    }

    @Override
    public ApplyRefuseResponse refuseApply(ApplyRefuseRequest request) throws OperationFailedException, JSONException {
        // Same checks as agreeApply: code first, then flag.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/apply/refuseApply.json", request.toJson(), true);
        ApplyRefuseResponse response = new ApplyRefuseResponse();
        parseResponse(response, data);
        checkResult(response.getFlag(), response.getMessage());
        return response;
    }

    @Override
    public PrioritySettingResponse setPriority(PrioritySettingRequest request) throws OperationFailedException, JSONException {
        // Both checks apply; a nonzero flag discards the parsed response and throws with its
        // message.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/apply/setPriority.json", request.toJson(), true);
        PrioritySettingResponse response = new PrioritySettingResponse();
        parseResponse(response, data);
        checkResult(response.getFlag(), response.getMessage());
        return response;
    }

    @Override
    public ApplyOrderInfoResponse getApplyOrderInfo(ApplyOrderInfoRequest request) throws ServerFailedException, JSONException {
        // Query only, with no flag check after parsing.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/apply/getApplyOrderInfo.json", request.toJson(), true);
        ApplyOrderInfoResponse response = new ApplyOrderInfoResponse();
        parseResponse(response, data);
        return response;
    }


    @Override
    public ApplyScheduleResponse getApplySchedule(ApplyScheduleRequest request) throws ServerFailedException, JSONException {
        // Query only; the parsed schedule reply is returned once the code is 0.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/apply/queryApplySchedules.json", request.toJson(), true);
        ApplyScheduleResponse response = new ApplyScheduleResponse();
        parseResponse(response, data);
        return response;
    }


    @Override
    public VersionInfo getVersionInfo() throws ServerFailedException, JSONException {
        // Takes no argument and posts an empty JSON object. Like login, it passes false as the
        // third argument, and the reply fills a VersionInfo rather than a response type.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/external/androidVersion.json", new JSONObject(), false);
        VersionInfo versionInfo = new VersionInfo();
        parseResponse(versionInfo, data);
        return versionInfo;
    }

    @Override
    public ModiPwdResponse modifyPassword(ModiPwdRequest request) throws OperationFailedException, JSONException {
        // Both checks apply, so a rejected password change throws instead of returning a response.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/user/resetPwd.json", request.toJson(), true);
        ModiPwdResponse response = new ModiPwdResponse();
        parseResponse(response, data);
        checkResult(response.getFlag(), response.getMessage());
        return response;
    }

    @Override
    public DoctorInfoResponse getDoctorInfo(DoctorInfoRequest request) throws ServerFailedException, JSONException {
        // Query only, with no flag check.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/doctorInfo.json", request.toJson(), true);
        DoctorInfoResponse response = new DoctorInfoResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public DiseaseHintResponse getDiseaseHint(DiseaseHintRequest request) throws ServerFailedException, JSONException {
        // Query only; the hint list comes from whatever fromJson reads out of a code 0 reply.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/masterDisease/diseaseHint.json", request.toJson(), true);
        DiseaseHintResponse response = new DiseaseHintResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public DiseaseAddResponse addDisease(DiseaseAddRequest request) throws OperationFailedException, JSONException {
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/masterDisease/addDisease.json", request.toJson(), true);
        DiseaseAddResponse response = new DiseaseAddResponse();
        parseResponse(response, data);
        // Reads the public fields flag and message directly instead of the getters used by login
        // and the apply calls; the check itself is the same.
        checkResult(response.flag, response.message);
        return response;
    }

    @Override
    public DiseaseDelResponse deleteDisease(DiseaseDelRequest request) throws OperationFailedException, JSONException {
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/masterDisease/delDisease.json", request.toJson(), true);
        DiseaseDelResponse response = new DiseaseDelResponse();
        parseResponse(response, data);
        // Same field-based flag check as addDisease.
        checkResult(response.flag, response.message);
        return response;
    }

    @Override
    public LetterOfThanksResponse getThanksLetters(LetterOfThanksRequest request) throws ServerFailedException, JSONException {
        // Query only, with no flag check.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/thanks/list.json", request.toJson(), true);
        LetterOfThanksResponse response = new LetterOfThanksResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public StopDiagnoseResponse stopDiagnose(StopDiagnoseRequest request) throws OperationFailedException, JSONException {
        // Both checks apply, using the public flag and message fields.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/stop/stopDiagnose.json", request.toJson(), true);
        StopDiagnoseResponse response = new StopDiagnoseResponse();
        parseResponse(response, data);
        checkResult(response.flag, response.message);
        return response;
    }

    @Override
    public DoctorSettingResponse getDoctorSetting(DoctorSettingRequest request) throws ServerFailedException, JSONException {
        // Query only; returns the parsed settings once the code is 0.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/set/personal/info.json", request.toJson(), true);
        DoctorSettingResponse response = new DoctorSettingResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public UpdateMobileResponse updateMobile(UpdateMobileRequest request) throws OperationFailedException, JSONException {
        // Both checks apply, so a code 0 reply with a nonzero flag throws with the server's
        // message.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/set/personal/updateMobile.json", request.toJson(), true);
        UpdateMobileResponse response = new UpdateMobileResponse();
        parseResponse(response, data);
        checkResult(response.flag, response.message);
        return response;
    }

    @Override
    public UpdateFeatureResponse updateFeature(UpdateFeatureRequest request) throws OperationFailedException, JSONException {
        // Same code and flag checks as updateMobile.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/set/personal/updateFeature.json", request.toJson(), true);
        UpdateFeatureResponse response = new UpdateFeatureResponse();
        parseResponse(response, data);
        checkResult(response.flag, response.message);
        return response;
    }

    @Override
    public boolean uploadImage(File image) throws OperationFailedException, JSONException {
        MultipartEntity mpEntity = new MultipartEntity();
        mpEntity.addPart("upload", new FileBody(image, "image/*"));
        JSONObject responseJson = mClient.postEntity("http://mobile.example:9100/app/upload/uploadHeadImage", mpEntity, true);
        UploadHeadImageResponse response = new UploadHeadImageResponse();
        parseResponse(response, responseJson);
        // Success is judged by hasError rather than by a flag, so checkResult is not used here and
        // the exception message comes from the upload response.
        if (response.hasError) {
            throw new OperationFailedException(response.message);
        }
        // Never returns false: every failure path throws, so the boolean only signals that the
        // upload completed.
        return true;
    }

    @Override
    public DoctorDiseaseResponse getDoctorDiseases(DoctorDiseaseRequest request) throws ServerFailedException, JSONException {
        // Query only, with no flag check.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/masterDisease/diseases.json", request.toJson(), true);
        DoctorDiseaseResponse response = new DoctorDiseaseResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public MobileCheckCodeResponse getMobileCheckCode(MobileCheckCodeRequest request) throws OperationFailedException, JSONException {
        // Both checks apply, so a code 0 reply whose flag is nonzero still throws before the
        // response is returned.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/set/personal/sendMibileCheckCode.json", request.toJson(), true);
        MobileCheckCodeResponse response = new MobileCheckCodeResponse();
        parseResponse(response, data);
        checkResult(response.flag, response.message);
        return response;
    }

    @Override
    public UpdateIntroductionResponse updateIntroduction(UpdateIntroductionRequest request) throws OperationFailedException, JSONException {
        // Same code and flag checks as the other personal-settings updates.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/set/personal/updateIntroduction.json", request.toJson(), true);
        UpdateIntroductionResponse response = new UpdateIntroductionResponse();
        parseResponse(response, data);
        checkResult(response.flag, response.message);
        return response;
    }

    @Override
    public StopDiagnoseHistoryResponse getStopDiagnoseHistory(StopDiagnoseHistoryRequest request) throws ServerFailedException, JSONException {
        // Query only; returns the parsed history once the code is 0.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/stop/history.json", request.toJson(), true);
        StopDiagnoseHistoryResponse response = new StopDiagnoseHistoryResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public PushInformationResponse getPushInformation(PushInformationRequest request) throws ServerFailedException, JSONException {
        // Query only, with no flag check after parsing.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/push/updateAndroid.json", request.toJson(), true);
        PushInformationResponse response = new PushInformationResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public StopPushMessageResponse stopPushMessage(StopPushMessageRequest request) throws ServerFailedException, JSONException {
        // Handled like a query with no flag check, so only a nonzero code or malformed JSON makes
        // it fail.
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/push/deletePush.json", request.toJson(), true);
        StopPushMessageResponse response = new StopPushMessageResponse();
        parseResponse(response, data);
        return response;
    }

    @Override
    public boolean isStopDiagnoseOpen() throws ServerFailedException, JSONException {
        // Builds its own request through the create factory, so callers pass nothing. The parsed
        // reply is reduced to its open field, and only the code check and JSON parsing can make
        // the call fail.
        CheckStopDiagnoseRequest request=CheckStopDiagnoseRequest.create();
        JSONObject data = mClient.postJson("http://mobile.example:9100/app/manager/doctor/stop/hasOpen.json", request.toJson(), true);
        CheckStopDiagnoseResponse response = new CheckStopDiagnoseResponse();
        parseResponse(response, data);
        return response.open;
    }
}
