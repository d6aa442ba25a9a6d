/*
 * Shows the upcoming activity announcement with a sign-up button and recommended posts. onCreate
 * records two analytics events, sets up the container, then requests data with action code 970;
 * loadFinish passes the ActTrainBean to setData2View. When the bean carries an upcoming activity,
 * its start date goes to the title bar and a BlockActTrainView is built whose join callback checks
 * login and the bean's baoType before requesting sign-up with action code 972.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ActBean;
import cn.com.lorravel.common.net.protocol.bean.ActTrainBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.view.BlockActTrainView;
import cn.com.lorravel.common.view.BlockTieziRecommendView;

import com.umeng.analytics.MobclickAgent;

public class HuoDongZhiTongCheActivity extends BaseSwipeBackActivity {

    private LinearLayout parentView;
    
    private CommonPresenterImpl cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_view);
        MobclickAgent.onEvent(this, "活动公告");
        MobclickAgent.onEvent(this, "未来活动");
        // init must run before the request so parentView exists when the result is laid out.
        init();
        cpi = new CommonPresenterImpl(this, this);
        cpi.getActTrain(970);
        
    }
    @Override
    public void loadFinish(int actionType, Object result) {
        super.loadFinish(actionType, result);
        switch (actionType) {
        case 970:
            ActTrainBean at = (ActTrainBean) result;
            setData2View(at);
            break;
        }
    }

    private void setData2View(final ActTrainBean actTrain) {
        // Without an upcoming activity only the recommended-posts block is shown.
        final ActBean actBean = actTrain.getActwill();
        if (actBean != null) {
            initRightView(actBean.StartDate);
            new BlockActTrainView(this, actBean, parentView, new BlockActTrainView.BtnClick() {
                @Override
                public void join() {
                    // 8 opens the login screen
                    if (!Account.isLogin()) {
                        CommonUtils.JumpToActivity(null, 8);
                        return;
                    }

                    // baoType comes from the bean captured when the view was built: 0 sends the
                    // join request, 1 and 2 show a message, and any other value does nothing.
                    if (actTrain.getBaoType() == 0) {
                        // Code 972 has no case in this loadFinish, so its result reaches only
                        // super.loadFinish.
                        cpi.joinAct(972, "", actBean.ActId);
                    } else if (actTrain.getBaoType() == 1) {
                        showToastShort("你已经报名了");
                    } else if (actTrain.getBaoType() == 2) {
                        showToastShort("报名人数已满");
                    }
                }
            });
        }
        // Added whether or not actwill is present.
        new BlockTieziRecommendView(this, actTrain.getTieba(), parentView);
    }
    private void init() {
        setTitle("活动公告");
        parentView = (LinearLayout) findViewById(R.id.ll_Container);
    }
    
    private void initRightView(String date){
        // Inflated without a parent and handed to setWindowTitleRight, like the same helper in the
        // other history screens.
        View v  = this.getLayoutInflater().inflate(R.layout.history_act_right_title_view,null);  
        TextView tv_actDate = (TextView)v.findViewById(R.id.tv_actDate);
        tv_actDate.setText(date);
        setWindowTitleRight(v, true);
    }
    
}
