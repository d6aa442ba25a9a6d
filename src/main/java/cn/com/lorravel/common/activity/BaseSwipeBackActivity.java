/*
 * Gives every subclass a swipe-to-go-back gesture through a BGASwipeBackHelper that is created and
 * configured in onCreate before the base class's onCreate runs. The helper reports gesture events
 * back to this class as its Delegate. A completed swipe or a back press closes the screen through
 * the helper rather than the default finish.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.com.lorravel.common.R;

/**
 * 继承此类即可让该界面支持滑动返回，划开后自动关闭；
 * 通过 setSwipeBackEnable(false) 关闭滑动返回
 */
public abstract class BaseSwipeBackActivity extends BaseActivity implements BGASwipeBackHelper.Delegate{
    /**
     *  是否支持滑动返回,默认支持
     */
    protected boolean supportSwipeBack = true;
    protected BGASwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is built before super.onCreate, so it already exists by the time the base
        // class and any subclass code run.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
    }

    private void initSwipeBackFinish() {
        // This activity serves as both the host activity and the delegate that receives swipe
        // callbacks.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(supportSwipeBack);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(false);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置是否为导航栏覆盖的左边缘也可以滑动返回
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }
    /**
     * 设置是否支持滑动返回，默认是true
     */
    public void setSwipeBackEnable(boolean swipeBackEnable) {
        // The helper is told too, so a call after onCreate takes effect.
        supportSwipeBack = swipeBackEnable;
        // mSwipeBackHelper is null until onCreate has run, so this must only be called after
        // super.onCreate.
        mSwipeBackHelper.setSwipeBackEnable(swipeBackEnable);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return supportSwipeBack;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called once the drag passes the 0.3 release threshold; the helper then finishes the
        // swipe and closes the screen.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            // A back press during a drag is ignored, so it cannot close the screen while the
            // gesture is still running.
            return;
        }
        mSwipeBackHelper.backward();
    }

}
