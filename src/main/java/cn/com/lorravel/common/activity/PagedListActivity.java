package cn.com.lorravel.common.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.List;

/**
 * A list read in pages from beginIndex, as the app's lists are: pulling down reads it again from 0,
 * reaching its end reads the next page while fewer rows are shown than the server has.
 */
public abstract class PagedListActivity<T> extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
	protected SwipeRefreshLayout mRefresh;
	protected LoadMoreListView lvCommon;
	protected JavaBeanBaseAdapter<T> adapter;
	private int page = 0;
	private int totalNum;

	/** Shows the layout (with sr_common and lv_common) and the list over the adapter. */
	protected void init(int layout, JavaBeanBaseAdapter<T> adapter) {
		setContentView(layout);
		this.adapter = adapter;
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
		lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);
		mRefresh.setOnRefreshListener(this);
		lvCommon.setOnLoadMoreListener(this);
		lvCommon.setAdapter(adapter);
	}

	/** Asks for the page from this index; the reply goes to show. */
	protected abstract void load(int beginIndex);

	protected void show(int total, List<T> rows) {
		mRefresh.setRefreshing(false);
		lvCommon.onLoadMoreComplete();
		if (page == 0) {
			totalNum = total;
			adapter.clear();
		}
		adapter.addAll(rows);
		lvCommon.setCanLoadMore(adapter.getCount() < totalNum);
	}

	@Override
	public void onLoadMore() {
		page = adapter.getCount();
		load(page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		load(page);
	}
}
