/*
 * Lists past activities with pull-to-refresh and load-more paging, under a header showing a
 * function entry's text and image. Every request uses action code 956 with an offset in page: 0
 * for the first load or a refresh, the current item count for load-more. loadFinish resets the
 * header, total and list only when page is 0, appends whatever acts arrive, and keeps load-more
 * enabled while fewer items are held than the reported total.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.HistoryActAdapter;
import cn.com.lorravel.common.net.protocol.bean.HistoryActBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryListActBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActListActivity extends BaseSwipeBackActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private SwipeRefreshLayout mRefresh;

    private LoadMoreListView lvCommon;

    private HistoryActAdapter adapter;

    private CommonPresenter cp;

    private List<HistoryActBean> haList;

    private View headV;

    /**
     * Holds an item offset, not a page index: onLoadMore sets it to haList.size().
     */
    private int page = 0;

    /**
     * Total reported with the first page; load-more is turned off once haList reaches it.
     */
    private int totalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        init();
        cp = new CommonPresenterImpl(this, this);
        cp.getHistoryActList(956, page);
    }

    private void init() {
        setTitle("活动");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);

        mRefresh.setOnRefreshListener(this);
        lvCommon.setOnLoadMoreListener(this);

        headV = getLayoutInflater().inflate(R.layout.common_head_layout, null);
        // The header is added before setAdapter, which older ListView versions require.
        lvCommon.addHeaderView(headV);

        haList = new ArrayList<HistoryActBean>();
        // haList is passed to the adapter and later changed in place, followed by
        // notifyDataSetChanged.
        adapter = new HistoryActAdapter(this, R.layout.history_act_item, haList);
        lvCommon.setAdapter(adapter);

    }

    @Override
    public void loadFinish(int actionType, Object result) {
        super.loadFinish(actionType, result);
        // Both the refresh spinner and the load-more footer are reset for every result.
        mRefresh.setRefreshing(false);
        lvCommon.onLoadMoreComplete();
        switch (actionType) {
            case 956:
                HistoryListActBean bean = (HistoryListActBean) result;
                // Example: a refresh sets page to 0, so the list is cleared and the header
                // rewritten; a load-more with 20 items held sends 20 and the new acts are
                // appended.
                if (page == 0) {
                    totalNum = bean.getTotalNumber();
                    haList.clear();
                    ((TextView) headV.findViewById(R.id.tv_userName)).setText(bean.getFunc()
                            .getContent());
                    ImageUtil.display(bean.getFunc().getStarFace(),
                            (ImageView) headV.findViewById(R.id.iv_userHead));
                }

                if (bean.getActs() != null)
                    haList.addAll(bean.getActs());
                // Example: totalNum 45 with 40 held leaves load-more on; once 45 are held it is
                // turned off.
                if (haList.size() < totalNum){
                    lvCommon.setCanLoadMore(true);}else{
                    lvCommon.setCanLoadMore(false);}
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        page = haList.size();
        cp.getHistoryActList(956, page);
    }

    @Override
    public void onRefresh() {
        page = 0;
        cp.getHistoryActList(956, page);
    }

}
