/*
 * Wraps the app's server calls behind one shared object built on BaseApi. Each public method fills
 * a string-keyed parameter map and turns an endpoint name into a URL with mixInterface, or with
 * mixUploadParams for multipart uploads. It then hands the map, a Gson type for Result<T> and the
 * caller's ApiCallback to get or uploadFiles. Paged queries mostly start from
 * getBaseParams(beginIndex), and many calls add the signed-in id from Account and the user type
 * from CommonUtils. The three patient and service file senders build their maps on a new thread:
 * they URL-encode the text fields, gather local images (some compressed with Luban) as
 * FileUploadBean parts, and route any exception to fail(callback).
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.activity.ProductListBean;
import cn.com.lorravel.common.bean.BangDoctorsBean;
import cn.com.lorravel.common.bean.BuyRecordListBean;
import cn.com.lorravel.common.bean.CardInfoListBean;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.bean.ClinicalFileInfoBean;
import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.ClinicalPatNumberBean;
import cn.com.lorravel.common.bean.ClinicalPatientFileConfirmBean;
import cn.com.lorravel.common.bean.ClinicalPatientFileListBean;
import cn.com.lorravel.common.bean.ClinicalPatientListBean;
import cn.com.lorravel.common.bean.ClinicalPhoneValidateBean;
import cn.com.lorravel.common.bean.ClinicalTrialDataInfoBean;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.bean.DoSigninBean;
import cn.com.lorravel.common.bean.DoctorListWithDiseaseBean;
import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.IDBean;
import cn.com.lorravel.common.bean.InviteCodeBean;
import cn.com.lorravel.common.bean.LiveInfo;
import cn.com.lorravel.common.bean.NoReadMsgBean;
import cn.com.lorravel.common.bean.PatListBean;
import cn.com.lorravel.common.bean.ProductInfoOutBean;
import cn.com.lorravel.common.bean.QFPatFileBean;
import cn.com.lorravel.common.bean.ReceiveAwardsBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.ServicePatientListBean;
import cn.com.lorravel.common.bean.ServiceRequestBean;
import cn.com.lorravel.common.bean.SigninDataBean;
import cn.com.lorravel.common.bean.TaskOnLineListBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.bean.VIPExpertListBean;
import cn.com.lorravel.common.bean.VIPInitServiceRequestBean;
import cn.com.lorravel.common.bean.VIPMyMemberListBean;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.bean.VIPServiceBean;
import cn.com.lorravel.common.bean.VIPServiceInitRespBean;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.bean.VideoWonderfulInfoBean;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.bean.VideoWonderfulListByClassBean;
import cn.com.lorravel.common.constant.ProjectInfo;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.ConsultTypeDoctorListResp;
import cn.com.lorravel.common.net.Resp.UpDataVoiceResp;
import cn.com.lorravel.common.net.protocol.bean.ActTrainBean;
import cn.com.lorravel.common.net.protocol.bean.AppUpdateBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorTopicListBean;
import cn.com.lorravel.common.net.protocol.bean.FamousDoctorListBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryActInfoBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryListActBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryMessageBean;
import cn.com.lorravel.common.net.protocol.bean.HomePageBean;
import cn.com.lorravel.common.net.protocol.bean.NearByListBean;
import cn.com.lorravel.common.net.protocol.bean.OfflineRecordBean;
import cn.com.lorravel.common.net.protocol.bean.TaskListBean;
import cn.com.lorravel.common.net.protocol.bean.TotalConsoDoctorBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoContentBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoListBean;
import cn.com.lorravel.common.net.protocol.bean.TuJiListBean;
import cn.com.lorravel.common.net.protocol.bean.UpdataOlineItem;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.imagecompress.Luban;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One shared request object; every method is fire-and-forget and reports only through the
 * ApiCallback it is given.
 */
public class CommonReq extends BaseApi {
    /**
     * Set once by getInstance and then handed out on each later call; nothing shown here clears
     * it, so it keeps the Context from its first creation.
     */
    private static CommonReq instance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private CommonReq(Context context) {
        super(context);
    }

    public static CommonReq getInstance(Context context) {
        // Only the first call's Context is used; once instance is set, the context argument of
        // later calls is ignored.
        if (instance == null) {
            instance = new CommonReq(context);
        }
        return instance;
    }

    /**
     * The user id from Account is sent as fansNo.
     */
    public void doctorUpdateLinCons(String classId, String fee, String open, String charge, ApiCallback<NothingBean> callback) {
        // All four values go into the map exactly as given, with no URL-encoding, next to the user
        // id.
        HashMap<String, String> map = new HashMap<>();
        map.put("classId", classId);
        map.put("fee", fee);
        map.put("open", open);
        map.put("charge", charge);
        map.put("fansNo", Account.getUserId());
        String url = mixInterface("doctorUpdateLinCons");
        // The anonymous TypeToken subclass keeps the full generic type Result<NothingBean> at run
        // time, so the response can be parsed into that shape; every method here uses the same
        // pattern with its own bean type.
        Type type = new TypeToken<Result<NothingBean>>() {
        }.getType();
        get(url, map, type, callback);
    }

    public void queryServiceList(String patientId, int beginIndex, ApiCallback<ServicePatientListBean> callback) {
        // Starts from the map getBaseParams builds for beginIndex, so any paging keys come from
        // BaseApi and this method adds only PatientId.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("PatientId", patientId);

        String url = mixInterface("queryServiceList");
        get(url, params, new TypeToken<Result<ServicePatientListBean>>() {}.getType(), callback);
    }

    public void queryServicePatList(String name, String doctorId, int beginIndex, ApiCallback<PatListBean> callback) {
        // PatName and DoctorId are passed raw, without the URL-encoding the multipart senders
        // apply.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("PatName", name);
        params.put("DoctorId", doctorId);

        String url = mixInterface("queryServicePatList");
        get(url, params, new TypeToken<Result<PatListBean>>() {}.getType(), callback);
    }

    public void queryConfirm(String classId, ApiCallback<ClinicalPatientFileConfirmBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The only parameter is ClassId, sent under a capitalised key.
        map.put("ClassId", classId);
        get(mixInterface("queryConfirm"), map, new TypeToken<Result<ClinicalPatientFileConfirmBean>>() {
        }.getType(), callback);
    }

