/*
 * Lists the entries returned by queryMyClinicTransList for the logged-in user, with
 * pull-to-refresh and load-more, and opens a screen for a row when it is tapped. Request code 256
 * fetches from offset 0 and replaces the list. Code 276 fetches from the current row count and
 * appends. loadFinish handles both codes. bindView stores each row's bean as a view tag, and
 * onItemClick reads it back to get the id it passes on.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;
import cn.com.lorravel.doctor.bean.MyClinicBean;
import cn.com.lorravel.doctor.bean.TransFansInfoBean;
import cn.com.lorravel.doctor.presenter.CommonPresenter;
import cn.com.lorravel.doctor.presenter.impl.CommonPresenterImpl;

import com.chengyi.liver.doctor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 门诊转换
 */
@ContentView(R.layout.my_clinic_transform_activity)
public class MyClinicTransformActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.mct_list)
    LoadMoreListView lvMyClinicTanList;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    SwipeRefreshLayout srLayout;
    private JavaBeanBaseAdapter<TransFansInfoBean> mAdapter;
    private CommonPresenter mCommonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(cn.com.lorravel.common.R.string.str_mzzh);
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "门诊转换");

        mCommonPresenter = new CommonPresenterImpl(this, this);
        // First page: offset 0 under code 256, which loadFinish treats as a replace.
        mCommonPresenter.queryMyClinicTransList(256, Account.getUserId(), 0);
        mAdapter = new JavaBeanBaseAdapter<TransFansInfoBean>(this, R.layout.clinic_fansinfo_item) {

            @Override
            protected void bindView(int position, ViewHolder holder, TransFansInfoBean bean) {

                RoundImageView ivimage = holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView nickName = holder.getView(R.id.nickname);
                TextView age = holder.getView(R.id.age);
                TextView sex = holder.getView(R.id.sex);
                TextView invitetime = holder.getView(R.id.invite_time);

                ImageUtil.display(bean.FansFace, ivimage);
                nickName.setText(bean.NickName);
                age.setText(bean.Age + "岁");
                sex.setText(bean.FansSex);
                invitetime.setText("邀请时间：" + bean.CreateTime);
                // A colour resource id serves only as the tag key and must match the one in
                // onItemClick. The tag is set on every bind, so recycled rows carry the current
                // bean.
                holder.getConvertView().setTag(cn.com.lorravel.community.R.color.layout_bg_color, bean);
            }
        };
        lvMyClinicTanList.setAdapter(mAdapter);
        srLayout.setOnRefreshListener(this);
        lvMyClinicTanList.setOnLoadMoreListener(this);
        lvMyClinicTanList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads back the bean that bindView stored on this row.
        TransFansInfoBean bean = (TransFansInfoBean) view.getTag(cn.com.lorravel.community.R.color.layout_bg_color);
        // The row's FansNo is passed under EXTRA_USER_ID to the jump helper.
        CommonUtils.JumpToActivity(new Intent().putExtra(UserConstant.EXTRA_USER_ID, bean.FansNo), 1);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        lvMyClinicTanList.onLoadMoreComplete();
        srLayout.setRefreshing(false);
        super.loadFinish(requestCode, result);
        // Load-more is re-enabled after every response and is not turned off anywhere in this
        // screen, so each scroll to the end sends another request.
        lvMyClinicTanList.setCanLoadMore(true);
        if(requestCode == 256 || requestCode ==276){
            MyClinicBean myClinicBean = (MyClinicBean)result;
            // A null result leaves the rows unchanged, although the spinner and footer were
            // already stopped above.
            if(null==myClinicBean) return;
            // Example: a refresh (256) with 20 fans replaces the list, and a load-more (276) with
            // 15 more brings it to 35.
            if (requestCode == 256) {
                mAdapter.clear();
            }
            mAdapter.addAll(myClinicBean.getMyfans());
        }
    }

    @Override
    public void onRefresh() {
        mCommonPresenter.queryMyClinicTransList(256, Account.getUserId(), 0);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows held; with 20 rows the next request starts at 20 and
        // its result is appended.
        mCommonPresenter.queryMyClinicTransList(276, Account.getUserId(), mAdapter.getCount());
    }
}
