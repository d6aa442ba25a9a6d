// Plain stand-in for GSYVideoPlayer's standard player view (no video renderer here): a frame
// with the title, a back button and a full-screen button; it keeps the URL but plays nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final TextView mTitle;
    private final Button mBack;
    private final Button mFullscreen;
    private String mUrl;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mBack = new Button(context);
        mBack.setText("返回");
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mFullscreen = new Button(context);
        mFullscreen.setText("全屏");
        addView(mFullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Sets the video; cacheWithPlay has no effect here. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle.setText(title);
        return true;
    }

    public TextView getTitleTextView() { return mTitle; }

    public Button getBackButton() { return mBack; }

    public Button getFullscreenButton() { return mFullscreen; }

    /** Whether touch gestures seek/change volume; the stand-in has none. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** Starts playing; the stand-in plays nothing. */
    public void startPlayLogic() {
    }

    public void onVideoPause() {
    }

    /** Sets the player's event listener; the stand-in sends no events. */
    public void setStandardVideoAllCallBack(Object callBack) {
    }
}