    /**
     * Builds a multipart request on a new thread, so this returns before anything is sent. The
     * callback is reached through uploadFiles, or told of the failure when the request cannot be
     * built.
     */
    public void sendServiceNoCard(final ServiceRequestBean request, final ApiCallback<NothingBean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    // Only these four fields get an empty-string default, and it is written back
                    // into request itself, so the caller's object changes too; every other field
                    // encoded below must already be non-null.
                    if (request.DocNeed == null) {
                        request.DocNeed = "";
                    }
                    if (request.PatNeed == null) {
                        request.PatNeed = "";
                    }
                    if (request.ExpNeed == null) {
                        request.ExpNeed = "";
                    }
                    if (request.PatinetId == null) {
                        request.PatinetId = "";
                    }
                    // If any encode call throws, control jumps to the catch below. The request is
                    // then not sent and the callback is told of the failure.
                    map.put("DoctorId", URLEncoder.encode(request.DoctorId, "utf-8"));
                    map.put("DocNeed", URLEncoder.encode(request.DocNeed, "utf-8"));
                    map.put("DoctorName", URLEncoder.encode(request.DoctorName, "utf-8"));
                    map.put("PatientName", URLEncoder.encode(request.PatientName, "utf-8"));
                    map.put("PatNeed", URLEncoder.encode(request.PatNeed, "utf-8"));
                    map.put("PatinetId", URLEncoder.encode(request.PatinetId, "utf-8"));
                    map.put("ExpNeed", URLEncoder.encode(request.ExpNeed, "utf-8"));
                    map.put("ExpertId", URLEncoder.encode(request.ExpertId, "utf-8"));
                    map.put("ExpertName", URLEncoder.encode(request.ExpertName, "utf-8"));
                    map.put("Age", URLEncoder.encode(request.Age, "utf-8"));
                    map.put("Gender", URLEncoder.encode(request.Gender, "utf-8"));
                    map.put("Description", URLEncoder.encode(request.Description, "utf-8"));
                    map.put("Need", URLEncoder.encode(request.Need, "utf-8"));
                    // Only a non-null ilBingqing with a non-null imgList adds any files; otherwise
                    // the upload goes out with the text map and an empty file list.
                    ArrayList<FileUploadBean> files = new ArrayList<>();
                    if (request.ilBingqing != null && request.ilBingqing.imgList != null) {
                        // The part name uses i, the position in the whole imgList, so skipped
                        // entries leave gaps: for ["abc", "/sd/p.jpg"] only image1 is added.
                        for (int i = 0; i < request.ilBingqing.imgList.size(); i++) {
                            String f = request.ilBingqing.imgList.get(i);
                            // An entry without a slash is skipped and never uploaded.
                            if (f.contains("/")) {
                                // A path that already contains small_, or any path when isOriginal
                                // is set, is sent as is; otherwise the path returned by
                                // CommonUtils.save replaces it before the File is built.
                                if (!f.contains("small_") && !request.ilBingqing.isOriginal) {
                                    f = CommonUtils.save(f);
                                }
                                files.add(new FileUploadBean("image" + i, new File(f)));
                            }
                        }
                    }

                    // Runs on the background thread; whatever uploadFiles does with the callback
                    // happens from there.
                    uploadFiles(mixUploadParams("sendServiceNoCard"), map, files, new TypeToken<Result<NothingBean>>() {
                    }.getType(), callback);
                } catch (Exception e) {
                    // Failures print their message here and reach the callback as a failure.
                    System.out.println(e.getMessage());
                    fail(callback);
                }
            }
        }).start();
    }

    public void queryVideoList(int beginIndex, String classId, String type, String name, ApiCallback<VideoWonderfulListByClassBean> callback) {
        // Type and ClassId are always put, even when null; VideoName is added only for a non-empty
        // name, so an empty search returns the unfiltered class list.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("Type", type);
        params.put("ClassId", classId);
        if (!TextUtils.isEmpty(name)) {
            params.put("VideoName", name);
        }

        String url = mixInterface("queryVideoList");
        get(url, params, new TypeToken<Result<VideoWonderfulListByClassBean>>() {}.getType(), callback);
    }

    public void queryClass(boolean isProfessor, String data, ApiCallback<VideoClassListBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // isProfessor picks both the endpoint and the key: data goes as Type to queryExpertClass,
        // or as PId to queryClassByClass.
        if (isProfessor) {
            map.put("Type", data);
            get(mixInterface("queryExpertClass"), map, new TypeToken<Result<VideoClassListBean>>() {
            }.getType(), callback);
        } else {
            map.put("PId", data);
            get(mixInterface("queryClassByClass"), map, new TypeToken<Result<VideoClassListBean>>() {
            }.getType(), callback);
        }
    }

    public void queryVideoById(String videoId, String videoType, ApiCallback<VideoWonderfulInfoBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // videoId is sent under the key TId.
        map.put("TId", videoId);
        map.put("Type", videoType);

        get(mixInterface("queryVideoById"), map, new TypeToken<Result<VideoWonderfulInfoBean>>() {
        }.getType(), callback);
    }

    public void videoIndex(boolean isProfessor, ApiCallback<VideoWonderfulListBean> callback) {
        // Neither branch sends parameters; the map argument is null and only the endpoint differs.
        if (isProfessor) {
            get(mixInterface("queryExpertVideo"), null, new TypeToken<Result<VideoWonderfulListBean>>() {
            }.getType(), callback);
        } else {
            get(mixInterface("videoIndex"), null, new TypeToken<Result<VideoWonderfulListBean>>() {
            }.getType(), callback);
        }
    }

    /**
     * Builds the QF patient file on a new thread. type == 1 posts to updateQFPatFile, and any
     * other value posts to saveQFPatFile. Every field passed to URLEncoder.encode must be
     * non-null, because a null there throws, ends the run in the catch, and no request is sent:
     * the callback is told of the failure.
     */
    public void saveQFPatFile(final QFPatFileBean bean, final int type, final ApiCallback<NothingBean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Field order in the map has no effect on a HashMap; what matters is that each
                    // encode below succeeds, or nothing is sent.
                    HashMap<String, String> map = new HashMap<>();
                    // RId is put raw, without encoding, so a null RId does not throw here, because
                    // HashMap accepts null values.
                    map.put("RId", bean.RId);
                    map.put("ClassId", URLEncoder.encode(bean.ClassId, "utf-8"));
                    map.put("DoctorId", URLEncoder.encode(bean.DoctorId, "utf-8"));
                    map.put("PatNumber", URLEncoder.encode(bean.PatNumber, "utf-8"));
                    map.put("PatName", URLEncoder.encode(bean.PatName, "utf-8"));
                    map.put("MedicalNumber", URLEncoder.encode(bean.MedicalNumber, "utf-8"));
                    map.put("PatPhone", URLEncoder.encode(bean.PatPhone, "utf-8"));
                    map.put("IdCard", URLEncoder.encode(bean.IdCard, "utf-8"));
                    map.put("Sex", URLEncoder.encode(bean.Sex, "utf-8"));
                    map.put("PregnantOrNot", URLEncoder.encode(bean.PregnantOrNot, "utf-8"));
                    map.put("Birthday", URLEncoder.encode(bean.Birthday, "utf-8"));
                    map.put("BloodPressure", URLEncoder.encode(bean.BloodPressure, "utf-8"));
                    map.put("Weight", URLEncoder.encode(bean.Weight, "utf-8"));
                    map.put("Height", URLEncoder.encode(bean.Height, "utf-8"));
                    map.put("BMI", URLEncoder.encode(bean.BMI, "utf-8"));
                    map.put("Diagnosis", URLEncoder.encode(bean.Diagnosis, "utf-8"));
                    map.put("DiagnosisMethod", URLEncoder.encode(bean.DiagnosisMethod, "utf-8"));
                    map.put("DiagnosisHistory", URLEncoder.encode(bean.DiagnosisHistory, "utf-8"));
                    map.put("ClinicalStages", URLEncoder.encode(bean.ClinicalStages, "utf-8"));
                    map.put("ChildPughPoint", URLEncoder.encode(bean.ChildPughPoint, "utf-8"));
                    map.put("ChildPughContent", URLEncoder.encode(bean.ChildPughContent, "utf-8"));
                    map.put("DiagnosisTime", URLEncoder.encode(bean.DiagnosisTime, "utf-8"));
                    map.put("Hepatitis_BInfection", URLEncoder.encode(bean.Hepatitis_BInfection, "utf-8"));
                    map.put("Co_infection", URLEncoder.encode(bean.Co_infection, "utf-8"));
                    map.put("Co_infectionContent", URLEncoder.encode(bean.Co_infectionContent, "utf-8"));
                    map.put("DrinkOrNot", URLEncoder.encode(bean.DrinkOrNot, "utf-8"));
                    // String concatenation turns the value into text without encoding; a null
                    // reference would become the text "null" instead of throwing. RecordTimes
                    // below is built the same way.
                    map.put("DrinkingUnit", "" + bean.DrinkingUnit);
                    map.put("StopDrinking", URLEncoder.encode(bean.StopDrinking, "utf-8"));
                    map.put("StopDrinkingTime", URLEncoder.encode(bean.StopDrinkingTime, "utf-8"));
                    map.put("DrugAllergy", URLEncoder.encode(bean.DrugAllergy, "utf-8"));
                    map.put("DrugAllergyName", URLEncoder.encode(bean.DrugAllergyName, "utf-8"));
                    map.put("OTherDisease", URLEncoder.encode(bean.OTherDisease, "utf-8"));
                    map.put("OTherDiseaseName", URLEncoder.encode(bean.OTherDiseaseName, "utf-8"));
                    map.put("OTherDiseaseDrugName", URLEncoder.encode(bean.OTherDiseaseDrugName, "utf-8"));
                    map.put("AntiviralOrNot", URLEncoder.encode(bean.AntiviralOrNot, "utf-8"));
                    map.put("AntiviralDrugName", URLEncoder.encode(bean.AntiviralDrugName, "utf-8"));
                    map.put("AntiviralTime", URLEncoder.encode(bean.AntiviralTime, "utf-8"));
                    map.put("ResistantOrNot", URLEncoder.encode(bean.ResistantOrNot, "utf-8"));
                    map.put("ResistantName", URLEncoder.encode(bean.ResistantName, "utf-8"));
                    map.put("HepatoprotectiveDrugOrNot", URLEncoder.encode(bean.HepatoprotectiveDrugOrNot, "utf-8"));
                    map.put("HepatoprotectiveDrug", URLEncoder.encode(bean.HepatoprotectiveDrug, "utf-8"));
                    map.put("HepatoprotectiveDrugTime", URLEncoder.encode(bean.HepatoprotectiveDrugTime, "utf-8"));
                    map.put("EntecavirFollow", URLEncoder.encode(bean.EntecavirFollow, "utf-8"));
                    map.put("EntecavirMeasurement", URLEncoder.encode(bean.EntecavirMeasurement, "utf-8"));
                    map.put("EntecavirTime", URLEncoder.encode(bean.EntecavirTime, "utf-8"));
                    map.put("FollowDrugOrNot", URLEncoder.encode(bean.FollowDrugOrNot, "utf-8"));
                    map.put("FollowDrugName", URLEncoder.encode(bean.FollowDrugName, "utf-8"));
                    map.put("FollowDrugMeasurement", URLEncoder.encode(bean.FollowDrugMeasurement, "utf-8"));
                    map.put("FollowDrugTime", URLEncoder.encode(bean.FollowDrugTime, "utf-8"));
                    map.put("PatBloodOrNot", URLEncoder.encode(bean.PatBloodOrNot, "utf-8"));

                    map.put("NextTime", URLEncoder.encode(bean.NextTime, "utf-8"));
                    map.put("RecordTimes", "" + bean.RecordTimes);

                    map.put("NaiyaoweidianOrNot", URLEncoder.encode(bean.NaiyaoweidianOrNot, "utf-8"));
                    // These five values are put raw and unencoded, so they may be null without
                    // ending the run.
                    map.put("NaiyaoweidianOne", bean.NaiyaoweidianOne);
                    map.put("NaiyaoweidianTwo", bean.NaiyaoweidianTwo);
                    map.put("NaiyaoweidianThree", bean.NaiyaoweidianThree);
                    map.put("NaiyaoweidianFour", bean.NaiyaoweidianFour);
                    map.put("NaiyaoweidianFive", bean.NaiyaoweidianFive);

                    ArrayList<FileUploadBean> files = new ArrayList<>();
                    // Each call appends the group's local images to files and, for type 1, a comma
                    // list of its server URLs to map. Numbering starts at the last argument:
                    // Chufang parts are chufangimage1, chufangimage2…, Tongyishu image1…,
                    // Jianchadan1 image2…, Jianchadan2 image8…, Jianchadan3 image14….
                    picExec(bean.imgListChufang, type, map, files, "ServerImage0", "chufangimage", 1);
                    picExec(bean.imgListTongyishu, type, map, files, "ServerImage1", "image", 1);
                    picExec(bean.imgListJianchadan1, type, map, files, "ServerImage2", "image", 2);
                    picExec(bean.imgListJianchadan2, type, map, files, "ServerImage3", "image", 8);
                    picExec(bean.imgListJianchadan3, type, map, files, "ServerImage4", "image", 14);

                    // Only type == 1 selects the update endpoint; 0, 2 or any other value saves a
                    // new record.
                    String url = type == 1 ? "updateQFPatFile" : "saveQFPatFile";
                    uploadFiles(mixUploadParams(url), map, files, new TypeToken<Result<NothingBean>>() {
                    }.getType(), callback);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    fail(callback);
                }
            }
        }).start();
    }

    /**
     * Builds the clinical patient file on a new thread. type == 1 means update (updatePatFile),
     * and any other value means save (savePatFile). A null in any field passed to
     * URLEncoder.encode ends the run in the catch without sending anything, and the callback is
     * told of the failure.
     */
    public void savePatFile(final ClinicalFileInfoRequestBean bean, final int type, final ApiCallback<NothingBean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    // Encoding starts before the label stripping below; the five stripped fields
                    // are encoded further down, after they are cleaned.
                    map.put("DoctorId", URLEncoder.encode(bean.DoctorId, "utf-8"));
                    map.put("NewDiagnosisSup", URLEncoder.encode(bean.NewDiagnosisSup, "utf-8"));
                    map.put("Pregnant", URLEncoder.encode(bean.Pregnant, "utf-8"));
                    map.put("Confirm", URLEncoder.encode(bean.Confirm, "utf-8"));
                    map.put("Infection", URLEncoder.encode(bean.Infection, "utf-8"));
                    map.put("ClassId", URLEncoder.encode(bean.ClassId, "utf-8"));
                    map.put("PatNumber", URLEncoder.encode(bean.PatNumber, "utf-8"));
                    map.put("RId", URLEncoder.encode(bean.RId, "utf-8"));
                    map.put("PatName", URLEncoder.encode(bean.PatName, "utf-8"));
                    map.put("MobilePhone", URLEncoder.encode(bean.MobilePhone, "utf-8"));
                    map.put("IdCard", URLEncoder.encode(bean.IdCard, "utf-8"));
                    map.put("Age", URLEncoder.encode(bean.Age, "utf-8"));
                    map.put("Sex", URLEncoder.encode(bean.Sex, "utf-8"));
                    map.put("High", URLEncoder.encode(bean.High, "utf-8"));
                    map.put("BodyWeight", URLEncoder.encode(bean.BodyWeight, "utf-8"));
                    // Each of these five fields drops a fixed label ending in a newline before it
                    // is encoded; replace removes every occurrence, and the result is written back
                    // into bean, so the caller's object changes too. A null field skips the check
                    // but still throws at its encode below.
                    if (bean.InfectTime != null && bean.InfectTime.contains("感染时间：\n")) {
                        bean.InfectTime = bean.InfectTime.replace("感染时间：\n", "");
                    }
                    if (bean.InfectWay != null && bean.InfectWay.contains("感染方式：\n")) {
                        bean.InfectWay = bean.InfectWay.replace("感染方式：\n", "");
                    }
                    if (bean.TreatmentPro != null && bean.TreatmentPro.contains("治疗方案：\n")) {
                        bean.TreatmentPro = bean.TreatmentPro.replace("治疗方案：\n", "");
                    }
                    if (bean.TreatmentHistory != null && bean.TreatmentHistory.contains("治疗史：\n")) {
                        bean.TreatmentHistory = bean.TreatmentHistory.replace("治疗史：\n", "");
                    }
                    if (bean.ConditionAdd != null && bean.ConditionAdd.contains("病情补充：\n")) {
                        bean.ConditionAdd = bean.ConditionAdd.replace("病情补充：\n", "");
                    }
                    map.put("InfectTime", URLEncoder.encode(bean.InfectTime, "utf-8"));
                    map.put("InfectWay", URLEncoder.encode(bean.InfectWay, "utf-8"));
                    map.put("TreatmentPro", URLEncoder.encode(bean.TreatmentPro, "utf-8"));
                    map.put("TreatmentHistory", URLEncoder.encode(bean.TreatmentHistory, "utf-8"));
                    map.put("ConditionAdd", URLEncoder.encode(bean.ConditionAdd, "utf-8"));
                    map.put("NewConditionDes", URLEncoder.encode(bean.NewConditionDes, "utf-8"));
                    map.put("NextTime", URLEncoder.encode(bean.NextTime, "utf-8"));
                    map.put("tingyaoOrNot", URLEncoder.encode(bean.tingyaoOrNot, "utf-8"));
                    map.put("tingyaoReason", URLEncoder.encode(bean.tingyaoReason, "utf-8"));

                    // Collects every group's local images; server URLs never become parts and go
                    // into the serverImage keys instead.
                    ArrayList<FileUploadBean> files = new ArrayList<>();
                    // Image groups are read by index: 0 is Tongyishu, 1 is Xueye, 2 is Chufang and
                    // 3 is Huayan. For i == 4 no group is set, so group stays null and the pass is
                    // skipped.
                    for (int i = 0; i < 5; i++) {
                        ClinicalFileInfoRequestBean.ImageList group = null;
                        // The part prefix is image for every group; only index differs, so the
                        // parts are image0…, image6…, image12… and image18….
                        String name = "image";
                        int index = 0;
                        if (i == 0) {
                            group = bean.imgListTongyishu;
                        } else if (i == 1) {
                            group = bean.imgListXueye;
                            index = 6;
                        } else if (i == 2) {
                            group = bean.imgListChufang;
                            index = 12;
                        } else if (i == 3) {
                            group = bean.imgListHuayan;
                            index = 18;
                        }

                        if (group == null || group.imgList == null) {
                            continue;
                        }
                        // Built up with a leading comma on every URL; the comma is stripped once
                        // before the value is stored.
                        String serverImage = "";
                        final List<String> list = new ArrayList<>();
                        // Works on a copy, so removing server URLs below leaves group.imgList
                        // unchanged.
                        list.addAll(group.imgList);
                        // Group 0 moves its server URLs into serverImage whatever type is; groups
                        // 1 to 3 do so into serverImage1 to serverImage3 only when type is 1.
                        if (i == 0) {
                            if (list != null) {
                                for (int j = 0; j < list.size(); j++) {
                                    String path = list.get(j);
                                    if (path.startsWith("https://") || path.startsWith("http://")) {
                                        serverImage += "," + path;
                                        list.remove(j);
                                        j--;
                                    }
                                }
                                // When no URL was found, no serverImage key is added at all.
                                if (!TextUtils.isEmpty(serverImage)) {
                                    map.put("serverImage", serverImage.startsWith(",") ? serverImage.substring(1) : serverImage);
                                }
                            }
                        } else if (i == 1) {
                            if (type == 1) {
                                for (int j = 0; j < list.size(); j++) {
                                    String path = list.get(j);
                                    if (path.startsWith("https://") || path.startsWith("http://")) {
                                        serverImage += "," + path;
                                        list.remove(j);
                                        j--;
                                    }
                                }
                                if (!TextUtils.isEmpty(serverImage)) {
                                    map.put("serverImage1", serverImage.startsWith(",") ? serverImage.substring(1) : serverImage);
                                }
                            }
                        } else if (i == 2) {
                            name = "image";
                            if (type == 1) {
                                for (int j = 0; j < list.size(); j++) {
                                    String path = list.get(j);
                                    if (path.startsWith("https://") || path.startsWith("http://")) {
                                        serverImage += "," + path;
                                        list.remove(j);
                                        j--;
                                    }
                                }

                                if (!TextUtils.isEmpty(serverImage)) {
                                    map.put("serverImage2", serverImage.startsWith(",") ? serverImage.substring(1) : serverImage);
                                }
                            }
                        } else if (i == 3) {
                            name = "image";
                            if (type == 1) {
                                for (int j = 0; j < list.size(); j++) {
                                    String path = list.get(j);
                                    if (path.startsWith("https://") || path.startsWith("http://")) {
                                        serverImage += "," + path;
                                        list.remove(j);
                                        j--;
                                    }
                                }

                                if (!TextUtils.isEmpty(serverImage)) {
                                    map.put("serverImage3", serverImage.startsWith(",") ? serverImage.substring(1) : serverImage);
                                }
                            }
                        }


                        for (int j = 0; j < list.size(); j++) {
                            String path = list.get(j);
                            if (!path.startsWith("http")) {
                                // The part is created with no file and filled right after, from
                                // either the raw path or a compressed copy.
                                FileUploadBean fileUploadBean = new FileUploadBean(name + (j + index), null);
                                if (group.isOriginal) {
                                    fileUploadBean.setFile(new File(path));
                                } else {
                                    // Luban's get() compresses on this background thread and may
                                    // throw IOException, which the catch below turns into
                                    // fail(callback).
                                    fileUploadBean.setFile(Luban.with(mContext).load(new File(path)).get());
                                }
                                files.add(fileUploadBean);
                            }
                        }
                    }

                    // Only type == 1 selects the update endpoint; any other value saves.
                    String url = type == 1 ? "updatePatFile" : "savePatFile";
                    uploadFiles(mixUploadParams(url), map, files, new TypeToken<Result<NothingBean>>() {
                    }.getType(), callback);
                } catch (Exception e) {
                    // Failures print their message here and reach the callback as a failure.
                    System.out.println(e.getMessage());
                    fail(callback);
                }
            }
        }).start();
    }

    public void queryPatFile(String recordId, ApiCallback<ClinicalFileInfoBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // recordId is sent under the key RId.
        map.put("RId", recordId);
        get(mixInterface("queryPatFile"), map, new TypeToken<Result<ClinicalFileInfoBean>>() {
        }.getType(), callback);
    }

    public void queryQFPatFile(String recordId, ApiCallback<QFPatFileBean.QFPatFileServerBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Same key as queryPatFile, but a different endpoint and response type,
        // QFPatFileServerBean.
        map.put("RId", recordId);
        get(mixInterface("queryQFPatFile"), map, new TypeToken<Result<QFPatFileBean.QFPatFileServerBean>>() {
        }.getType(), callback);
    }

    public void queryPatFileByPatNumber(String patNumber, String classId, ApiCallback<ClinicalPatientFileListBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // classId only chooses the endpoint and is not sent. The equals call is made on the
        // ProjectInfo constant, so a null classId simply picks the generic endpoint.
        map.put("PatNumber", patNumber);
        get(mixInterface(ProjectInfo.QINGFENG.classId.equals(classId) ? "queryQFPatFileByPatNumber" : "queryPatFileByPatNumber"), map, new TypeToken<Result<ClinicalPatientFileListBean>>() {
        }.getType(), callback);
    }

    public void queryMyPatFile(String name, String fansNo, String classId, int beginIndex, ApiCallback<ClinicalPatientListBean> callback) {
        // Adds PatName, FansNo and ClassId to the paging map; unlike queryPatFileByPatNumber,
        // ClassId is sent as well as used to pick the endpoint.
        HashMap<String, String> map = getBaseParams(beginIndex);
        map.put("PatName", name);
        map.put("FansNo", fansNo);
        map.put("ClassId", classId);
        get(mixInterface(ProjectInfo.QINGFENG.classId.equals(classId) ? "queryMyQFPatFile" : "queryMyPatFile"), map, new TypeToken<Result<ClinicalPatientListBean>>() {
        }.getType(), callback);
    }

    public void queryMobilePhone(String phone, String classId, ApiCallback<ClinicalPhoneValidateBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The phone is checked within one ClassId, so the same number may be looked up separately
        // per class.
        map.put("MobilePhone", phone);
        map.put("ClassId", classId);
        get(mixInterface("queryMobilePhone"), map, new TypeToken<Result<ClinicalPhoneValidateBean>>() {
        }.getType(), callback);
    }

    public void queryPatNumber(String classId, ApiCallback<ClinicalPatNumberBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Only ClassId is sent; the response is read as ClinicalPatNumberBean.
        map.put("ClassId", classId);
        get(mixInterface("queryPatNumber"), map, new TypeToken<Result<ClinicalPatNumberBean>>() {
        }.getType(), callback);
    }

    public void queryMyLinChuangDoctor(String classId, int beginIndex, String name, String code, ApiCallback<ClinicalAdminViewDocBean> callback) {
        // The admin's own id comes from Account rather than from a parameter, and the hospital
        // code goes under the lowercase key hospitalCode.
        HashMap<String, String> map = getBaseParams(beginIndex);
        map.put("ClassId", classId);
        map.put("DocName", name);
        map.put("hospitalCode", code);
        map.put("FansNo", Account.getUserId());

        get(mixInterface("queryMyLinChuangDoctor"), map, new TypeToken<Result<ClinicalAdminViewDocBean>>() {
        }.getType(), callback);
    }

    //true: 按医院编码查询  false: 按医生姓名查询
    public void queryLinChuangDoctor(String search, String classId, boolean byHospital, int beginIndex, ApiCallback<ClinicalAdminViewDocBean> callback) {
        HashMap<String, String> map = getBaseParams(beginIndex);
        map.put("ClassId", classId);
        String url;
        // When byHospital is true, search holds a hospital code and goes to
        // queryDocFileByYiYuan. Otherwise it is searched as a doctor name.
        if (byHospital) {
            map.put("HospitalCode", search);
            url = mixInterface("queryDocFileByYiYuan");
        } else {
            map.put("DocName", search);
            url = mixInterface("queryLinChuangDoctor");
        }
        get(url, map, new TypeToken<Result<ClinicalAdminViewDocBean>>() {
        }.getType(), callback);
    }

    public void queryLinChuangDoctor(String name, int beginIndex, ApiCallback<ClinicalAdminViewDocBean> callback) {
        // Sends only DocName with the paging values and no ClassId, to the same endpoint the name
        // branch of the other overload uses.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("DocName", name);

        String url = mixInterface("queryLinChuangDoctor");
        get(url, params, new TypeToken<Result<ClinicalAdminViewDocBean>>() {}.getType(), callback);
    }

    public void signLinChuang(String phone, String classId, ApiCallback<NothingBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("MobilePhone", phone);
        map.put("FansNo", Account.getUserId());
        map.put("ClassId", classId);
        // UserType comes from CommonUtils.getUserType(mContext), the Context kept by BaseApi.
        map.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("signLinChuang"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    public void linChuangPassWord(String password, String classId, ApiCallback<NothingBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The same password is sent under both AdminPassWord and ClassPassword, so whichever
        // endpoint is chosen below finds it.
        map.put("AdminPassWord", password);
        map.put("ClassPassword", password);
        map.put("FansNo", Account.getUserId());
        // classId is null-checked before equals: only the LUOSHI class uses linChuangPassWord, and
        // any other value, null included, uses queryAdminPassWordByClassId.
        map.put("ClassId", classId);
        get(mixInterface(classId != null && classId.equals(ProjectInfo.LUOSHI.classId) ? "linChuangPassWord" : "queryAdminPassWordByClassId"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    public void queryLinChuangInfo(String classId, ApiCallback<ClinicalTrialDataInfoBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The caller passes only the class; who is asking is taken from Account and the user type.
        map.put("FansNo", Account.getUserId());
        map.put("UserType", CommonUtils.getUserType(mContext));
        map.put("ClassId", classId);
        get(mixInterface("queryLinChuangInfo"), map, new TypeToken<Result<ClinicalTrialDataInfoBean>>() {
        }.getType(), callback);
    }

    public void queryLinChuangClass(String fansNo, ApiCallback<ClinicalTrialDataListBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // FansNo is left out when fansNo is empty, so the request then carries only UserType.
        if (!TextUtils.isEmpty(fansNo)) {
            map.put("FansNo", fansNo);
        }
        map.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("queryLinChuangClass"), map, new TypeToken<Result<ClinicalTrialDataListBean>>() {
        }.getType(), callback);
    }

    public void saveSatisfaction(String serviceId, int satisfaction, ApiCallback<NothingBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ServiceId", serviceId);
        // The rating is sent as decimal text, so 5 becomes "5".
        map.put("Satisfaction", "" + satisfaction);
        get(mixInterface("saveSatisfaction"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    public void searchMyMembers(String fansNo, String name, ApiCallback<VIPMyMemberListBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // fansNo and name are passed as given and not URL-encoded.
        map.put("FansNo", fansNo);
        map.put("PatientName", name);

        get(mixInterface("searchMyMembers"), map, new TypeToken<Result<VIPMyMemberListBean>>() {
        }.getType(), callback);
    }

    public void queryDoctorsByNameDupRemove(String fansNo, String name, int type, int beginIndex, ApiCallback<CooperationDoctorsResp> callback) {
        // Keys here are lowercase (fansNo, name, type), unlike most other calls, and type is sent
        // as its decimal text.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("fansNo", fansNo);
        params.put("name", name);
        params.put("type", String.valueOf(type));

        String url = mixInterface("queryPartnerDocByName");
        get(url, params, new TypeToken<Result<CooperationDoctorsResp>>() {}.getType(), callback);
    }

    public void saveProgram(VIPSaveProgramRequestBean bean, ApiCallback<NothingBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Id is always sent. Each other field is added only when non-empty, so a blank field is
        // left out of the request instead of being sent as an empty value.
        map.put("Id", bean.Id);
        if (!TextUtils.isEmpty(bean.Program)) {
            map.put("Program", bean.Program);
        }
        if (!TextUtils.isEmpty(bean.ReconsTime1)) {
            map.put("ReconsTime1", bean.ReconsTime1);
        }
        if (!TextUtils.isEmpty(bean.ReconsTime2)) {
            map.put("ReconsTime2", bean.ReconsTime2);
        }
        if (!TextUtils.isEmpty(bean.ReconsTime3)) {
            map.put("ReconsTime3", bean.ReconsTime3);
        }
        if (!TextUtils.isEmpty(bean.ReconsTime4)) {
            map.put("ReconsTime4", bean.ReconsTime4);
        }
        if (!TextUtils.isEmpty(bean.ReconsSuggest1)) {
            map.put("ReconsSuggest1", bean.ReconsSuggest1);
        }
        if (!TextUtils.isEmpty(bean.ReconsSuggest2)) {
            map.put("ReconsSuggest2", bean.ReconsSuggest2);
        }
        if (!TextUtils.isEmpty(bean.ReconsSuggest3)) {
            map.put("ReconsSuggest3", bean.ReconsSuggest3);
        }
        if (!TextUtils.isEmpty(bean.ReconsSuggest4)) {
            map.put("ReconsSuggest4", bean.ReconsSuggest4);
        }

        get(mixInterface("saveProgram"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    public void queryServiceById(String serviceId, ApiCallback<VIPServiceInitRespBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Only ServiceId is sent; the response is read as VIPServiceInitRespBean.
        map.put("ServiceId", serviceId);

        get(mixInterface("queryServiceById"), map, new TypeToken<Result<VIPServiceInitRespBean>>() {
        }.getType(), callback);
    }

    public void queryCoopDocByExpertId(String expertId, String name, ApiCallback<CooperationDoctorsResp> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ExpertId", expertId);
        // The search text goes under the key word.
        map.put("word", name);

        get(mixInterface("queryCoopDocByExpertId"), map, new TypeToken<Result<CooperationDoctorsResp>>() {}.getType(), callback);
    }

    public void bindDoctor(VIPDoctorBindRequestBean bean, ApiCallback<VIPExpertListBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // CardType is concatenated to text; the three ids are passed raw.
        map.put("CardType", "" + bean.CardType);
        map.put("DoctorId", bean.DoctorId);
        map.put("ExpertId", bean.ExpertId);
        map.put("PatientId", bean.PatientId);
        get(mixInterface("bindDoctor"), map, new TypeToken<Result<VIPExpertListBean>>() {
        }.getType(), callback);
    }

    public void queryCoopDocExp(String fansNo, int beginIndex, int type, String diseaseType, ApiCallback<DoctorClinicResp> callback) {

        // Adds FansNo and diseaseType to the map from getBaseParams.
        HashMap<String, String> map = getBaseParams(beginIndex);
        map.put("FansNo", fansNo);
        map.put("diseaseType", diseaseType);

        get(mixInterface("queryCoopDocExp"), map, new TypeToken<Result<DoctorClinicResp>>() {
        }.getType(), callback);
    }

    public void queryMyMembers(int cardType, int beginIndex, ApiCallback<VIPMyMemberListBean> callback) {
        HashMap<String, String> map = getBaseParams(beginIndex);
        // DoctorId is the signed-in user from Account, and cardType goes out as MemberType.
        map.put("DoctorId", Account.getUserId());
        map.put("MemberType", "" + cardType);

        get(mixInterface("queryMyMembers"), map, new TypeToken<Result<VIPMyMemberListBean>>() {
        }.getType(), callback);
    }

    public void sendService(VIPInitServiceRequestBean bean, ApiCallback<NothingBean> callback) {
        // Runs on the caller's thread with no file parts. Name and need texts are encoded only
        // when non-null and left out otherwise, while Age and the ids are put raw.
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("Age", bean.Age);
            if (bean.DocNeed != null) {
                map.put("DocNeed", URLEncoder.encode(bean.DocNeed, "utf-8"));
            }
            if (bean.DoctorName != null) {
                map.put("DoctorName", URLEncoder.encode(bean.DoctorName, "utf-8"));
            }
            if (bean.ExpertName != null) {
                map.put("ExpertName", URLEncoder.encode(bean.ExpertName, "utf-8"));
            }
            if (bean.DocNeed != null) {
                map.put("DocNeed", URLEncoder.encode(bean.DocNeed, "utf-8"));
            }
            if (bean.PatientName != null) {
                map.put("PatientName", URLEncoder.encode(bean.PatientName, "utf-8"));
            }
            if (bean.PatNeed != null) {
                map.put("PatNeed", URLEncoder.encode(bean.PatNeed, "utf-8"));
            }
            if (bean.Gender != null) {
                map.put("Gender", URLEncoder.encode(bean.Gender, "utf-8"));
            }

            map.put("DoctorId", bean.DoctorId);
            map.put("ExpertId", bean.ExpertId);
            map.put("Ids", bean.Ids);
            map.put("PatinetId", bean.PatinetId);

            get(mixInterface("sendService"), map, new TypeToken<Result<NothingBean>>() {
            }.getType(), callback);
        } catch (Exception e) {
            // An exception here is only printed; neither get nor the callback is reached.
            System.out.println(e.getMessage());
        }
    }

    public void indexMemberService(int beginIndex, String fansNo, ApiCallback<VIPServiceBean> callback) {
        HashMap<String, String> map = getBaseParams(beginIndex);
        // FansNo is taken from Account, while the parameter named fansNo is sent under Id.
        map.put("FansNo", Account.getUserId());
        map.put("Id", fansNo);

        get(mixInterface("indexMemberService"), map, new TypeToken<Result<VIPServiceBean>>() {
        }.getType(), callback);
    }

    public void queryDoctorsByYiYuan(int beginIndex, String code, ApiCallback<CooperationDoctorsResp> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // code goes out as HospitalCode next to the paging values.
        params.put("HospitalCode", code);

        String url = mixInterface("queryDoctorsByYiYuan");
        get(url, params, new TypeToken<Result<CooperationDoctorsResp>>() {}.getType(), callback);
    }

    public void queryDoctorsByBingZhong(int beginIndex, String diseaseCode, String diseaseType, ApiCallback<DoctorListWithDiseaseBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // diseaseCode is sent as disease and diseaseType as DiseaseType, both always, even when
        // null.
        params.put("disease", diseaseCode);
        params.put("DiseaseType", diseaseType);

        String url = mixInterface("queryDoctorsByBingZhong");
        get(url, params, new TypeToken<Result<DoctorListWithDiseaseBean>>() {}.getType(), callback);
    }

    public void saveCard(VIPCardParmasBean bean, ApiCallback<IDBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Mobile, Age, DoctorId and CardType are put raw; only the name and text fields are ever
        // encoded.
        map.put("PatientMobile", bean.PatientMobile);
        map.put("Age", bean.Age);
        map.put("DoctorId", bean.DoctorId);
        map.put("MyFansNo", Account.getUserId());
        // The catch only handles UnsupportedEncodingException, so DoctorName must be non-null; a
        // null throws out of saveCard before anything is sent.
        try {
            map.put("DoctorName", URLEncoder.encode(bean.DoctorName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // FansNo and ExpertId are optional and left out when empty.
        if (!TextUtils.isEmpty(bean.FansNo)) {
            map.put("FansNo", bean.FansNo);
        }
        if (!TextUtils.isEmpty(bean.ExpertId)) {
            map.put("ExpertId", bean.ExpertId);
        }

        if (!TextUtils.isEmpty(bean.ExpertName)) {
            try {
                map.put("ExpertName", URLEncoder.encode(bean.ExpertName, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        map.put("CardType", bean.CardType);
        ArrayList<FileUploadBean> files = null;
        // Files are gathered only when imgList is non-null; an entry whose getUrl has no slash is
        // skipped, and the part index is the entry's position, as in image0, image2.
        if (bean.imgList != null) {
            files = new ArrayList<>();
            for (int i = 0; i < bean.imgList.size(); i++) {
                String f = bean.imgList.get(i).getUrl();
                if (f.contains("/")) {
                    files.add(new FileUploadBean("image" + i, new File(f)));
                }
            }
        }

        // The multipart path needs at least one file. An imgList that is null, empty or holds only
        // slash-free URLs falls through to the plain get, where the text is not encoded.
        if (files != null && files.size() > 0) {
            // The first encode that throws ends this block. Nothing is then uploaded, and the
            // callback is told of the failure.
            try {
                map.put("Need", URLEncoder.encode(bean.Need, "utf-8"));
                map.put("Name", URLEncoder.encode(bean.Name, "utf-8"));
                map.put("Gender", URLEncoder.encode(bean.Gender, "utf-8"));
                map.put("Description", URLEncoder.encode(bean.Description, "utf-8"));
            } catch (Exception e) {
                fail(callback);
                return;
            }
            uploadFiles(mixUploadParams("saveCard"), map, files, new TypeToken<Result<IDBean>>() {
            }.getType(), callback);
        } else {
            // In this branch Need, Name, Gender and Description go raw and may be null.
            map.put("Need", bean.Need);
            map.put("Name", bean.Name);
            map.put("Gender", bean.Gender);
            map.put("Description", bean.Description);
            get(mixInterface("saveCard"), map, new TypeToken<Result<IDBean>>() {
            }.getType(), callback);
        }
    }

    public void queryCardType(ApiCallback<CardInfoListBean> callback) {
        get(mixInterface("queryCardType"), null, new TypeToken<Result<CardInfoListBean>>() {
        }.getType(), callback);
    }

    public void queryDoctorsByHuoYue(int beginIndex, int sortType, ApiCallback<CooperationDoctorsResp> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        // sortType goes out as its decimal text under Type.
        params.put("Type", "" + sortType);

        String url = mixInterface("queryDoctorsByHuoYue");
        get(url, params, new TypeToken<Result<CooperationDoctorsResp>>() {}.getType(), callback);
    }

    public void queryDoctorsByDistance(int beginIndex, int sortType, ApiCallback<CooperationDoctorsResp> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        // Same parameters as queryDoctorsByHuoYue; only the endpoint differs.
        params.put("Type", "" + sortType);

        String url = mixInterface("queryDoctorsByDistance");
        get(url, params, new TypeToken<Result<CooperationDoctorsResp>>() {}.getType(), callback);
    }

    public void queryBangDoctor(String name, String classId, ApiCallback<BangDoctorsBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The signed-in user is sent as PatientId; ClassId is added only when non-empty.
        map.put("PatientId", Account.getUserId());
        map.put("Name", name);
        if (!TextUtils.isEmpty(classId)) {
            map.put("ClassId", classId);
        }
        get(mixInterface("queryBangDoctor"), map, new TypeToken<Result<BangDoctorsBean>>() {
        }.getType(), callback);
    }

    public void queryDoctors(int beginIndex, String name, ApiCallback<DoctorListWithDiseaseBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // Name is always put, even when null or empty.
        params.put("Name", name);
        params.put("FansNo", Account.getUserId());

        String url = mixInterface("queryDoctors");
        get(url, params, new TypeToken<Result<DoctorListWithDiseaseBean>>() {}.getType(), callback);
    }

    public void queryExperts(int beginIndex, int type, int sortType, String diseaseCode, String diseaseType, ApiCallback<DoctorListWithDiseaseBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        // disease and DiseaseType are each optional; Type is always sent as decimal text.
        if (!TextUtils.isEmpty(diseaseCode)) {
            params.put("disease", diseaseCode);
        }
        if (!TextUtils.isEmpty(diseaseType)) {
            params.put("DiseaseType", diseaseType);
        }
        params.put("Type", "" + type);

        String url = mixInterface("queryExperts");
        get(url, params, new TypeToken<Result<DoctorListWithDiseaseBean>>() {}.getType(), callback);
    }

    public void queryMyRecord(int beginIndex, ApiCallback<BuyRecordListBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // Adds only the signed-in FansNo to the paging map.
        params.put("FansNo", Account.getUserId());

        String url = mixInterface("queryMyRecord");
        get(url, params, new TypeToken<Result<BuyRecordListBean>>() {}.getType(), callback);
    }

    public void receiveDayAwards(int type, ApiCallback<ReceiveAwardsBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("FansNo", Account.getUserId());
        map.put("UserType", CommonUtils.getUserType(mContext));
        // type 0 claims the daily award; any other value claims the weekly one.
        if (type == 0) {
            get(mixInterface("receiveDayAwards"), map, new TypeToken<Result<ReceiveAwardsBean>>() {
            }.getType(), callback);
        } else {
            get(mixInterface("receiveWeekAwards"), map, new TypeToken<Result<ReceiveAwardsBean>>() {
            }.getType(), callback);
        }
    }

    public void taskIndex(int type, ApiCallback<TaskOnLineListBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("FansNo", Account.getUserId());
        map.put("UserType", CommonUtils.getUserType(mContext));
        // Same selection as receiveDayAwards: 0 loads the daily task list and any other value the
        // weekly one.
        if (type == 0) {
            get(mixInterface("taskIndex"), map, new TypeToken<Result<TaskOnLineListBean>>() {
            }.getType(), callback);
        } else {
            get(mixInterface("taskIndexWeek"), map, new TypeToken<Result<TaskOnLineListBean>>() {
            }.getType(), callback);
        }
    }

    public void buyRes(String productId, String address, String name, String phone, String color, String size, String number, ApiCallback<NothingBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // All order fields go raw, and the quantity goes under the lowercase key pronumber.
        map.put("ProductId", productId);
        map.put("FansNo", Account.getUserId());
        map.put("FansAddress", address);
        map.put("FansName", name);
        map.put("FansTelphone", phone);
        map.put("ProductColor", color);
        map.put("ProductSize", size);
        map.put("pronumber", number);
        get(mixInterface("buyRes"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    public void queryProductById(String productId, ApiCallback<ProductInfoOutBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ProductId", productId);
        // The product id is sent together with the signed-in FansNo.
        map.put("FansNo", Account.getUserId());
        get(mixInterface("queryProductById"), map, new TypeToken<Result<ProductInfoOutBean>>() {
        }.getType(), callback);
    }

    public void queryProducts(int beginIndex, ApiCallback<ProductListBean> callback) {
        HashMap<String, String> map = getBaseParams(beginIndex);
        // Adds UserType and FansNo to the paging map.
        map.put("UserType", CommonUtils.getUserType(mContext));
        map.put("FansNo", Account.getUserId());
        get(mixInterface("queryProducts"), map, new TypeToken<Result<ProductListBean>>() {
        }.getType(), callback);
    }

    public void queryNoReadMessage(ApiCallback<NoReadMsgBean> callback) {
        String fansNo = Account.getUserId();
        // With no signed-in id, TextUtils.isEmpty treats null and "" alike and the method returns
        // without a request and without calling the callback.
        if (TextUtils.isEmpty(fansNo)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("FansNo", fansNo);
        map.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("queryNoReadMessage"), map, new TypeToken<Result<NoReadMsgBean>>() {
        }.getType(), callback);
    }

    public void getHomePageData(ApiCallback<HomePageBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", Account.getUserId());
        // The user type is sent with the id.
        params.put("UserType", CommonUtils.getUserType(mContext));

        String url = mixInterface("mainPageQuanNew");
        get(url, params, new TypeToken<Result<HomePageBean>>() {}.getType(), callback);
    }

    public void getHistoryActList(int beginIndex, ApiCallback<HistoryListActBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // Only UserType is added to the paging map.
        params.put("UserType", CommonUtils.getUserType(mContext));

        String url = mixInterface("queryActs");
        get(url, params, new TypeToken<Result<HistoryListActBean>>() {}.getType(), callback);
    }

    public void getDoctorTopicList(int beginIndex, int topicType, ApiCallback<DoctorTopicListBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("UserType", CommonUtils.getUserType(mContext));
        // topicType goes out as its decimal text under TopicType.
        params.put("TopicType", "" + topicType);

        String url = mixInterface("queryTopics");
        get(url, params, new TypeToken<Result<DoctorTopicListBean>>() {}.getType(), callback);
    }

    public void getTaskList(int beginIndex, ApiCallback<TaskListBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // Same parameters as getHistoryActList, with a different endpoint and bean.
        params.put("UserType", CommonUtils.getUserType(mContext));

        String url = mixInterface("queryTasks");
        get(url, params, new TypeToken<Result<TaskListBean>>() {}.getType(), callback);
    }

    public void getTouTiaoList(int beginIndex, ApiCallback<TouTiaoListBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // Paging map plus UserType.
        params.put("UserType", CommonUtils.getUserType(mContext));

        String url = mixInterface("queryShowsNew");
        get(url, params, new TypeToken<Result<TouTiaoListBean>>() {}.getType(), callback);
    }

    public void getHistoryActInfo(String actId, ApiCallback<HistoryActInfoBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserType", CommonUtils.getUserType(mContext));
        // Only the user type and activity id are sent, with no FansNo.
        map.put("ActId", actId);
        get(mixInterface("historyActQuanNew"), map, new TypeToken<Result<HistoryActInfoBean>>() {
        }.getType(), callback);
    }

    public void getTujiList(String actId, int beginIndex, ApiCallback<TuJiListBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("UserType", CommonUtils.getUserType(mContext));
        // Paging map plus UserType and ActId.
        params.put("ActId", actId);

        String url = mixInterface("livePicks");
        get(url, params, new TypeToken<Result<TuJiListBean>>() {}.getType(), callback);
    }

    public void getSigninData(ApiCallback<SigninDataBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserType", CommonUtils.getUserType(mContext));
        // Reads the sign-in state from payDay; the sign-in itself is doSignin.
        params.put("FansNo", Account.getUserId());

        String url = mixInterface("payDay");
        get(url, params, new TypeToken<Result<SigninDataBean>>() {}.getType(), callback);
    }

    public void doSignin(ApiCallback<DoSigninBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Sends only FansNo, with no UserType.
        params.put("FansNo", Account.getUserId());

        String url = mixInterface("signPayDay");
        get(url, params, new TypeToken<Result<DoSigninBean>>() {}.getType(), callback);
    }

    public void getActTrain(ApiCallback<ActTrainBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserType", CommonUtils.getUserType(mContext));
        // Same two parameters as getLiveInfo, to futureActQuanNew.
        params.put("FansNo", Account.getUserId());

        String url = mixInterface("futureActQuanNew");
        get(url, params, new TypeToken<Result<ActTrainBean>>() {}.getType(), callback);
    }

    public void getHistoryMessage(String startDay, ApiCallback<HistoryMessageBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("FansNo", Account.getUserId());
        // startDay is passed through as given.
        params.put("StartDay", startDay);

        String url = mixInterface("historyNoActIndexQuanNew");
        get(url, params, new TypeToken<Result<HistoryMessageBean>>() {}.getType(), callback);
    }

    public void getLiveInfo(ApiCallback<LiveInfo> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));

        String url = mixInterface("liveInfo");
        get(url, params, new TypeToken<Result<LiveInfo>>() {}.getType(), callback);
    }

    public void joinAct(String phone, String actId, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The phone goes under FansTelphone and the request targets signUp.
        params.put("FansTelphone", phone);
        params.put("FansNo", Account.getUserId());
        params.put("ActId", actId);

        String url = mixInterface("signUp");
        get(url, params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }

    public void updataOnlineCount(ApiCallback<UpdataOlineItem> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the user and type to queryOnLineFans.
        params.put("FansNo", Account.getUserId());
        params.put("UserType", CommonUtils.getUserType(mContext));

        String url = mixInterface("queryOnLineFans");
        get(url, params, new TypeToken<Result<UpdataOlineItem>>() {}.getType(), callback);
    }

    public void getNear(int type, String lon, String lat, int beginIndex, ApiCallback<NearByListBean> callback) {
        // Builds its paging keys by hand instead of using getBaseParams, with the page size fixed
        // at 50; coordinates are passed as the caller's strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("FansNo", Account.getUserId());
        map.put("UserType", CommonUtils.getUserType(mContext));
        map.put("QueryUserType", "" + type);
        map.put("Longitude", lon);
        map.put("Latitude", lat);
        map.put("BeginIndex", "" + beginIndex);
        map.put("Number", "50");

        String url = mixInterface("queryNearPeople");
        get(url, map, new TypeToken<Result<NearByListBean>>() {}.getType(), callback);
    }

    public void getFamousDoctor(int beginIndex, ApiCallback<FamousDoctorListBean> callback) {
        // Only the paging map is sent.
        HashMap<String, String> params = getBaseParams(beginIndex);

        String url = mixInterface("queryMingyiSort");
        get(url, params, new TypeToken<Result<FamousDoctorListBean>>() {}.getType(), callback);
    }

    public void sendOpinionFeedBack(String feedBack, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", Account.getUserId());
        // Feedback text goes raw, not URL-encoded.
        params.put("Content", feedBack);

        String url = mixInterface("saveFeedBack");
        get(url, params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }

    public void checkAppUpdate(String versionName, ApiCallback<AppUpdateBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The current version name goes under lowercase versionName next to UserType.
        params.put("versionName", versionName);
        params.put("UserType", CommonUtils.getUserType(mContext));

        String url = mixInterface("checkAppUpdate");
        get(url, params, new TypeToken<Result<AppUpdateBean>>() {}.getType(), callback);
    }

    public void importInviteCode(String code, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", Account.getUserId());
        // The code goes under InvCode to fillInCode.
        params.put("InvCode", code);

        String url = mixInterface("fillInCode");
        get(url, params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }

    public void getInviteCode(ApiCallback<InviteCodeBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Sends only FansNo, to generateCode.
        params.put("FansNo", Account.getUserId());

        String url = mixInterface("generateCode");
        get(url, params, new TypeToken<Result<InviteCodeBean>>() {}.getType(), callback);
    }

    public void getToutiaoInfo(String id, ApiCallback<TouTiaoContentBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The item id goes under ShowId.
        params.put("ShowId", id);
        String url = mixInterface("queryShowById");
        get(url, params, new TypeToken<Result<TouTiaoContentBean>>() {}.getType(), callback);
    }

    public void queryByNameDoctorList(String doctorName, int beginIndex, int pageNumber, int type, ApiCallback<ConsultTypeDoctorListResp> callback) {
        // Uses lowercase beginIndex and number keys with a caller-chosen page size: beginIndex 20
        // and pageNumber 10 send "20" and "10".
        HashMap<String, String> params = new HashMap<>();
        params.put("name", doctorName);
        params.put("beginIndex", beginIndex + "");
        params.put("number", pageNumber + "");
        params.put("type", type + "");
        String url = mixInterface("queryDoctorByName");
        get(url, params, new TypeToken<Result<ConsultTypeDoctorListResp>>() {}.getType(), callback);
    }

    public void queryCityList(int beginIndex, int pageNumber, ApiCallback<CityListResp> callback) {
        // Paging is built the same way as queryByNameDoctorList, with no other filter.
        HashMap<String, String> params = new HashMap<>();
        params.put("beginIndex", beginIndex + "");
        params.put("number", pageNumber + "");
        String url = mixInterface("queryCityList");
        get(url, params, new TypeToken<Result<CityListResp>>() {}.getType(), callback);
    }

    public void queryHospitalList(String cityCode, int beginIndex, int pageNumber, ApiCallback<HospitalListResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        // cityCode narrows the list to one city's hospitals.
        params.put("cityCode", cityCode);
        params.put("beginIndex", beginIndex + "");
        params.put("number", pageNumber + "");
        String url = mixInterface("queryHospitalList");
        get(url, params, new TypeToken<Result<HospitalListResp>>() {}.getType(), callback);
    }

    public void queryConsociationDoctor(String fansNo, int beginIndex, ApiCallback<TotalConsoDoctorBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // Concatenation turns a null fansNo into the text "null" instead of leaving the key out.
        params.put("fansNo", fansNo + "");
        String url = mixInterface("queryCanCoopDoctors");
        get(url, params, new TypeToken<Result<TotalConsoDoctorBean>>() {}.getType(), callback);
    }

    public void operateConsociationDoctor(String type, String fansNo, String toFansNo, int partnerType, String requestContent, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // fansNo is sent as myFansNo and the other doctor as toFansNo; partnerType goes as decimal
        // text.
        params.put("type", type);
        params.put("myFansNo", fansNo);
        params.put("toFansNo", toFansNo);
        params.put("partnerType", String.valueOf(partnerType));
        params.put("requestContent", requestContent);
        String url = mixInterface("operCoopDoctor");
        get(url, params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }

    /**
     * The callback comes first in the parameter list here, unlike the other methods.
     */
    public void loadNetDoctorClinicTime(ApiCallback<ClinicTimeResp> callback, String doctorId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId);
        String url = mixInterface("queryDoctorClinicTime");
        get(url, map, new TypeToken<Result<ClinicTimeResp>>() {
        }.getType(), callback);
    }


    public void loadDepartment(ApiCallback<DepartmentResp> callback) {
        // Sends an empty map rather than the null the other parameterless calls pass.
        HashMap<String, String> map = new HashMap<>();
        String url = mixInterface("queryAllDepartment");
        get(url, map, new TypeToken<Result<DepartmentResp>>() {
        }.getType(), callback);
    }

    public void queryExpertDoctor(int beginIndex, ApiCallback<ConsultTypeDoctorListResp> callback) {
        // Only the paging map is sent.
        HashMap<String, String> map = getBaseParams(beginIndex);
        String url = mixInterface("queryDocAllMingyi");
        get(url, map, new TypeToken<Result<ConsultTypeDoctorListResp>>() {
        }.getType(), callback);
    }

    public void shareCountAdd(String id, String type, ApiCallback<NothingBean> callback) {
        // The nickname from Account is sent with the id.
        HashMap<String, String> map = new HashMap<>();
        map.put("Id", id);
        map.put("ShareType", type);
        map.put("FansNo", Account.getUserId());
        map.put("NickName", Account.getNickName());
        String url = mixInterface("shareCountAdd");
        get(url, map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    /**
     * The local file at path is uploaded as the part "voice" under the fixed file name "voice.amr".
     */
    public void upDataVoice(String path, String consNumber, ApiCallback<UpDataVoiceResp> callback) {
        // Runs on the caller's thread; the path is wrapped in a File as given, with no compression
        // or slash check.
        HashMap<String, String> map = new HashMap<>();
        map.put("consNumber", consNumber);
        map.put("fileName", "voice.amr");
        ArrayList<FileUploadBean> files = new ArrayList<>();
        files.add(new FileUploadBean("voice", new File(path)));
        uploadFiles(mixUploadParams("doctorVoiceUpload"), map, files, new TypeToken<Result<UpDataVoiceResp>>() {
        }.getType(), callback);
    }

    public void queryCategoryExpertDoctor(int beginIndex, String categoryType, ApiCallback<ConsultTypeDoctorListResp> callback) {
        // categoryType is sent as consType with the paging values.
        HashMap<String, String> map = getBaseParams(beginIndex);
        map.put("consType", categoryType);
        String url = mixInterface("queryExpertsByConsType");
        get(url, map, new TypeToken<Result<ConsultTypeDoctorListResp>>() {
        }.getType(), callback);
    }

    public void deleteMessage(String messageId, ApiCallback<NothingBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The message id goes under MId, with the signed-in FansNo.
        map.put("MId", messageId);
        map.put("FansNo", Account.getUserId());
        get(mixInterface("deleteMessage"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    public void changeOpinionImages(String doctorId, String opinionId, String images, ApiCallback<NothingBean> callback) {
        // doctorId goes as fansNo, opinionId as recordId, and images is sent as a single string
        // under imgs.
        HashMap<String, String> map = new HashMap<>();
        map.put("fansNo", doctorId);
        map.put("recordId", opinionId);
        map.put("imgs", images);
        get(mixInterface("expertUploadAnsImsg"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }

    public void queryOfflinePatientByDoctor(String doctorId, String patientId, ApiCallback<OfflineRecordBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Each id is optional and added only when non-empty; with both empty the map is empty.
        if (!TextUtils.isEmpty(doctorId)) {
            map.put("doctorId", doctorId);
        }

        if (!TextUtils.isEmpty(patientId)) {
            map.put("patientId", patientId);
        }

        get(mixInterface("queryOfflinePatientByDoctor"), map, new TypeToken<Result<OfflineRecordBean>>() {
        }.getType(), callback);
    }

    public void queryOffLineRecord(long offlineId, ApiCallback<OfflineRecordBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The long id is sent as its decimal text.
        map.put("offlineId", String.valueOf(offlineId));
        get(mixInterface("viewOfflinePatient"), map, new TypeToken<Result<OfflineRecordBean>>() {
        }.getType(), callback);
    }

    // 更新时把已在服务器上的图片地址以逗号拼接放入 serverImageKey，本地图片按 fileKey+序号 上传
    private void picExec(ClinicalFileInfoRequestBean.ImageList group, int type,
                         HashMap<String, String> map, ArrayList<FileUploadBean> files,
                         String serverImageKey, String fileKey, int index) {
        // Does nothing when group or its imgList is null. A compression failure (IOException) is
        // passed on to the caller, so the request is not sent without the rest of this group.
        try {
            if (group != null && group.imgList != null) {
                String serverImage = "";
                // Works on a copy, so removals below leave group.imgList unchanged.
                final List<String> list = new ArrayList<>();
                list.addAll(group.imgList);

                // Only an update (type 1) moves server URLs into serverImageKey; for other types
                // they stay in list and are passed over by the http check further down.
                if (type == 1) {
                    for (int j = 0; j < list.size(); j++) {
                        String path = list.get(j);
                        if (path.startsWith("https://") || path.startsWith("http://")) {
                            serverImage += "," + path;
                            list.remove(j);
                            j--;
                        }
                    }
                    if (!TextUtils.isEmpty(serverImage)) {
                        map.put(serverImageKey, serverImage.startsWith(",") ? serverImage.substring(1) : serverImage);
                    }
                }


                for (int j = 0; j < list.size(); j++) {
                    String path = list.get(j);
                    if (!path.startsWith("http")) {
                        FileUploadBean fileUploadBean = new FileUploadBean(fileKey + (j + index), null);
                        if (group.isOriginal) {
                            fileUploadBean.setFile(new File(path));
                        } else {
                            // Luban's get() compresses synchronously on the caller's thread and
                            // may throw IOException.
                            fileUploadBean.setFile(Luban.with(mContext).load(new File(path)).get());
                        }
                        files.add(fileUploadBean);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Wrapping the checked IOException as an unchecked IllegalStateException lets it leave
            // picExec without a throws clause; the catch (Exception) in saveQFPatFile then reaches
            // fail(callback).
            throw new IllegalStateException(e);
        }
    }
}
