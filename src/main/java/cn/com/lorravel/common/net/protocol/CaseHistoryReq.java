/*
 * Sends case-record and consultation calls to the server, one method per named endpoint, through
 * the BaseApi helpers get and uploadFiles. Each method packs its arguments into a string map with
 * the key-value helper params and names the endpoint through mixInterface, or mixUploadParams for
 * the one upload. It also gives the Gson type that the Result reply is parsed into, and the
 * callback then receives the parsed data. The acting user always comes in as an argument or bean
 * field; nothing here reads Account. One instance serves every caller.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.PayResp;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.doctor.bean.CaseEntity;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Case records: reading one, and each step doctors and experts take on it.
 */
public class CaseHistoryReq extends BaseApi {
    private static CaseHistoryReq instance;
    /**
     * The shared reply types: the anonymous TypeToken subclass keeps the generic argument that
     * erasure would drop, so Gson can build Result<NothingBean> and Result<lookCaseHistoryResp>.
     * They are built once because many calls reuse them.
     */
    private static final Type NOTHING = new TypeToken<Result<NothingBean>>() {}.getType();
    private static final Type CASE = new TypeToken<Result<lookCaseHistoryResp>>() {}.getType();

    private CaseHistoryReq(Context context) {
        super(context);
    }

    public static CaseHistoryReq getInstance(Context context) {
        // The instance is built lazily on the first call; only that first caller's Context reaches
        // the constructor, and later contexts are not used.
        if (instance == null) {
            instance = new CaseHistoryReq(context);
        }
        return instance;
    }

    /** The params from key, value, key, value ... */
    private static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        // Strings are read two at a time, so params("FansNo", "7", "RecordId", "12") gives
        // {FansNo=7, RecordId=12}. An odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException. A repeated key keeps its last value, and a null value is
        // stored with its key, since HashMap allows it.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The doctor's own cases and those sent to him as the expert. */
    public void queryDoctorCases(String userId, ApiCallback<List<CaseHistoryLookBean>> callback) {
        get(mixInterface("queryDoctorCases"), params("FansNo", userId),
                new TypeToken<Result<List<CaseHistoryLookBean>>>() {}.getType(), callback);
    }

    /** patientId may be null; with one the reply also holds the patient's own pictures. */
    public void queryCaseHistory(String recordId, String patientId, ApiCallback<lookCaseHistoryResp> callback) {
        get(mixInterface("queryCaseHistory"), params("RecordId", recordId, "PatientId", patientId), CASE, callback);
    }

    /**
     * The voice is sent only as the voiceUrl text parameter, with no file attached, unlike
     * pumpAnswerConsult, which uploads a local recording.
     */
    public void acceptConsult(String userId, String consNumber, String answer, String voiceUrl, String voiceLength,
                              ApiCallback<NothingBean> callback) {
        get(mixInterface("acceptConsult"), params("FansNo", userId, "ConsNumber", consNumber, "Answer", answer,
                "VoiceUrl", voiceUrl, "VoiceTimes", voiceLength), NOTHING, callback);
    }

    /** type: "3" rejects with the content as reason, "4" asks the patient for the content. */
    public void processConsult(String userId, String consNumber, String type, String content, ApiCallback<NothingBean> callback) {
        get(mixInterface("processConsult"), params("FansNo", userId, "ConsNumber", consNumber, "Type", type,
                "Content", content), NOTHING, callback);
    }

    /** A voice is given by its recorded file, which goes along as the part "voice". */
    public void pumpAnswerConsult(String userId, String consNumber, String answer, String voicePath, String voiceLength,
                                  ApiCallback<NothingBean> callback) {
        // VoiceTimes travels with the text fields. The voice itself goes as a file part, not as a
        // parameter.
        HashMap<String, String> map = params("FansNo", userId, "ConsNumber", consNumber, "Answer", answer,
                "VoiceTimes", voiceLength);
        ArrayList<FileUploadBean> files = new ArrayList<>();
        // An empty or null path sends the answer with no file part at all, so a text-only answer
        // still goes through the upload call.
        if (!TextUtils.isEmpty(voicePath)) {
            files.add(new FileUploadBean("voice", new File(voicePath)));
        }
        uploadFiles(mixUploadParams("pumpAnswerConsult"), map, files, NOTHING, callback);
    }

    /**
     * Only FansNo and ConsNumber are sent; the consultation is named by its number alone.
     */
    public void patientSupplyCons(String userId, String consNumber, ApiCallback<NothingBean> callback) {
        get(mixInterface("patientSupplyCons"), params("FansNo", userId, "ConsNumber", consNumber), NOTHING, callback);
    }

    /**
     * Each of the six ids and types goes under its own key, null ones included. The reply is
     * parsed as PayResp, the only price lookup in this class.
     */
    public void queryDoctorConsPrice(String userId, String doctorId, String expertId, String patientId, String consType,
                                     String clinicType, ApiCallback<PayResp> callback) {
        get(mixInterface("queryDoctorConsPrice"), params("FansNo", userId, "DoctorId", doctorId, "ExpertId", expertId,
                "PatientId", patientId, "ConsType", consType, "ClinicType", clinicType),
                new TypeToken<Result<PayResp>>() {}.getType(), callback);
    }

