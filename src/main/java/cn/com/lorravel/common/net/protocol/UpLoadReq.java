/*
 * Builds multipart picture uploads. A caller passes ids and local file paths, and files() turns
 * each path into a part named by its place in the list. Each public method fills a map of text
 * parameters and hands it, the parts and a Gson TypeToken for the reply type to
 * BaseApi.uploadFiles. One shared instance is made on the first getInstance call and reused after
 * that.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.UpLoadCallBackBean;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Multipart uploads of local pictures: one file part "image<i>" per picture.
 */
public class UpLoadReq extends BaseApi {
    private static UpLoadReq instance;

    private UpLoadReq(Context context) {
        super(context);
    }

    /**
     * Keeps the context of the first call; contexts passed on later calls are ignored.
     */
    public static UpLoadReq getInstance(Context context) {
        if (instance == null) {
            instance = new UpLoadReq(context);
        }
        return instance;
    }

    /**
     * Names parts by index in list order: paths ["a.jpg", "b.jpg"] give image0 and image1. An
     * empty list gives no parts, and a null list throws NullPointerException at size().
     */
    private static ArrayList<FileUploadBean> files(List<String> paths) {
        ArrayList<FileUploadBean> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            files.add(new FileUploadBean("image" + i, new File(paths.get(i))));
        }
        return files;
    }

    public void upLoadAvatar(String userId, String type, String localPath, ApiCallback<UpLoadCallBackBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", userId);
        params.put("Type", type);
        // The single path becomes part image0. The anonymous TypeToken subclass keeps the generic
        // Result<UpLoadCallBackBean> type at runtime, so the reply can be parsed into it.
        uploadFiles(mixUploadParams("upLoadAvatar"), params, files(Collections.singletonList(localPath)),
                new TypeToken<Result<UpLoadCallBackBean>>() {}.getType(), callback);
    }

    /**
     * currentImages: the record's URLs joined by commas; the reply lists them followed by the new ones.
     */
    public void updataOfflinePatientRecordImages(String userId, String recordId, String currentImages, List<String> localPaths,
                                                 ApiCallback<UpLoadImagesResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", userId);
        params.put("RecordId", recordId);
        // currentImages is sent unchanged, so the caller must already have joined the URLs with
        // commas.
        params.put("Images", currentImages);
        uploadFiles(mixUploadParams("updataOfflinePatientRecordImages"), params, files(localPaths),
                new TypeToken<Result<UpLoadImagesResp>>() {}.getType(), callback);
    }

    /**
     * gridType "1".."4" names the record's image group; the reply lists its URLs followed by the new ones.
     */
    public void upDataCaseHistoryImages(int flag, String userId, String recordId, String gridType, List<String> currentUrls,
                                        List<String> localPaths, ApiCallback<UpLoadImagesResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Flag", String.valueOf(flag));
        params.put("FansNo", userId);
        params.put("RecordId", recordId);
        params.put("Type", gridType);
        // Joins the kept URLs with commas, e.g. ["u1", "u2"] becomes "u1,u2"; flag is sent as its
        // decimal text.
        params.put("Images", TextUtils.join(",", currentUrls));
        uploadFiles(mixUploadParams("upDataCaseHistoryImages"), params, files(localPaths),
                new TypeToken<Result<UpLoadImagesResp>>() {}.getType(), callback);
    }
}
