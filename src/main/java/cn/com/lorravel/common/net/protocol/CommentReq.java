/*
 * Reads and posts comments through BaseApi.get. The two list calls start from the map that
 * getBaseParams builds for beginIndex and then add their filters. doComment builds its own map and
 * signs the comment with the account from Account.getUserId(). Replies are parsed as
 * Result<CommentListBean> or Result<NothingBean>.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.CommentListBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.Account;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Comments on content (news, videos, activities ...) and patients' comments on a doctor.
 */
public class CommentReq extends BaseApi {
    private static CommentReq instance;

    private CommentReq(Context context) {
        super(context);
    }

    public static CommentReq getInstance(Context context) {
        // The instance is built lazily, once; only the first Context passed reaches the
        // constructor.
        if (instance == null) {
            instance = new CommentReq(context);
        }
        return instance;
    }

    /**
     * cType says what is commented on, id which one of them.
     */
    public void getComment(int cType, String id, int beginIndex, ApiCallback<CommentListBean> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("CType", String.valueOf(cType));
        params.put("Id", id);
        get(mixInterface("queryComments"), params, new TypeToken<Result<CommentListBean>>() {}.getType(), callback);
    }

    /**
     * cid is the comment answered, "0" for none.
     */
    public void doComment(int cType, String id, String cid, String content, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("CType", String.valueOf(cType));
        params.put("Id", id);
        params.put("Cid", cid);
        params.put("Content", content);
        // The author is always the signed-in account, read when the call is made, so no user id is
        // passed in and a signed-out state sends whatever Account returns.
        params.put("FansNo", Account.getUserId());
        get(mixInterface("doComment"), params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }

    public void getPatientComment(String doctorId, int beginIndex, ApiCallback<CommentListBean> callback) {
        // Unlike getComment, this sends no CType; the doctor's id alone picks the comments, paged
        // from beginIndex.
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("DoctorId", doctorId);
        get(mixInterface("queryPatientComments"), params, new TypeToken<Result<CommentListBean>>() {}.getType(), callback);
    }
}
