/*
 * Shows the user's groups in a pull-to-refresh list, opens a group chat on tap and offers deletion
 * on long press. onCreate builds the views, then the adapter and presenter, and requests the first
 * 20 groups under action code 266. Results return through loadFinish keyed by action code: 266
 * replaces the list contents, and 277 (removal finished) triggers a fresh reload. pageNum is set
 * to 1 and never advanced in this class.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.GroupEntity;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.presenter.impl.GroupPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GroupListActivity extends BaseSwipeBackActivity implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    SwipeRefreshLayout mRefresh;

    ListView mListView;

    /**
     * Page size sent with every loadAllGroup call.
     */
    private int num = 20;

    private int pageNum = 1;

    private GroupPresenter presenter;

    private JavaBeanBaseAdapter<GroupEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "群组列表");
        setContentView(R.layout.activity_group_list);
        // initView must run first, because initData registers listeners on mRefresh and mListView.
        initView();
        initData();
    }

    private void initView() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemLongClickListener(this);
    }

    private void initData() {
        setTitle(R.string.text_group);
        mRefresh.setOnRefreshListener(this);
        mAdapter = new JavaBeanBaseAdapter<GroupEntity>(this, R.layout.em_row_group) {
            @Override
            protected void bindView(int position, ViewHolder holder, GroupEntity group) {
                ((TextView) holder.getView(R.id.name)).setText(group.getGroupName());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        presenter = new GroupPresenterImpl(this, this);
        // 266 is the action code that loadFinish matches to route the returned groups into the
        // adapter.
        presenter.loadAllGroup(266, num, pageNum);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        presenter.loadAllGroup(266, num, pageNum);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("chatType", 2);
        // The chat is opened as type 2 with the group id passed under the userId key.
        intent.putExtra("userId", mAdapter.getItem(position).getGroupId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void loadFinish(int actionType, Object result) {
        // The spinner stops for every action code, handled or not, before the result is
        // dispatched.
        if (mRefresh != null) mRefresh.setRefreshing(false);
        super.loadFinish(actionType, result);
        switch (actionType) {
            case 266:
                // Unchecked cast; clear then addAll replaces the list rather than appending, so a
                // refresh never duplicates rows.
                List<GroupEntity> groups = (List<GroupEntity>) result;
                mAdapter.clear();
                mAdapter.addAll(groups);
                break;
            case 277:
                // After a removal the list is reloaded from page 1 so the deleted group drops out.
                onRefresh();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除此群聊?")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // position is captured when the dialog opens; the item is looked up only
                        // when the user confirms.
                        presenter.removeGroup(277, mAdapter.getItem(position).getGroupId());
                    }
                })
                .show();
        // Returning true consumes the long press, so onItemClick does not also open the chat.
        return true;
    }
}
