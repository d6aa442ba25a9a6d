/*
 * Restyles the ShareSDK authorization screen when it is created. The SDK logo is hidden, and the
 * title bar is resized to the full screen width and the window_title_height dimension, recolored
 * and given a title based on the platform.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;
import cn.sharesdk.tencent.qq.QQ;

public class OtherLoginAdapter extends AuthorizeAdapter {
    private ProgressDialog pd;

    @Override
    public void onCreate() {
        super.onCreate();
        Activity act = getActivity();

        hideShareSDKLogo();

        int screenWidth = CommonUtils.getScreenWidth(act);
        int titleHeiget = act.getResources().getDimensionPixelSize(R.dimen.window_title_height);
        TitleLayout llTitle = getTitleLayout();
        llTitle.getBtnBack().setVisibility(View.GONE);
        llTitle.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, titleHeiget));
        llTitle.setBackgroundResource(R.color.title_bar_bg);


        // The title text view is found by child position, so this depends on the TitleLayout
        // keeping it at index 2.
        TextView tvTitle = (TextView) llTitle.getChildAt(2);
        tvTitle.setTextColor(act.getResources().getColor(R.color.white));
        tvTitle.setGravity(Gravity.CENTER);


        String platformName = getPlatformName();
        // Only QQ gets its own platform name as the title; every other platform shows the same
        // fixed string.
        if (QQ.NAME.equals(platformName)) {
            tvTitle.setText(QQ.NAME);
        } else {
            tvTitle.setText("新浪微博");
        }

        // INVISIBLE rather than GONE keeps the layout space that child 1 occupies.
        llTitle.getChildAt(1).setVisibility(View.INVISIBLE);


    }
}
