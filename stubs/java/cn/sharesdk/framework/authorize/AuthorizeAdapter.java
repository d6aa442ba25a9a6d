// Plain stand-in for ShareSDK's authorization-page adapter (no sign-in service here): the page a
// subclass restyles in onCreate. Whoever shows the page sets its activity and platform first.
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
    private Activity mActivity;
    private String mPlatformName;
    private TitleLayout mTitleLayout;
    private boolean mLogoHidden;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setPlatformName(String platformName) {
        mPlatformName = platformName;
    }

    public void onCreate() {
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    public TitleLayout getTitleLayout() {
        if (mTitleLayout == null) mTitleLayout = new TitleLayout(mActivity);
        return mTitleLayout;
    }

    public void hideShareSDKLogo() {
        mLogoHidden = true;
    }
}
