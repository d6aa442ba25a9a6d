// Small replacement for the BGASwipeBackLayout library's helper: it wraps the window's content in a
// layout that follows a rightward drag and, released past the threshold, tells the delegate to
// close the page. No shadow is drawn (the shadow settings are only kept).
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Moves the decor view's first child into a SwipeLayout when it is built. Each down event reads
 * the enable flag, the delegate and the left-edge option again (the edge is 20 dp). A rightward
 * drag past the touch slop shifts the content and reports the fraction of the width moved. An up
 * at or past the threshold calls onSwipeBackLayoutExecuted, while any other release, and every
 * cancel, snaps the content back and calls onSwipeBackLayoutCancel. The WeChat-style and
 * navigation-bar settings, like the shadow ones, are only stored and never read here.
 */
public class BGASwipeBackHelper {
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity mActivity;
    private final Delegate mDelegate;
    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge;
    private boolean mIsWeChatStyle = true;
    private int mShadowResId;
    private boolean mIsNeedShowShadow = true;
    private boolean mIsShadowAlphaGradient = true;
    private float mSwipeBackThreshold = 0.3f;
    private boolean mIsNavigationBarOverlap;
    private boolean mIsSliding;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        // As the library does: move the decor view's child into the swipe layout.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        SwipeLayout layout = new SwipeLayout(activity);
        decor.removeView(content);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSwipeBackEnable(boolean swipeBackEnable) { mSwipeBackEnable = swipeBackEnable; }

    public void setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) { mIsOnlyTrackingLeftEdge = isOnlyTrackingLeftEdge; }

    public void setIsWeChatStyle(boolean isWeChatStyle) { mIsWeChatStyle = isWeChatStyle; }

    public void setShadowResId(int shadowResId) { mShadowResId = shadowResId; }

    public void setIsNeedShowShadow(boolean isNeedShowShadow) { mIsNeedShowShadow = isNeedShowShadow; }

    public void setIsShadowAlphaGradient(boolean isShadowAlphaGradient) { mIsShadowAlphaGradient = isShadowAlphaGradient; }

    /** Fraction of the width past which a released drag closes the page. */
    public void setSwipeBackThreshold(float threshold) { mSwipeBackThreshold = threshold; }

    public void setIsNavigationBarOverlap(boolean overlap) { mIsNavigationBarOverlap = overlap; }

    public boolean isSliding() { return mIsSliding; }

    /** Closes the page after a completed swipe, with no window animation. */
    public void swipeBackward() {
        backward();
        mActivity.overridePendingTransition(0, 0);
    }

    /** Closes the page (back key), with the default window animation. */
    public void backward() {
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        mActivity.finish();
    }

    private class SwipeLayout extends FrameLayout {
        private final int mTouchSlop;
        private final float mEdgeSize;
        private float mDownX, mDownY;
        private boolean mTracking;

        SwipeLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mEdgeSize = 20 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) down(ev);
            else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) startIfSwipe(ev);
            return mIsSliding;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down(ev);
                    return mTracking;
                case MotionEvent.ACTION_MOVE:
                    if (startIfSwipe(ev)) slide(ev.getX() - mDownX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mIsSliding) release(ev);
                    mTracking = false;
                    break;
            }
            return true;
        }

        private void down(MotionEvent ev) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            // Checked on every gesture, so setSwipeBackEnable and the delegate count whenever set.
            mTracking = mSwipeBackEnable && mDelegate.isSupportSwipeBack()
                    && (!mIsOnlyTrackingLeftEdge || mDownX <= mEdgeSize);
            mIsSliding = false;
        }

        /** True once the gesture is a rightward, mostly horizontal drag past the touch slop. */
        private boolean startIfSwipe(MotionEvent ev) {
            float dx = ev.getX() - mDownX;
            if (mTracking && !mIsSliding && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                mIsSliding = true;
            }
            return mIsSliding;
        }

        private void slide(float dx) {
            View content = getChildAt(0);
            content.setTranslationX(Math.max(0, dx));
            if (getWidth() > 0) mDelegate.onSwipeBackLayoutSlide(content.getTranslationX() / getWidth());
        }

        private void release(MotionEvent ev) {
            mIsSliding = false;
            float dx = ev.getX() - mDownX;
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0
                    && dx / getWidth() >= mSwipeBackThreshold) {
                getChildAt(0).setTranslationX(getWidth());
                mDelegate.onSwipeBackLayoutExecuted();
            } else {
                getChildAt(0).setTranslationX(0);
                mDelegate.onSwipeBackLayoutCancel();
            }
        }
    }
}
