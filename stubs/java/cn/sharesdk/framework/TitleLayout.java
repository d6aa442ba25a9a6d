// Plain stand-in for ShareSDK's title bar: a row of back button (child 0), divider (child 1) and
// title text (child 2), in the order the app's AuthorizeAdapter reads them.
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {
    private final ImageView mBtnBack;

    public TitleLayout(Context context) {
        super(context);
        mBtnBack = new ImageView(context);
        addView(mBtnBack);
        addView(new android.view.View(context), new LayoutParams(1, LayoutParams.MATCH_PARENT));
        addView(new TextView(context));
    }

    public ImageView getBtnBack() {
        return mBtnBack;
    }
}
