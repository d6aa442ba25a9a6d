/*
 * Lists headline items, with pull-to-refresh and load-more. Both gestures request data through the
 * presenter under request code 959, with the field page holding the item offset. loadFinish stops
 * both spinners; when page is 0 it resets the list, the total and the header name and face. It
 * then appends the new shows and keeps load-more on only while fewer items than the total are
 * loaded. Tapping a row opens TouTiaoContentActivity for that row's ShowId.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.TouTiaoAdapter;
import cn.com.lorravel.common.bean.TouTiaoBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoListBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TouTiaoListActivity extends BaseSwipeBackActivity implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
	private LoadMoreListView lvCommon;// 公用的listView
	private SwipeRefreshLayout mRefresh;
	private CommonPresenter cp;
	/**
	 * This is an item offset, not a page number: onLoadMore sets it to the number of items already
	 * loaded, and 0 means a fresh load.
	 */
	private int page = 0;// 加载数据页数
	private int totalNum;// 总数据数
	private View headV;
	private TouTiaoAdapter adapter;
	private List<TouTiaoBean> ttList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		init();
		cp = new CommonPresenterImpl(this, this);
		cp.getTouTiaoList(959, page);
		MobclickAgent.onEvent(this, "今日头条");
	}

	private void init() {
		setTitle("今日头条");
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
		lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);

		mRefresh.setOnRefreshListener(this);
		lvCommon.setOnLoadMoreListener(this);
		// 设置head
		headV = getLayoutInflater().inflate(R.layout.common_head_layout, null);
		// The header cannot be selected; because of it, row positions are shifted by one.
		lvCommon.addHeaderView(headV, null, false);
		// 初始化adapter
		ttList = new ArrayList<TouTiaoBean>();
		adapter = new TouTiaoAdapter(this, R.layout.toutiao_item, ttList);
		lvCommon.setAdapter(adapter);
		// 设置listView的item点击
		lvCommon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The item is read from the row view's tag under key R.color.layout_bg_color, not
				// from the click position, so the header offset does not matter.
				TouTiaoBean tag = (TouTiaoBean) view.getTag(R.color.layout_bg_color);
				startActivity(new Intent(TouTiaoListActivity.this, TouTiaoContentActivity.class)
				.putExtra("tId", tag.ShowId));
			}
		});
	}

	@Override
	public void loadFinish(int requestCode, Object result) {
		super.loadFinish(requestCode, result);
		// 停止下拉刷新动画
		mRefresh.setRefreshing(false);
		lvCommon.onLoadMoreComplete();
		if (requestCode == 959) {
			TouTiaoListBean bean = (TouTiaoListBean) result;
			// 如果page==0就是刷新操作
			if (page == 0) {
				// The total is taken only from a page-0 response; later pages are compared against
				// that figure.
				totalNum = bean.getTotalNumber();
				ttList.clear();
				// 刷新列表头部内容
				TextView tvUserName = (TextView) headV
						.findViewById(R.id.tv_userName);
				tvUserName.setText(bean.getFunc().getContent());
				ImageView iv = (ImageView) headV.findViewById(R.id.iv_userHead);
				ImageUtil.display(bean.getFunc().getStarFace(), iv);
			}
			// 添加数据
			if (bean.getShows() != null) {
				ttList.addAll(bean.getShows());
			}
			// 判断是否能继续加载
			if (ttList.size() < totalNum) {
				lvCommon.setCanLoadMore(true);
			} else {
				lvCommon.setCanLoadMore(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 停止音频播放
	 */
	@Override
	protected void onPause() {
		// Pauses the shared player whenever this screen leaves, whether or not it started
		// playback.
		XMediaPlayer.getInstance().pause();
		super.onPause();
	}

	@Override
	public void onLoadMore() {
		// With 20 items loaded, the next request asks for offset 20.
		page = ttList.size();
		cp.getTouTiaoList(959, page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		cp.getTouTiaoList(959, page);
	}
}
