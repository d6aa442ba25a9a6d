/*
 * Binds each FriendEntity to the invite item layout and also acts as an item-click listener, so it
 * must be set on the ListView separately from being its adapter. A tap reads the item through the
 * parent and passes the user id and user type to CommonUtils.JumpToActivity.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;

/**
 * Users with their avatar, name and description; a tap opens the user's page.
 */
public class ContactAdapter extends JavaBeanBaseAdapter<FriendEntity> implements AdapterView.OnItemClickListener {

    public ContactAdapter(Context context) {
        // Starts with its own empty list, and rows arrive through add or addAll.
        super(context, R.layout.invite_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, FriendEntity friend) {
        ImageUtil.display(friend.Avatar, (ImageView) holder.getView(R.id.iv_head));
        ((TextView) holder.getView(R.id.tv_name)).setText(friend.Name);
        ((TextView) holder.getView(R.id.tv_content)).setText(friend.Content);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the parent view; positions that give no FriendEntity are skipped by the
        // null check.
        FriendEntity friend = (FriendEntity) parent.getItemAtPosition(position);
        if (friend != null) {
            CommonUtils.JumpToActivity(getContext(), friend.UserId, friend.UserType);
        }
    }
}
