/*
 * Sends the two login calls through BaseApi.get, and both parse a Result<BasicInfoResp> for the
 * callback.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Login requests: the code sent to a phone, and the login with that code that answers the user's BasicInfoResp.
 */
public class LoginReq extends BaseApi {
    private static LoginReq instance;

    private LoginReq(Context context) {
        super(context);
    }

    public static LoginReq getInstance(Context context) {
        if (instance == null) {
            // Only the application context reaches the constructor, so the instance kept for the
            // process holds no Activity.
            instance = new LoginReq(context.getApplicationContext());
        }
        return instance;
    }

    public void login(String mobile, String code, double lat, double lng, ApiCallback<BasicInfoResp> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Mobile", mobile);
        map.put("Code", code);
        // Coordinates go as decimal text: String.valueOf(31.2) gives "31.2".
        map.put("Latitude", String.valueOf(lat));
        map.put("Longitude", String.valueOf(lng));
        get(mixInterface("login"), map, new TypeToken<Result<BasicInfoResp>>() {
        }.getType(), callback);
    }

    /**
     * This sends the same Mobile and Code keys as login, but to another endpoint and without the
     * position.
     */
    public void securityCode(String mobile, String code, ApiCallback<BasicInfoResp> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Mobile", mobile);
        map.put("Code", code);
        get(mixInterface("securityCode"), map, new TypeToken<Result<BasicInfoResp>>() {
        }.getType(), callback);
    }
}
