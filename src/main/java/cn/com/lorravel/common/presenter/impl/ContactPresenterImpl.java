/*
 * Builds the fixed list of invite options on the device and asks ContactReq for online users,
 * handing both to the view under the caller's request code. The invite list is made locally and
 * reaches the view before loadInvite returns. Online users arrive later through a ViewCallback.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ContactInviteActivity;
import cn.com.lorravel.common.bean.InviteEntity;
import cn.com.lorravel.common.net.protocol.ContactReq;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite options (made here) and the users online (pages from 0).
 */
public class ContactPresenterImpl implements ContactPresenter {
    /**
     * Shared request object from ContactReq.getInstance, fetched with the application context.
     */
    private final ContactReq req;
    private final BaseView view;

    public ContactPresenterImpl(Context context, BaseView view) {
        this.req = ContactReq.getInstance(context.getApplicationContext());
        this.view = view;
    }

    /**
     * TYPE_ALL adds finding people online and nearby to the ways of inviting them.
     */
    @Override
    public void loadInvite(int what, int num, int pageNum, int type) {
        List<InviteEntity> list = new ArrayList<>();
        // Any other type gets only the three ways of sending the code: contacts, WeChat and QQ.
        if (type == ContactInviteActivity.TYPE_ALL) {
            list.add(new InviteEntity(R.drawable.invite_online_icon, "在线的人", "看看谁在线"));
            list.add(new InviteEntity(R.drawable.invite_nearby_icon, "附近的人", "找到身边的同行"));
        }
        list.add(new InviteEntity(R.drawable.invite_contacts_icon, "通讯录好友", "邀请通讯录里的好友"));
        list.add(new InviteEntity(R.drawable.invite_wechat_icon, "微信好友", "把邀请码发给微信好友"));
        list.add(new InviteEntity(R.drawable.invite_qq_icon, "QQ好友", "把邀请码发给QQ好友"));
        // Called in place, with no request, so the view gets the list inside this call.
        view.loadFinish(what, list);
    }

    @Override
    public void loadOnline(int what, int num, int pageNum, String userId) {
        // Pages start at 0, so the offset is pageNum times num: page 2 with 20 a page asks from
        // item 40.
        req.queryOnline(userId, pageNum * num, new ViewCallback<>(view, what));
    }
}
