/*
 * Asks ContactReq for the doctor's chat groups by offset and for leaving a group, handing each
 * reply to the view through ViewCallback.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.net.protocol.ContactReq;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.view.BaseView;

/**
 * The doctor's chat groups (pages from 1); removing one leaves it.
 */
public class GroupPresenterImpl implements GroupPresenter {
    private final ContactReq req;
    private final BaseView view;

    public GroupPresenterImpl(Context context, BaseView view) {
        this.req = ContactReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    @Override
    public void loadAllGroup(int what, int num, int pageNum) {
        // Pages start at 1, so page 1 asks from offset 0, and page 3 with 10 a page asks from 20.
        req.queryGroups((pageNum - 1) * num, new ViewCallback<>(view, what));
    }

    @Override
    public void removeGroup(int what, String groupId) {
        req.removeGroup(groupId, new ViewCallback<>(view, what));
    }
}
