/*
 * Single shared requester for the doctor's own data. Each method builds a string map of parameters
 * and names the endpoint through mixInterface. It then calls get with a Gson TypeToken of Result
 * wrapping the expected payload, so the reply is parsed into that type and handed to the caller's
 * ApiCallback. The presenters reach it through getInstance with the application context.
 */
package cn.com.lorravel.doctor.net.protocol;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import cn.com.lorravel.common.bean.OutpatientEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.doctor.bean.IncomesInfoEntity;

/**
 * The doctor's own data: income, clinic timetable.
 */
public class DoctorInfoReq extends BaseApi {
    private static DoctorInfoReq instance;

    private DoctorInfoReq(Context context) {
        super(context);
    }

    public static DoctorInfoReq getInstance(Context context) {
        // The first context passed in is kept for the life of the process, and later contexts are
        // ignored. This is why the callers pass getApplicationContext.
        if (instance == null) {
            instance = new DoctorInfoReq(context);
        }
        return instance;
    }

    /**
     * The doctor's income per month, newest first.
     */
    public void queryDoctorIncome(String fansNo, ApiCallback<List<IncomesInfoEntity>> callback) {
        // A plain map is used here, with no paging base, because this query returns every month at
        // once.
        HashMap<String, String> map = new HashMap<>();
        map.put("FansNo", fansNo);
        get(mixInterface("queryDoctorIncome"), map, new TypeToken<Result<List<IncomesInfoEntity>>>() {
        }.getType(), callback);
    }

    /**
     * One page of the doctor's income rows of a month (time: yyyy-MM).
     */
    public void queryDoctorMonthIncomeDetail(String fansNo, String time, int beginIndex, int count, ApiCallback<InComesInfoResp> callback) {
        // getBaseParams(beginIndex) supplies the paging start. Number then sets how many rows this
        // page should hold.
        HashMap<String, String> map = getBaseParams(beginIndex);
        map.put("Number", String.valueOf(count));
        map.put("FansNo", fansNo);
        map.put("Time", time);
        get(mixInterface("queryDoctorMonthIncomeDetail"), map, new TypeToken<Result<InComesInfoResp>>() {
        }.getType(), callback);
    }

    /**
     * Saves the clinic addresses of the days in entity's weeks (type 1 this week, 2 the next).
     */
    public void saveDoctorClinicTime(String fansNo, OutpatientEntity entity, ApiCallback<NothingBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("FansNo", fansNo);
        // The open times are sent as one JSON string built by Gson, because the parameter map only
        // holds strings.
        map.put("OpenTimes", new Gson().toJson(entity.getOpenTimes()));
        get(mixInterface("saveDoctorClinicTime"), map, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
    }
}
