/*
 * Displays one past activity, picked by the actId intent extra, as a vertical stack of block
 * views. onCreate reads the extra in init, then asks the presenter for data with action code 968;
 * loadFinish hands the bean to setData2View. Blocks are created in a fixed order: video/image, one
 * per won entry, one per actfans entry, the activity summary, then recommended posts. The
 * summary's start time also goes into a custom view on the right of the title bar.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.net.protocol.bean.HistoryActInfoBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.view.BlockActSumView;
import cn.com.lorravel.common.view.BlockHistoryVideoImageView;
import cn.com.lorravel.common.view.BlockHuoyueGerenView;
import cn.com.lorravel.common.view.BlockHuoyueTeamView;
import cn.com.lorravel.common.view.BlockTieziRecommendView;

import com.umeng.analytics.MobclickAgent;

public class HistoryActActivity extends BaseSwipeBackActivity {

    private String actId;

    private CommonPresenterImpl cpi;

    private LinearLayout parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_view);
        // init must run before the request so actId and parentView are set when the call is made
        // and when results arrive.
        init();
        cpi = new CommonPresenterImpl(this, this);
        cpi.getHistoryActInfo(968, actId);
        MobclickAgent.onEvent(this, "历史活动");
    }

    @Override
    public void loadFinish(int actionType, Object result) {
        super.loadFinish(actionType, result);
        switch (actionType) {
            case 968:
                HistoryActInfoBean bean = (HistoryActInfoBean) result;
                setData2View(bean);
                break;
        }
    }

    private void setData2View(HistoryActInfoBean bean) {
        // A null result leaves the container empty.
        if (bean == null) return;
        if (bean.getActsum() != null) initRightView(bean.getActsum().getStartTime());
        // Each block is constructed with parentView and the instance is not kept; the order of
        // these calls is the order they are built in.
        new BlockHistoryVideoImageView(this, bean, parentView);
        // Null or empty lists skip the section; otherwise one team block is made per entry.
        if (bean.getWon() != null && bean.getWon().size() > 0) {
            for (int i = 0; i < bean.getWon().size(); i++) {
                new BlockHuoyueTeamView(this, bean.getWon().get(i), parentView);
            }
        }
        if (bean.getActfans() != null && bean.getActfans().size() > 0) {
            for (int i = 0; i < bean.getActfans().size(); i++) {
                new BlockHuoyueGerenView(this, bean.getActfans().get(i), parentView);
            }
        }
        // Uses the same null check as the title date, so the date and summary appear together or
        // not at all.
        if (bean.getActsum() != null) new BlockActSumView(this, bean.getActsum(), parentView);
        // Recommended posts are skipped when getTieba() is null.
        if (bean.getTieba() != null)
            new BlockTieziRecommendView(this, bean.getTieba(), parentView);
    }

    private void init() {
        setTitle("历史活动");
        actId = getIntent().getStringExtra("actId");
        parentView = (LinearLayout) findViewById(R.id.ll_Container);
    }

    private void initRightView(String date) {
        // Inflated without a parent and then handed to setWindowTitleRight to be placed in the
        // title bar.
        View v = getLayoutInflater().inflate(R.layout.history_act_right_title_view, null);
        TextView tv_actDate = (TextView) v.findViewById(R.id.tv_actDate);
        tv_actDate.setText(date);
        setWindowTitleRight(v, true);
    }

}
