/*
 * Lists a doctor's clinic patients page by page and saves offline patient records, both through
 * BaseApi.get.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.doctor.bean.MyClinicBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The doctor's patients: the fans that came through the clinic and the offline records.
 */
public class PatientReq extends BaseApi {
    private static PatientReq instance;

    private PatientReq(Context context) {
        super(context);
    }

    public static PatientReq getInstance(Context context) {
        if (instance == null) {
            instance = new PatientReq(context);
        }
        return instance;
    }

    public void queryMyClinicTransList(String fansNo, int beginIndex, ApiCallback<MyClinicBean> callback) {
        // fansNo picks the doctor, and beginIndex is the row offset handed to getBaseParams.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", fansNo);
        get(mixInterface("queryMyClinicTransList"), params, new TypeToken<Result<MyClinicBean>>() {}.getType(), callback);
    }

    /**
     * Record: the record as JSON; the server changes the fields it holds (phone excepted).
     */
    public void saveOffLinePatientRecord(PatientRecordEntity record, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // A new Gson turns the whole record into one parameter. Fields that Gson skips, such as
        // transient ones or nulls under its default settings, do not reach the server.
        params.put("Record", new Gson().toJson(record));
        get(mixInterface("saveOfflinePatient"), params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }
}
