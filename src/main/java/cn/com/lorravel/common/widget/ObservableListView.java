/*
 * Touch events mark a drag from down to up or cancel. While a drag is on, each onScroll reports
 * the estimated position, with firstScroll true only on the first report after the press. On
 * release the position is compared with the one at the press to give the scroll direction.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import cn.com.lorravel.common.listener.ObservableScrollViewCallbacks;
import cn.com.lorravel.common.listener.ObservableScrollViewCallbacks.ScrollState;

/**
 * A LoadMoreListView that reports its scrolling to the callbacks; the scroll position is counted
 * in rows of the first row's height.
 */
public class ObservableListView extends LoadMoreListView {
    private ObservableScrollViewCallbacks callbacks;
    private int downScrollY;
    private boolean dragging, firstScroll;

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private int scrollY() {
        View first = getChildAt(0);
        // Assumes rows of equal height: position 3, a 100 px row and a top of -40 give 340.
        return first == null ? 0 : getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (callbacks != null && dragging) {
            callbacks.onScrollChanged(scrollY(), firstScroll, dragging);
            firstScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                dragging = firstScroll = true;
                downScrollY = scrollY();
                callbacks.onDownMotionEvent();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                int y = scrollY();
                // A larger position than at the press reports UP, a smaller one DOWN, and an equal
                // one STOP.
                callbacks.onUpOrCancelMotionEvent(y > downScrollY ? ScrollState.UP : y < downScrollY ? ScrollState.DOWN : ScrollState.STOP);
            }
        }
        // The event always reaches the list, so scrolling and loading more keep working.
        return super.onTouchEvent(ev);
    }
}
