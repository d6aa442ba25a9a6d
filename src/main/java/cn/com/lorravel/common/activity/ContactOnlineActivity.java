/*
 * Lists online users in pages of 20, with pull-to-refresh and load-more, loaded through a contact
 * presenter for the current account. initData and onRefresh request page 0 under task code 266,
 * whose response replaces the adapter contents. onLoadMore advances pageNum and requests under
 * 276, whose response is appended. loadFinish updates the online-count text and decides whether
 * more pages may load, and showError stops both indicators.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.ContactAdapter;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ContactOnlineActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    SwipeRefreshLayout mRefresh;

    LoadMoreListView mListView;

    TextView tvContent;

    private ContactAdapter mAdapter;

    private ContactPresenter presenter;

    private int num = 20;
    /**
     * Zero-based page index, shared by onRefresh, onLoadMore and showError.
     */
    private int pageNum = 0;
    /**
     * Total reported by the server, taken from the first item of a page-one response; appended
     * pages leave it unchanged.
     */
    private int totalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this,"在线的人");
        setContentView(R.layout.activity_contact_online);
        initView();
        initData();
    }

    private void initView() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
        mListView = (LoadMoreListView) findViewById(R.id.lv_contact);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {
        setTitle(R.string.text_online);
        mAdapter = new ContactAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter itself handles row taps.
        mListView.setOnItemClickListener(mAdapter);
        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);

        presenter = new ContactPresenterImpl(this, this);
        presenter.loadOnline(266, num, pageNum, Account.getUserId());
    }

    @Override
    public void loadFinish(int taskCode, Object data) {
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
        if (mListView != null)
            mListView.onLoadMoreComplete();
        super.loadFinish(taskCode, data);
        // The cast runs before the switch, so any task code delivered here must carry a
        // List<FriendEntity>.
        List<FriendEntity> newList = (List<FriendEntity>) data;
        switch (taskCode) {
            case 266:
                totalNum = newList.isEmpty() ? 0 : newList.get(0).getTotalNum();
                mAdapter.clear();
                mAdapter.addAll(newList);
                break;
            case 276:
                mAdapter.addAll(newList);
                break;
        }
        tvContent.setText(getString(R.string.text_multiplayer_online, totalNum));
        // With totalNum 30 and 20 rows shown, 30 > 20 keeps loading enabled; once page 1 adds 10
        // rows the count reaches 30 and loading stops. A total of 0 leaves loading enabled.
        if (totalNum == 0 || totalNum > mAdapter.getCount()) {
            mListView.setCanLoadMore(true);
        } else {
            mListView.setCanLoadMore(false);
        }
    }

    @Override
    public void showError(int taskCode, String msg) {
        super.showError(taskCode, msg);
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
        if (mListView != null)
            mListView.onLoadMoreComplete();
        // A failed load-more takes back its page, so the next one asks for it again.
        if (taskCode == 276)
            pageNum--;
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        presenter.loadOnline(266, num, pageNum, Account.getUserId());
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        presenter.loadOnline(276, num, pageNum, Account.getUserId());
    }

}
