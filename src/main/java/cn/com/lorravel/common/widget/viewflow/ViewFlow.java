package cn.com.lorravel.common.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one view of its adapter at a time; a sideways swipe moves to the next or previous one.
 * The adapter may repeat its pictures (a looping banner): setCount gives the real number, which
 * the indicator shows.
 */
public class ViewFlow extends FrameLayout {
    private Adapter adapter;
    private int position;
    private int count;
    private CircleFlowIndicator indicator;
    private float downX;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter's view at the given position first.
     */
    public void setAdapter(Adapter adapter, int position) {
        this.adapter = adapter;
        show(position);
    }

    public void setCount(int count) {
        this.count = count;
        setFlowIndicator(indicator);
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            indicator.invalidate();
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Index of the shown picture among the count real ones.
     */
    public int getSelection() {
        return count > 0 ? position % count : 0;
    }

    private void show(int p) {
        if (adapter == null || p < 0 || p >= adapter.getCount()) {
            return;
        }
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        removeAllViews();
        addView(adapter.getView(p, old, this));
        position = p;
        setFlowIndicator(indicator);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > getWidth() / 5) {
            show(position + (ev.getX() < downX ? 1 : -1));
        }
        return true;
    }
}
