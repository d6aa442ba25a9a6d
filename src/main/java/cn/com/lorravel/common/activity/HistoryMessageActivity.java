/*
 * Shows the messages for one date, taken from the date intent extra, as a stack of block views.
 * init puts the date in the title bar and finds the container; onCreate then requests data with
 * action code 971, and loadFinish passes the bean to setData2View. Headline entries come first,
 * then topic sections whose lists and titles depend on LiverUtils.isPatientPackage: the patient
 * branch renders todayTopic and topic, the other renders todayTopic, todayTopic1, todayTopic2 and
 * topic. A recommended-posts block ends the stack for any non-null bean.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.net.protocol.bean.HistoryMessageBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.view.BlockCommonView;
import cn.com.lorravel.common.view.BlockTieziRecommendView;
import cn.com.lorravel.common.view.BlockTouTiaoView;

import com.umeng.analytics.MobclickAgent;

public class HistoryMessageActivity extends BaseSwipeBackActivity {

    private CommonPresenterImpl cpi;

    private LinearLayout parentView;

    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "历史信息");
        setContentView(R.layout.container_view);
        // init must run before the request so date holds the extra when it is sent.
        init();
        cpi = new CommonPresenterImpl(this, this);
        cpi.getHistoryMessage(971, date);
    }

    @Override
    public void loadFinish(int actionType, Object result) {
        super.loadFinish(actionType, result);
        switch (actionType) {
            case 971:
                HistoryMessageBean hmBean = (HistoryMessageBean) result;
                setData2View(hmBean);
                break;
        }
    }

    private void setData2View(HistoryMessageBean hmBean) {
        // A null result adds no blocks at all, not even the recommended posts.
        if (hmBean == null) return;
        // One headline block per entry; a null or empty list skips the section.
        if (hmBean.getShow() != null && hmBean.getShow().size() > 0) {
            for (int i = 0; i < hmBean.getShow().size(); i++) {
                new BlockTouTiaoView(this, hmBean.getShow().get(i), parentView);
            }
        }
        // The same lists get different section titles per branch, e.g. todayTopic is labelled 每日话题
        // in the patient package and 视频推荐 otherwise.
        if (LiverUtils.isPatientPackage(this)) {
            String title = null;
            if (hmBean.getTodayTopic() != null && hmBean.getTodayTopic().size() > 0) {
                for (int i = 0; i < hmBean.getTodayTopic().size(); i++) {
                    title = "每日话题";
                    // Every entry of a list gets its own block carrying the same section title.
                    new BlockCommonView(this, hmBean.getTodayTopic().get(i), parentView, title);
                }
            }
            if (hmBean.getTopic() != null && hmBean.getTopic().size() > 0) {
                for (int i = 0; i < hmBean.getTopic().size(); i++) {
                    title = "名医专栏";
                    new BlockCommonView(this, hmBean.getTopic().get(i), parentView, title);
                }
            }
        } else {
            String title = null;
            if (hmBean.getTodayTopic() != null && hmBean.getTodayTopic().size() > 0) {
                for (int i = 0; i < hmBean.getTodayTopic().size(); i++) {
                    title = "视频推荐";
                    new BlockCommonView(this, hmBean.getTodayTopic().get(i), parentView, title);
                }
            }
            if (hmBean.getTodayTopic1() != null && hmBean.getTodayTopic1().size() > 0) {
                for (int i = 0; i < hmBean.getTodayTopic1().size(); i++) {
                    title = "病例讨论";
                    new BlockCommonView(this, hmBean.getTodayTopic1().get(i), parentView, title);
                }
            }
            if (hmBean.getTodayTopic2() != null && hmBean.getTodayTopic2().size() > 0) {
                for (int i = 0; i < hmBean.getTodayTopic2().size(); i++) {
                    title = "进修学习";
                    new BlockCommonView(this, hmBean.getTodayTopic2().get(i), parentView, title);
                }
            }
            if (hmBean.getTopic() != null && hmBean.getTopic().size() > 0) {
                for (int i = 0; i < hmBean.getTopic().size(); i++) {
                    title = "大家观点";
                    new BlockCommonView(this, hmBean.getTopic().get(i), parentView, title);
                }
            }
        }
        // Added last for every non-null bean, whether or not getTieba() is null.
        new BlockTieziRecommendView(this, hmBean.getTieba(), parentView);
    }

    private void init() {
        setTitle("历史信息");
        date = getIntent().getStringExtra("date");
        // A missing extra leaves date null, which the title TextView shows as empty text.
        initRightView(date);
        parentView = (LinearLayout) findViewById(R.id.ll_Container);
    }

    private void initRightView(String date) {
        View v = getLayoutInflater().inflate(R.layout.history_act_right_title_view, null);
        TextView tv_actDate = (TextView) v.findViewById(R.id.tv_actDate);
        tv_actDate.setText(date);
        setWindowTitleRight(v, true);
    }

}
