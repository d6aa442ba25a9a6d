/*
 * Sends the pay calls, and the project-class queries around them, through BaseApi.get. The three
 * pay methods differ only in endpoint name. Each hands its arguments to pay, which builds one map
 * with all eight keys and parses the reply as Result<String>, the status text. The other calls
 * read the doctor's consultation settings, list a project class's experts, and hand a paid
 * consultation on to an expert.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.Account;

/**
 * Paying for a consultation. A pay call answers a status: "0" paid, "1" the price changed, "2" it
 * is free now.
 */
public class PayReq extends BaseApi {
    private static PayReq instance;

    private PayReq(Context context) {
        super(context);
    }

    public static PayReq getInstance(Context context) {
        if (instance == null) {
            instance = new PayReq(context);
        }
        return instance;
    }

    public void wechatPayNew(String classId, String patientId, String doctorId, String expertId, int consType, String consNumber, int price, ApiCallback<String> callback) {
        pay("wechatPayNew", classId, patientId, doctorId, expertId, consType, consNumber, price, callback);
    }

    public void unionPayNew(String classId, String doctorId, String expertId, int consType, String consNumber, int price, ApiCallback<String> callback) {
        // No patient is taken here; pay still puts PatientId into the map, with a null value.
        pay("unionPayNew", classId, null, doctorId, expertId, consType, consNumber, price, callback);
    }

    public void freeOfCharge(String classId, String patientId, String doctorId, String expertId, int consType, String consNumber, int price, ApiCallback<String> callback) {
        pay("freeOfCharge", classId, patientId, doctorId, expertId, consType, consNumber, price, callback);
    }

    /**
     * Every key is put even when its value is null, so all three endpoints get the same parameter
     * set. FansNo is the signed-in account, read when the call is made.
     */
    private void pay(String name, String classId, String patientId, String doctorId, String expertId, int consType, String consNumber, int price, ApiCallback<String> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("FansNo", Account.getUserId());
        map.put("ClassId", classId);
        map.put("PatientId", patientId);
        map.put("DoctorId", doctorId);
        map.put("ExpertId", expertId);
        // Numbers become text: consType 2 is sent as "2", and price 1500 as "1500".
        map.put("ConsType", String.valueOf(consType));
        map.put("ConsNumber", consNumber);
        map.put("Price", String.valueOf(price));
        get(mixInterface(name), map, new TypeToken<Result<String>>() {
        }.getType(), callback);
    }

    /**
     * The signed-in doctor's consultation settings of each project class he is in.
     */
    public void queryLinConsPrices(ApiCallback<List<DoctorClinicResp.LinPriceBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fansNo", Account.getUserId());
        get(mixInterface("queryLinConsPrices"), map, new TypeToken<Result<List<DoctorClinicResp.LinPriceBean>>>() {
        }.getType(), callback);
    }

    /**
     * The experts (DoctorType 3) of the project class, to consult or book.
     */
    public void queryLinChuangExperts(String classId, ApiCallback<List<DoctorEntity>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Only the class is sent; the reply is the list of that class's experts.
        map.put("ClassId", classId);
        get(mixInterface("queryLinChuangExperts"), map, new TypeToken<Result<List<DoctorEntity>>>() {
        }.getType(), callback);
    }

    /**
     * The doctor takes the paid consultation and passes it on to the expert.
     */
    public void docAcceptAndToExp(String classId, String consNumber, String patientId, ApiCallback<NothingBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The acting doctor is the signed-in account; the expert is not named in the call.
        map.put("FansNo", Account.getUserId());
        map.put("ClassId", classId);
        map.put("ConsNumber", consNumber);
        map.put("PatientId", patientId);
        get(mixInterface("docAcceptAndToExp"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }
}
