/*
 * Shows a paged list of income entries for the user id and date passed in the intent, with
 * pull-to-refresh and load-more. onCreate reads the two extras, builds the presenter and adapter,
 * then asks for the first page. Results come back through loadFinish: on the first page it records
 * the total and replaces the rows, and on later pages it appends them. onRefresh and onLoadMore
 * share the paging state in beginIndex and totalCount, and initData sends a request only while
 * Account reports a login.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.bean.IncomesInfoEntity;
import cn.com.lorravel.doctor.net.protocol.InComesInfoResp;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 月收入明细列表
 */
@ContentView(R.layout.activity_common_space)
public class IncomeMonthListActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private DoctorInfoPresenter presenter;
    private JavaBeanBaseAdapter<IncomesInfoEntity> adapter;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    SwipeRefreshLayout mRefresh;
    @ViewInject(cn.com.lorravel.community.R.id.lm_list)
    LoadMoreListView mlistView;
    /**
     * Offset of the next page sent to the presenter; 0 marks a fresh first page, which loadFinish
     * treats as a replace rather than an append.
     */
    private int beginIndex = 0;
    /**
     * Page size, so each request asks for at most 20 rows.
     */
    private final int count = 20;
    /**
     * Total row count reported with the first page; onLoadMore compares it with the rows held to
     * decide whether another page exists.
     */
    private int totalCount = 0;
    private String fansNo = "";
    private String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(com.chengyi.liver.doctor.R.string.text_incomes_info));
        fansNo = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        time = getIntent().getStringExtra(UserConstant.EXTRA_DATE);
        presenter = new DoctorInfoPresenterImpl(this, this);
        // initView creates the adapter and listeners before initData sends the first request.
        initView();

        initData();
    }

    private void initView() {
        adapter = new JavaBeanBaseAdapter<IncomesInfoEntity>(this, R.layout.income_month_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, IncomesInfoEntity bean) {
                ImageView ivHead = holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvDate = holder.getView(cn.com.lorravel.community.R.id.tv_date);
                TextView tvName = holder.getView(cn.com.lorravel.community.R.id.tv_name);
                TextView tvCaseType = holder.getView(R.id.tv_case_type);
                TextView tvIncome = holder.getView(R.id.tv_income);

                // A null or empty head URL shows the default icon and skips the image loader.
                if (TextUtils.isEmpty(bean.getHead())) {
                    ivHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
                } else {
                    ImageLoader.getInstance().displayImage(bean.getHead(), ivHead);
                }
                tvName.setText(bean.getName());
                tvDate.setText(bean.getTime());
                tvCaseType.setText(MedicalUtils.getConsultType(bean.getConsType()));
                // The label is drawn in grey and the price value in a second colour through inline
                // HTML font tags.
                tvIncome.setText(Html.fromHtml(String.format("<font color='#888888'>收入：</font><font color='#73C8CB'>%s</font>", bean.getPrice())));
            }
        };
        mlistView.setAdapter(adapter);
        mRefresh.setOnRefreshListener(this);
        mlistView.setOnLoadMoreListener(this);
    }

    private void initData() {
        // Without a login no request is sent, so loadFinish is not called for this refresh or
        // page.
        if (Account.isLogin())
            presenter.queryDoctorMonthIncomeDetail(256, fansNo, time, beginIndex, count);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // Both the load-more footer and the refresh spinner are stopped, whichever of them started
        // the request.
        mlistView.onLoadMoreComplete();
        mRefresh.setRefreshing(false);
        super.loadFinish(requestCode, result);
        // Load-more is re-enabled after every result; onLoadMore switches it off again once every
        // row is held.
        mlistView.setCanLoadMore(true);
        if (requestCode == 256) {
            InComesInfoResp resp = (InComesInfoResp) result;
            // Example: after a refresh beginIndex is 0, so a response with a total of 45 and 20
            // details sets totalCount to 45 and replaces the list. A later page requested with
            // beginIndex 20 appends instead.
            if (beginIndex == 0) {
                totalCount = resp.getTotalNumber();
                adapter.clear();
            }
            adapter.addAll(resp.getDetails());
        }
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        // Returns no transition mode, and the next method turns the transition override off.
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onRefresh() {
        beginIndex = 0;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Example: with totalCount 45 and 40 rows held, beginIndex becomes 40 and up to 20 more
        // rows are requested. With 45 held, the footer is completed and load-more is turned off.
        if (totalCount > adapter.getCount()) {
            beginIndex = adapter.getCount();
            initData();
        } else {
            mlistView.onLoadMoreComplete();
            mlistView.setCanLoadMore(false);
        }
    }
}
