/*
 * Sends an avatar or a set of record pictures to the server through UpLoadReq. Each reply goes
 * back through a ViewCallback built on the view and the caller's request code. Every argument
 * passes through unchanged.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.net.protocol.UpLoadReq;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.view.BaseView;

import java.util.List;

public class UpLoadPresenterImpl implements UpLoadPresenter {
    private final UpLoadReq req;
    private final BaseView view;

    public UpLoadPresenterImpl(Context context, BaseView view) {
        this.req = UpLoadReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    @Override
    public void upLoadAvatar(int what, String userId, String type, String localPath) {
        req.upLoadAvatar(userId, type, localPath, new ViewCallback<>(view, what));
    }

    @Override
    public void updataOfflinePatientRecordImages(int what, String userId, String recordId, String currentImages, List<String> localPaths) {
        // The pictures already on the record come as one string, and the new files come as local
        // paths.
        req.updataOfflinePatientRecordImages(userId, recordId, currentImages, localPaths, new ViewCallback<>(view, what));
    }

    @Override
    public void upDataCaseHistoryImages(int what, int flag, String userId, String recordId, String gridType, List<String> currentUrls, List<String> localPaths) {
        // Here the current pictures come as a list of URLs, and flag and gridType pass unchanged
        // to UpLoadReq.
        req.upDataCaseHistoryImages(flag, userId, recordId, gridType, currentUrls, localPaths, new ViewCallback<>(view, what));
    }
}
