/*
 * Shows recent conversations in a pull-to-refresh list under a header of shortcut buttons that
 * slides away as the user scrolls. Loading goes through an IM presenter, and loadFinish dispatches
 * on task codes: 266 replaces the list with page one, 276 appends a later page, and 277 marks a
 * deleted conversation and triggers a fresh page-one load. num and pageNum hold the paging state
 * shared by initData, onRefresh and onLoadMore. Friend and message events from EventBus refresh a
 * tips marker; registration in initData is paired with unregistration in onDestroy.
 */
package cn.com.lorravel.common.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.RecentEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.FriendEvent;
import cn.com.lorravel.common.event.bean.MessageEvent;
import cn.com.lorravel.common.listener.ObservableScrollViewCallbacks;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.presenter.IMPresenter;
import cn.com.lorravel.common.presenter.impl.GroupPresenterImpl;
import cn.com.lorravel.common.presenter.impl.IMPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.ViewHelper;
import cn.com.lorravel.common.widget.ObservableListView;
import cn.com.lo.utils.PreferenceUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ContactListActivity extends BaseSwipeBackActivity implements
        ObservableScrollViewCallbacks, ObservableListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    SwipeRefreshLayout mRefresh;

    ObservableListView mListView;

    private JavaBeanBaseAdapter<RecentEntity> mAdapter;

    private IMPresenter presenter;

    View headerView;

    private GroupPresenter mGroupPresenter;

    /**
     * Page size sent with every load request.
     */
    private int num = 20;

    /**
     * Pages are counted from 1 here: onRefresh resets to 1, and onLoadMore increments before
     * requesting.
     */
    private int pageNum = 1;

    ProgressBar pbEmpty;

    View viewTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        initView();
        initData();
    }

    private void initData() {
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.text_friends));
        setTitleRightText(getString(R.string.text_create_group));
        mRefresh.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setScrollViewCallbacks(this);
        // Load-more starts disabled, and nothing in this class enables it.
        mListView.setCanLoadMore(false);
        mAdapter = new JavaBeanBaseAdapter<RecentEntity>(this, R.layout.recent_list_item) {
            @Override
            protected void bindView(int pos, ViewHolder holder, RecentEntity entity) {
                ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                TextView tvUnreadMsg = (TextView) holder.getView(R.id.tv_unread_msg);
                holder.getConvertView().setTag(R.id.tag, entity);
                // The avatar set by ImageUtil is then replaced, by the group icon for group chats
                // or by the per-user avatar from LiverUtils for everything else.
                ImageUtil.display(entity.getAvatar(), ivHead);
                if (RecentEntity.ChatType.CATEGORY_PGROUP_MSG.equals(entity.getType())) {
                    ivHead.setImageResource(R.drawable.em_group_icon);
                } else {
                    LiverUtils.setUserAvatar(getContext(), entity.getUserId(), ivHead);
                }
                tvName.setText(entity.getName());
                tvTime.setText(entity.getTime());
                tvContent.setText(entity.getContent());
                // The count text is set only when nonzero. The next line hides the badge at zero,
                // and setting visibility on every bind keeps a recycled row from showing a stale
                // badge.
                if (entity.getUnreadCount() != 0)
                    tvUnreadMsg.setText(String.valueOf(entity.getUnreadCount()));
                tvUnreadMsg.setVisibility(entity.getUnreadCount() == 0 ? View.GONE : View.VISIBLE);
                // Both branches set visibility because rows are recycled; with 5 items, only
                // position 4 hides its divider.
                if (getCount() - 1 == pos)//最后一项隐藏分割线
                    holder.getView(R.id.line).setVisibility(View.GONE);
                else
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(this);

        presenter = new IMPresenterImpl(this, this);
        presenter.autoLogin();

        mGroupPresenter = new GroupPresenterImpl(this, this);
        // Task code 256 has no case in loadFinish, so this result only stops the indicators and
        // reaches the superclass.
        mGroupPresenter.loadAllGroup(256, num, pageNum);
        // Requests the first page of recents; onResume then calls onRefresh, which issues the same
        // 266 request again.
        presenter.loadAllRecentRecord(266, num, pageNum);
    }

    private void initView() {
        headerView = findViewById(R.id.view_header);

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
        mListView = (ObservableListView) findViewById(R.id.lv_contact);
        pbEmpty = (ProgressBar) findViewById(R.id.pb_empty);
        findViewById(R.id.view_online).setOnClickListener(this);
        findViewById(R.id.view_nearby).setOnClickListener(this);
        findViewById(R.id.view_friend).setOnClickListener(this);
        findViewById(R.id.view_invite).setOnClickListener(this);
        viewTips = findViewById(R.id.iv_tips);
        // Requires viewTips from the line above. It runs before EventBus registration, so the
        // marker reflects the stored flag before any event arrives.
        refreshTips();
    }

    /**
     * Delivery on the main thread is required because refreshTips changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainThread(FriendEvent friendEvent) {
        refreshTips();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainThread(MessageEvent messageEvent) {
        refreshTips();
    }

    private void refreshTips() {
        // The marker follows the stored invite-notify flag and stays hidden when that flag was
        // never stored.
        if (PreferenceUtil.getBool(UserConstant.EXTRA_INVITE_NOTIFY, false)) {
            viewTips.setVisibility(View.VISIBLE);
        } else {
            viewTips.setVisibility(View.GONE);
        }
        // Every refresh also clears the new-message flag, so opening this screen, or receiving a
        // friend or message event while registered, resets it.
        PreferenceUtil.putBool(UserConstant.EXTRA_NEW_MSG_NOTIFY, false);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        MobclickAgent.onEvent(this, "创建群组");
        startActivity(new Intent(this, SelectContactActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one every time the screen becomes visible, including after returning from a
        // conversation.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this, "PV");
        int id = v.getId();
        if (id == R.id.view_online) {
            startActivity(new Intent(this, ContactOnlineActivity.class));
        } else if (id == R.id.view_nearby) {
            startActivity(new Intent(this, NearByActivity.class));
        } else if (id == R.id.view_friend) {
            startActivity(new Intent(this, ContactFriendActivity.class));
        } else if (id == R.id.view_invite) {
            startActivity(new Intent(this, ContactInviteActivity.class).putExtra(UserConstant.EXTRA_TYPE, ContactInviteActivity.TYPE_ALL));
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // bindView set this tag with the same R.id.tag key; a view without it is ignored.
        RecentEntity entity = (RecentEntity) view.getTag(R.id.tag);
        if (entity == null)
            return;
        Intent it = new Intent(this, ConversationActivity.class);
        it.putExtra("userId", entity.getUserId());
        // chatType 2 is added only for group conversations; other chats send no chatType.
        if (RecentEntity.ChatType.CATEGORY_PGROUP_MSG.equals(entity.getType()))
            it.putExtra("chatType", 2);
        it.putExtra("offlineRecordType", true);
        startActivity(it);
    }


    @Override
    public void onRefresh() {
        // Resets paging so the 266 response replaces the adapter contents.
        pageNum = 1;
        presenter.loadAllRecentRecord(266, num, pageNum);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting, so the 276 response appends the next 20 records.
        pageNum++;
        presenter.loadAllRecentRecord(276, num, pageNum);
    }

    @Override
    public void loadFinish(int taskCode, Object data) {
        // Both indicators are stopped and the empty-state progress is hidden before dispatching,
        // so this happens for every task code, including 256 and 277.
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
        if (mListView != null)
            mListView.onLoadMoreComplete();
        if (pbEmpty != null && pbEmpty.getVisibility() == View.VISIBLE)
            pbEmpty.setVisibility(View.GONE);
        super.loadFinish(taskCode, data);
        switch (taskCode) {
            case 266:
                // The cast relies on the presenter delivering a List<RecentEntity> for both 266
                // and 276.
                List<RecentEntity> newList = (List<RecentEntity>) data;
                mAdapter.clear();
                mAdapter.addAll(newList);
                break;
            case 276:
                List<RecentEntity> moreList = (List<RecentEntity>) data;
                mAdapter.addAll(moreList);
                break;
            // conversation deleted
            case 277:
                onRefresh();
                break;
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP hides the header only when it is fully shown, and DOWN shows it only when it is fully
        // hidden. During an animation the translation matches neither state, so another gesture
        // does not start a competing animation.
        if (scrollState == ScrollState.UP) {
            if (headViewIsShow()) {
                hideHeadView();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (headViewIsHidden()) {
                showHeadView();
            }
        }
    }


    private boolean headViewIsShow() {
        return ViewHelper.getTranslationY(headerView) == 0;
    }

    private boolean headViewIsHidden() {
        // Fully hidden means translated up by exactly its own height, which is the end value
        // hideHeadView animates to.
        return ViewHelper.getTranslationY(headerView) == -headerView.getHeight();
    }

    private void showHeadView() {
        moveHeadView(0);
    }

    private void hideHeadView() {
        moveHeadView(-headerView.getHeight());
    }

    private void moveHeadView(float end) {
        float start = ViewHelper.getTranslationY(headerView);
        if (start == end)
            return;
        // Animates over 200 ms from the current translation, so a move that starts midway still
        // ends at the target.
        ValueAnimator animator = ValueAnimator.ofFloat(
                ViewHelper.getTranslationY(headerView), end).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float updatedAnimatedValue = (float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(headerView, updatedAnimatedValue);
                // The refresh layout moves together with the header, so the list stays directly
                // below it.
                ViewHelper.setTranslationY(mRefresh, updatedAnimatedValue);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRefresh.getLayoutParams();
                // The height grows as the header slides up. With a content height of 1000 and a
                // top margin of 150, a value of -150 gives the list 1000, and a value of 0 gives
                // it 850.
                lp.height = -(int) updatedAnimatedValue + findViewById(R.id.view_content).getHeight() - lp.topMargin;
                mRefresh.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除该聊天?")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // position is captured when the dialog is built but read only on
                        // confirmation, so it assumes the adapter has not changed in between.
                        RecentEntity entity = mAdapter.getItem(position);
                        // The 277 result makes loadFinish call onRefresh, which reloads page one
                        // without the deleted chat.
                        presenter.deleteConversation(277, entity.getUserId(), entity.getType() == RecentEntity.ChatType.CATEGORY_PGROUP_MSG, false);
                    }
                })
                .show();
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
