package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.net.protocol.ContactReq;
import cn.com.lorravel.common.presenter.IMPresenter;
import cn.com.lorravel.common.view.BaseView;

/**
 * Recent conversations, kept by the server (pages from 1).
 */
public class IMPresenterImpl implements IMPresenter {
    private final ContactReq req;
    private final BaseView view;

    public IMPresenterImpl(Context context, BaseView view) {
        this.req = ContactReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    /**
     * The chat service is a stand-in with no session to open.
     */
    @Override
    public void autoLogin() {
    }

    @Override
    public void loadAllRecentRecord(int what, int num, int pageNum) {
        req.queryConversations((pageNum - 1) * num, new ViewCallback<>(view, what));
    }

    /**
     * The server keeps no messages besides the conversation, so deleteMessages has nothing to act on.
     */
    @Override
    public void deleteConversation(int what, String userId, boolean isGroup, boolean deleteMessages) {
        req.deleteConversation(userId, isGroup, new ViewCallback<>(view, what));
    }
}
