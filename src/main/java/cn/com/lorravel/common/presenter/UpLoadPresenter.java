package cn.com.lorravel.common.presenter;

import java.util.List;

/**
 * Uploads of local pictures; each answers under the given request code.
 */
public interface UpLoadPresenter {
    /**
     * Answers with an UpLoadCallBackBean holding the avatar's new URL.
     */
    void upLoadAvatar(int what, String userId, String type, String localPath);

    /**
     * Answers with an UpLoadImagesResp: the record's whole new image list.
     */
    void updataOfflinePatientRecordImages(int what, String userId, String recordId, String currentImages, List<String> localPaths);

    /**
     * Answers with an UpLoadImagesResp: the grid's whole new image list.
     */
    void upDataCaseHistoryImages(int what, int flag, String userId, String recordId, String gridType, List<String> currentUrls, List<String> localPaths);
}
