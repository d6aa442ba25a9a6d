/*
 * Shows a list of invite options loaded by a contact presenter and routes a tapped option by its
 * icon resource. onCreate reads the list type from the intent and builds the presenters. initView
 * must run before initData, because initData attaches the adapter to the list view found there.
 * Each row stores its InviteEntity as a keyed tag on the row view, and onItemClick reads it back
 * to either open another screen or request an invite code. Invite-code results come back through
 * loadFinish under task codes 864 and 863.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.InviteEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ContactInviteActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {

    public static final int TYPE_ALL = 0;

    public static final int TYPE_INVITE = 1;

    ListView mListView;

    private JavaBeanBaseAdapter<InviteEntity> mAdapter;

    private ContactPresenter presenter;

    private CommonPresenterImpl commonPresenterImpl;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_invite);
        // A missing extra falls back to TYPE_ALL, the same value ContactListActivity passes
        // explicitly.
        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, TYPE_ALL);
        commonPresenterImpl = new CommonPresenterImpl(this, this);
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_content);
    }

    private void initData() {
        setTitle(R.string.text_invite);
        mAdapter = new JavaBeanBaseAdapter<InviteEntity>(this, R.layout.invite_list_item) {

            @Override
            protected void bindView(int i, ViewHolder viewHolder, InviteEntity entity) {
                ImageView ivHead = (ImageView) viewHolder.getView(R.id.iv_head);
                TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
                TextView tvContent = (TextView) viewHolder.getView(R.id.tv_content);
                // R.color.layout_bg_color serves only as a tag key here; onItemClick reads the
                // entity back with the same key, so both must change together.
                viewHolder.getConvertView().setTag(R.color.layout_bg_color, entity);
                ivHead.setImageResource(entity.getIconRes());
                tvName.setText(entity.getName());
                tvContent.setText(entity.getContent());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        presenter = new ContactPresenterImpl(this, this);
        // The result arrives in loadFinish under task code 266, which falls into the default
        // branch.
        presenter.loadInvite(266, 0, 0, type);
    }

    @Override
    public void loadFinish(int taskCode, Object data) {
        super.loadFinish(taskCode, data);
        switch (taskCode) {
            // invite code requests for WeChat and QQ
            case 864:
            case 863:
                break;
            // Every task code other than 864 and 863 is treated as the invite list and appended
            // without clearing the adapter.
            default:
                List<InviteEntity> list = (List<InviteEntity>) data;
                mAdapter.addAll(list);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this, "PV");
        MobclickAgent.onEvent(this, "邀请好友");
        // A row without a bound entity yields null here, and the tap is ignored after the
        // analytics events above have already been sent.
        InviteEntity entity = (InviteEntity) view.getTag(R.color.layout_bg_color);
        if (entity == null)
            return;
        // The option is identified by its icon drawable id, so changing an icon in the loaded data
        // changes which branch runs; an icon that matches no branch does nothing.
        if (entity.getIconRes() == R.drawable.invite_online_icon) {
            startActivity(new Intent(this, ContactOnlineActivity.class));
        } else if (entity.getIconRes() == R.drawable.invite_nearby_icon) {
            startActivity(new Intent(this, NearByActivity.class));
        } else if (entity.getIconRes() == R.drawable.invite_contacts_icon) {
            startActivity(new Intent(this, InviteContactsFriendsActivity.class));
        } else if (entity.getIconRes() == R.drawable.invite_wechat_icon) {
            // Task codes 864 and 863 come back to loadFinish, whose switch skips the list update
            // for them.
            commonPresenterImpl.getInviteCode(864);
        } else if (entity.getIconRes() == R.drawable.invite_qq_icon) {
            commonPresenterImpl.getInviteCode(863);
        }
    }
}
