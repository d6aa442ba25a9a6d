/*
 * Reads and changes doctor data through BaseApi.get, one endpoint per method. doctorQuerySelf and
 * queryDoctorInfo both send only a FansNo, but they parse into different types: the stored Doctor
 * bean for one's own profile, and DoctorEntity for another doctor. updateDoctorInfo and
 * offLineCertified write. The cooperation list is paged by row offset.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.bean.OffLineEntity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The doctor's own profile and cooperations.
 */
public class DoctorReq extends BaseApi {
    private static DoctorReq instance;

    private DoctorReq(Context context) {
        super(context);
    }

    public static DoctorReq getInstance(Context context) {
        if (instance == null) {
            instance = new DoctorReq(context);
        }
        return instance;
    }

    public void doctorQuerySelf(String userId, ApiCallback<Doctor> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", userId);
        get(mixInterface("doctorQuerySelf"), params, new TypeToken<Result<Doctor>>() {}.getType(), callback);
    }

    /** Another doctor as lists show him, with his DoctorType. */
    public void queryDoctorInfo(String fansNo, ApiCallback<DoctorEntity> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", fansNo);
        get(mixInterface("queryDoctorInfo"), params, new TypeToken<Result<DoctorEntity>>() {}.getType(), callback);
    }

    /**
     * Sets one profile field per call, named by key, for the signed-in account; several changes
     * need several calls, each with its own reply.
     */
    public void updateDoctorInfo(String key, String value, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", Account.getUserId());
        params.put("Key", key);
        params.put("Value", value);
        get(mixInterface("updateDoctorInfo"), params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }

    /**
     * page counts pages of number rows from 0.
     */
    public void queryAlreadyCooperationDoctors(int number, int page, String fansNo, ApiCallback<CooperationDoctorsResp> callback) {
        // getBaseParams gets a row offset, not a page number: number 10 and page 2 give 20. The
        // product is an int, so it wraps for very large values.
        HashMap<String, String> params = getBaseParams(page * number);
        params.put("Number", String.valueOf(number));
        // The expert is the fansNo argument, not the signed-in account.
        params.put("ExpertId", fansNo);
        get(mixInterface("queryAlreadyCooperationDoctors"), params, new TypeToken<Result<CooperationDoctorsResp>>() {}.getType(), callback);
    }

    public void offLineCertified(OffLineEntity entity, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // fansNo goes through String.valueOf, so a numeric id is sent as its digits; the other
        // entity fields go as they are, nulls included.
        params.put("FansNo", String.valueOf(entity.fansNo));
        params.put("Name", entity.name);
        params.put("Hospital", entity.hospital);
        params.put("Department", entity.department);
        params.put("Gender", entity.gender);
        params.put("Title", entity.title);
        params.put("DepartmentPhone", entity.departmentPhone);
        get(mixInterface("offLineCertified"), params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }
}
