/*
 * Lists the pictures of one album, identified by actId from the intent; the intent also supplies
 * the title and view count shown at the top. Pull-to-refresh and load-more both call the presenter
 * under request code 969, with page as the item offset. loadFinish stops both spinners, clears the
 * list when page is 0 and appends the returned pictures. No total is tracked here, so the
 * load-more state is never changed.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.TujiAdapter;
import cn.com.lorravel.common.net.protocol.bean.TuJiBean;
import cn.com.lorravel.common.net.protocol.bean.TuJiListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图集的activity
 */
public class TuJiActivity extends BaseSwipeBackActivity implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
	private SwipeRefreshLayout mRefresh;
	private LoadMoreListView lvTuji;
	private TujiAdapter adapter;
	private List<TuJiBean> tList;
	private CommonPresenterImpl cpi;
	/**
	 * This is an item offset: 0 for a fresh load, otherwise the number of items already shown.
	 */
	private int page = 0;// 加载数据页数
	private String actId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuji_activity);
		MobclickAgent.onEvent(this, "查看图集");
		init();
		cpi = new CommonPresenterImpl(this, this);
		cpi.getTujiList(969, actId, page);
	}

	/**
	 * 数据返回
	 */
	@Override
	public void loadFinish(int requestCode, Object result) {
		super.loadFinish(requestCode, result);
		// 停止下拉刷新动画
		mRefresh.setRefreshing(false);
		// Both spinners are stopped for any request code, before the code is checked.
		lvTuji.onLoadMoreComplete();
		// 拉取图集
		if (requestCode == 969) {
			TuJiListBean bean = (TuJiListBean) result;
			// 如果是第一页，就清空之前添加的数据
			if (page == 0) {
				tList.clear();
			}
			// 添加数据
			if (bean.getLivePicks() != null) {
				tList.addAll(bean.getLivePicks());
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 初始化数据
		actId = getIntent().getStringExtra("actId");
		String title = getIntent().getStringExtra("title");
		// A missing or empty title falls back to "图集".
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		} else {
			setTitle("图集");
		}
		// 设置显示多少次
		String viewCount = getIntent().getStringExtra("viewCount");
		// A missing view count is shown as "0".
		viewCount = TextUtils.isEmpty(viewCount) ? "0" : viewCount;
		TextView tvViewNum = (TextView) findViewById(R.id.tv_viewNum);
		tvViewNum.setText("已有" + viewCount + "人看过");

		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_tuji);
		lvTuji = (LoadMoreListView) findViewById(R.id.lv_tuji);
		// 设置listener
		mRefresh.setOnRefreshListener(TuJiActivity.this);
		lvTuji.setOnLoadMoreListener(TuJiActivity.this);
		// 设置adater
		tList = new ArrayList<TuJiBean>();
		adapter = new TujiAdapter(TuJiActivity.this, R.layout.tuji_item, tList);
		lvTuji.setAdapter(adapter);

	}

	@Override
	public void onLoadMore() {
		// With 15 pictures loaded, the next request asks for offset 15.
		page = tList.size();
		cpi.getTujiList(969, actId, page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		cpi.getTujiList(969, actId, page);
	}
}
