/*
 * Lists the logged-in user's redemption records with pull-to-refresh and load-more. onCreate sends
 * users who are not logged in elsewhere and finishes. Otherwise it builds the list with a header
 * showing the user's name and avatar, then asks the presenter for the first batch. Each
 * queryMyRecord call uses request code 256 and an item offset. Results come back through
 * loadFinish, which replaces the list when the offset is 0 and appends to it otherwise.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.BuyRecordBean;
import cn.com.lorravel.common.bean.BuyRecordListBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

/**
 * 兑换记录
 */
public class BuyRecordListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvCommon;
    private View headV;
    private JavaBeanBaseAdapter<BuyRecordBean> adapter;
    /**
     * Item offset sent to the server, not a page index: 0 on refresh, and the adapter's item count
     * on load-more.
     */
    private int page = 0;
    private CommonPresenter cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Account.isLogin()) {
            // Without a login the layout is never inflated and cpi stays null, so this return must
            // come before any view or presenter use.
            CommonUtils.JumpToActivity(null, 8);
            finish();
            return;
        }
        setContentView(R.layout.common_list_layout);
        init();
        cpi = new CommonPresenterImpl(this, this);
        // Initial request uses offset 0, so loadFinish clears the adapter before adding the
        // results.
        cpi.queryMyRecord(256,page);
    }

    private void init() {
        setTitle("我的兑换记录");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);

        mRefresh.setOnRefreshListener(this);
        lvCommon.setOnLoadMoreListener(this);

        headV = getLayoutInflater().inflate(R.layout.common_head_layout,null);
        ((TextView)headV.findViewById(R.id.tv_userName)).setText(Account.getNickName());
        // The avatar URL comes from the cached user's fans info, which must be populated once the
        // login check has passed.
        ImageUtil.display(AppConstant.getUser().getFansInfo().getFansFace(), (ImageView) headV.findViewById(R.id.iv_userHead));
        // The header is added before setAdapter, so it sits above every record row.
        lvCommon.addHeaderView(headV);
        adapter = new JavaBeanBaseAdapter<BuyRecordBean>(this,R.layout.buy_record_item) {

            @Override
            protected void bindView(int position, ViewHolder holder, BuyRecordBean bean) {
                ((TextView)holder.getView(R.id.tv_date)).setText(bean.CreateTime);
                ((TextView)holder.getView(R.id.tv_goodName)).setText(bean.ProductName);
                ((TextView)holder.getView(R.id.tv_goodPrice)).setText(bean.ExPoints);
                ImageUtil.display(bean.ProductTopImage, (ImageView) holder.getView(R.id.iv_pro));
                // The logistics line appears only when tracking info is present; INVISIBLE keeps
                // its space so rows stay the same height.
                if (!TextUtils.isEmpty(bean.ExpressInfo)){
                    holder.getView(R.id.tv_wuliu).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.tv_wuliu)).setText(bean.ExpressCompany+":"+bean.ExpressInfo);
                }else {
                    holder.getView(R.id.tv_wuliu).setVisibility(View.INVISIBLE);
                }
                // Status 0 gets the blue badge and 1 to 4 the gray one; any other value leaves
                // whatever text and background the reused row view had before.
                if (bean.Status == 0){
                    ((TextView)holder.getView(R.id.tv_status)).setText("交易成功");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_blue_bg);
                }else if (bean.Status == 1){
                    ((TextView)holder.getView(R.id.tv_status)).setText("已发货");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
                }else if (bean.Status == 2){
                    ((TextView)holder.getView(R.id.tv_status)).setText("待付款");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
                }else if (bean.Status == 3){
                    ((TextView)holder.getView(R.id.tv_status)).setText("待发货");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
                }else if (bean.Status == 4){
                    ((TextView)holder.getView(R.id.tv_status)).setText("取消订单");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
                }
            }
        };
        lvCommon.setAdapter(adapter);

        ((TextView)headV.findViewById(R.id.tv_userName)).setText(Account.getNickName());
        ImageUtil.display(AppConstant.getUser().getFansInfo().getFansFace(), (ImageView) headV.findViewById(R.id.iv_userHead));
        // Makes the avatar shown, since the header layout may not show it by default.
        headV.findViewById(R.id.iv_userHead).setVisibility(View.VISIBLE);

    }

    @Override
    public void loadFinish(int requestCode, Object object) {
        super.loadFinish(requestCode, object);
        // Both the refresh spinner and the load-more footer are stopped on every callback,
        // whatever the request code.
        mRefresh.setRefreshing(false);
        lvCommon.onLoadMoreComplete();
        if (requestCode == 256){
            BuyRecordListBean bean = (BuyRecordListBean) object;
            // An offset of 0 means a refresh or the first load, so old rows are dropped before the
            // new batch is added.
            if (page == 0){
                adapter.clear();
            }
            // A response with no record list leaves the current rows unchanged.
            if (bean.myrecords != null){
                adapter.addAll(bean.myrecords);
            }
        }

    }

    @Override
    public void onLoadMore() {
        // The header view is not counted in the adapter's count, so with 20 records shown the next
        // request asks from offset 20.
        page = adapter.getCount();
        cpi.queryMyRecord(256,page);
    }

    @Override
    public void onRefresh() {
        page = 0;
        cpi.queryMyRecord(256,page);

    }
}
