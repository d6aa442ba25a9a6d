package cn.com.lorravel.common.listener;

/**
 * What a scrolling list reports: the scroll, a finger down, and on the finger's lift which way the
 * content went (UP: towards its end).
 */
public interface ObservableScrollViewCallbacks {
    enum ScrollState {
        STOP, UP, DOWN
    }

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
