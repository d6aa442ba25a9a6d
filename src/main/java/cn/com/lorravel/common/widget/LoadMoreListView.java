/*
 * The list is its own scroll listener. onScrollStateChanged fires the load only when scrolling
 * stops on the last data row, no load is running, loading is allowed and there is at least one
 * row. The loading flag and the footer stay on until the caller calls onLoadMoreComplete.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks for more rows when a scroll stops at its end, showing a "loading" footer until
 * onLoadMoreComplete. setCanLoadMore(false) stops asking, for when the last page has come.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean canLoadMore = true;
    private boolean loading;
    private final TextView footer;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setText("正在加载…");
        footer.setVisibility(GONE);
        addFooterView(footer, null, false);
        // A later setOnScrollListener call replaces this listener and stops the loading.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void onLoadMoreComplete() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (scrollState == SCROLL_STATE_IDLE && onLoadMoreListener != null && canLoadMore && !loading && rows > 0
                && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()) {
            // The flag is set before the callback, so a stop during the callback cannot start a
            // second load.
            loading = true;
            footer.setVisibility(VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