    /**
     * The doctor is whoever userId names, not the signed-in account.
     */
    public void acceptConsultation(String userId, String consNumber, ApiCallback<NothingBean> callback) {
        get(mixInterface("acceptConsultation"), params("FansNo", userId, "ConsNumber", consNumber), NOTHING, callback);
    }

    /**
     * The refusal text goes under the key Reason. processConsult with type "3" also rejects, but
     * it uses another endpoint and the key Content.
     */
    public void rejectConsultationOrOutpatient(String userId, String consNumber, String reason, ApiCallback<NothingBean> callback) {
        get(mixInterface("rejectConsultationOrOutpatient"), params("FansNo", userId, "ConsNumber", consNumber,
                "Reason", reason), NOTHING, callback);
    }

    /** Replaces one picture group of the case; the reply is the changed case. */
    public void changeMedicalConsultation(CaseEntity entity, ApiCallback<lookCaseHistoryResp> callback) {
        get(mixInterface("changeMedicalConsultation"), params("FansNo", entity.userId, "RecordId", entity.caseId,
                "HuaYanImgs", entity.assayString, "YingXiangImgs", entity.photoString,
                "HuanChuImgs", entity.AffectedPartString, "MedicalImgs", entity.medicalString), CASE, callback);
    }

    /**
     * Only the consultation number and the sender are passed; the expert is not named in the call.
     */
    public void doctorSendCaseToExpert(String userId, String consNumber, ApiCallback<NothingBean> callback) {
        get(mixInterface("doctorSendCaseToExpert"), params("FansNo", userId, "ConsNumber", consNumber), NOTHING, callback);
    }

    /**
     * lableIds goes as one string under LableIds, in whatever form the caller built it from the
     * queryLables list.
     */
    public void expertSuggest(String userId, String consNumber, String content, String voiceUrl, String voiceLength,
                              String lableIds, ApiCallback<NothingBean> callback) {
        get(mixInterface("expertSuggest"), params("FansNo", userId, "ConsNumber", consNumber, "Content", content,
                "VoiceUrl", voiceUrl, "VoiceTimes", voiceLength, "LableIds", lableIds), NOTHING, callback);
    }

    /** The revisit suggestion; time is a date and time, reconsStatus "1" asks for a revisit. */
    public void doctorRecons(String userId, String time, String reconsSuggest, String voiceUrl, String voiceLength,
                             String consNumber, String lableIds, String reconsStatus, boolean send,
                             ApiCallback<NothingBean> callback) {
        get(mixInterface("doctorRecons"), params("FansNo", userId, "ReconsTime", time, "ReconsSuggest", reconsSuggest,
                "VoiceUrl", voiceUrl, "VoiceTimes", voiceLength, "ConsNumber", consNumber, "LableIds", lableIds,
                "ReconsStatus", reconsStatus, "Send", send ? "1" : "0"), NOTHING, callback);
    }

    /**
     * The numeric bean fields pass through String.valueOf, so a fansNo of 1024 is sent as "1024".
     * The four picture strings go as they are, under the same keys that changeMedicalConsultation
     * uses.
     */
    public void saveCaseHistory(CaseHistoryInfoBean bean, ApiCallback<NothingBean> callback) {
        get(mixInterface("saveCaseHistory"), params("FansNo", String.valueOf(bean.fansNo), "RecordId", bean.recordId,
                "ConsType", String.valueOf(bean.consType), "DoctorId", String.valueOf(bean.doctorId),
                "HuaYanImgs", bean.huaYanImgs, "YingXiangImgs", bean.yingXiangImgs, "HuanChuImgs", bean.huanChuImgs,
                "MedicalImgs", bean.medicalImgs), NOTHING, callback);
    }

    /**
     * One field of a consultation or referral application (field: the editor's title name, e.g.
     * "str_phone"); with no recordId the application is created. The reply is the record.
     */
    public void saveConsultInfo(String userId, String expertId, String consType, String recordId, String patientId,
                                String field, String content, ApiCallback<CaseHistoryLookBean> callback) {
        get(mixInterface("saveConsultInfo"), params("FansNo", userId, "ExpertId", expertId, "ConsType", consType,
                "RecordId", recordId, "PatientId", patientId, "Field", field, "Content", content),
                new TypeToken<Result<CaseHistoryLookBean>>() {}.getType(), callback);
    }

    /** The primary doctor's supplement to a consultation, with its voice note. */
    public void doctorSupply(String userId, String recordId, String content, String voiceUrl, String voiceLength,
                             ApiCallback<NothingBean> callback) {
        get(mixInterface("doctorSupply"), params("FansNo", userId, "RecordId", recordId, "Content", content,
                "VoiceUrl", voiceUrl, "VoiceTimes", voiceLength), NOTHING, callback);
    }

    /** The labels doctors choose from. */
    public void queryLables(ApiCallback<List<TagsBean>> callback) {
        get(mixInterface("queryLables"), null, new TypeToken<Result<List<TagsBean>>>() {}.getType(), callback);
    }

    /** The patient's rating of the doctor on a case: commentType "1" (very satisfied) to "4". */
    public void patientDoComment(String consNumber, String comment, String commentType, ApiCallback<NothingBean> callback) {
        get(mixInterface("patientDoComment"), params("ConsNumber", consNumber, "Comment", comment, "SatisfyType",
                commentType), NOTHING, callback);
    }
}
