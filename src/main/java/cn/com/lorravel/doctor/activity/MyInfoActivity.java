/*
 * Shows the doctor's "我的" screen: a ListView whose header holds the signed-in doctor's profile and
 * whose rows are menu entries loaded by MainPresenterImpl. onCreate asks the menu presenter for
 * items under EVENT_MY, and onResume asks DoctorPresenter for the doctor's own record under event
 * 256. Both replies come back through loadFinish, which fills either the adapter or the header.
 * bindView stores each row's MainEntity on its view as a tag, and the item click handler reads it
 * back to pick the target screen. The static shouldRefresh flag and the NoReadMsgBean from the
 * launching intent are the state these steps share.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.NoReadMsgBean;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.doctor.bean.MainEntity;
import cn.com.lorravel.doctor.presenter.impl.MainPresenterImpl;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyInfoActivity extends BaseSwipeBackActivity {

    /**
     * Event id that loadFinish uses to tell the menu-list reply apart from the profile reply
     * (256).
     */
    private static final int EVENT_MY = 1111;
    /**
     * Static, so it outlives the instance. onCreate resets it to true and onResume clears it after
     * the first profile query, so later resumes skip the network call while it stays false.
     */
    public static boolean shouldRefresh = true;
    private JavaBeanBaseAdapter<MainEntity> mRightAdapter;
    private ListView mRightListView;
    private View headV;
    private MainPresenterImpl presenter;
    public static final String EXTRA_NO_READMSG = "EXTRA_NO_READMSG";
    private NoReadMsgBean noRead;
    private DoctorPresenter docPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        shouldRefresh = true;
        // This is null when the caller passed no extra; every read of noRead checks for null.
        noRead = (NoReadMsgBean) getIntent().getSerializableExtra(EXTRA_NO_READMSG);
        presenter = new MainPresenterImpl(this, this);
        docPresenter = new DoctorPresenterImpl(this, this);
        init();
        // Menu items arrive asynchronously through loadFinish with EVENT_MY. init must run first
        // because loadFinish writes into mRightAdapter.
        presenter.loadMyItem(EVENT_MY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Account.isLogin()) {
            // The query result returns through loadFinish as event 256. shouldRefresh is cleared
            // on any logged-in resume, whether or not a query ran.
            if (shouldRefresh)
                docPresenter.doctorQuerySelf(256, Account.getUserId(), true);
            shouldRefresh = false;
        } else {
            ((ImageView) headV.findViewById(cn.com.lorravel.community.R.id.iv_head))
                    .setImageResource(cn.com.lorravel.community.R.drawable.vip_patient_icon);
            // Together with the avatar reset above, this shows the logged-out header: the login
            // prompt appears and both profile blocks hide. setDocInfoView does the reverse.
            headV.findViewById(R.id.tv_login).setVisibility(View.VISIBLE);
            headV.findViewById(R.id.ll_userInfo).setVisibility(View.GONE);
            headV.findViewById(R.id.ll_userData).setVisibility(View.GONE);
        }
    }

    private void init() {
        setTitle("我的");
        // Inflated without a parent because the ListView takes the header through addHeaderView.
        // It is added before setAdapter below, which older Android versions require for header
        // views.
        headV = getLayoutInflater().inflate(R.layout.my_info_head, null);
        mRightListView = (ListView) findViewById(R.id.list_view_item);
        mRightListView.addHeaderView(headV);
        // The anonymous adapter hands row binding to the activity's bindView, so the unread badge
        // can read noRead.
        mRightAdapter = new JavaBeanBaseAdapter<MainEntity>(this, R.layout.menu_item_new) {

            @Override
            protected void bindView(int position, JavaBeanBaseAdapter.ViewHolder holder, MainEntity entity) {
                MyInfoActivity.this.bindView(holder, entity);
            }
        };
        headV.findViewById(R.id.ll_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the header's login area opens LoginActivity only when nobody is signed
                // in. When someone is signed in it does nothing.
                if (!Account.isLogin()) {
                    startActivity(new Intent(MyInfoActivity.this, LoginActivity.class));
                }
            }
        });
        mRightListView.setAdapter(mRightAdapter);
        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Returns the MainEntity that bindView stored under this key. The header row never
                // had this tag set, so tapping the header (position 0) gives null and the handler
                // returns.
                MainEntity entity = (MainEntity) itemView.getTag(cn.com.lorravel.community.R.color.layout_bg_color);
                if (entity == null) {
                    return;
                }
                // Each tap logs an event named from the entry, plus a generic PV event.
                MobclickAgent.onEvent(MyInfoActivity.this, "栏目_" + entity.getName());
                MobclickAgent.onEvent(MyInfoActivity.this,"PV");
                if (entity.getIntent() != null) {
                    // These five entries require login. When the user is signed out,
                    // CommonUtils.JumpToActivity(null, 8) is called instead of opening the entry's
                    // intent.
                    if (R.drawable.my_duihuanjilu_b_icon == entity.getIconRes()
                            || R.drawable.my_menzhenyulan_b_icon == entity.getIconRes()
                            || R.drawable.my_shouru_b_icon == entity.getIconRes()
                            || R.drawable.my_tiezi_b_icon == entity.getIconRes()
                            || R.drawable.my_menzhen_zhuanhua_b_icon == entity.getIconRes()) {
                        if (Account.isLogin()) {
                            startActivity(entity.getIntent());
                        } else {
                            CommonUtils.JumpToActivity(null, 8);
                        }
                    } else {
                        // Opening the messages entry clears the unread status locally and
                        // refreshes the list, so bindView hides the badge. The refresh is skipped
                        // when nothing was unread.
                        if (R.drawable.my_recive_msg_b_icon == entity.getIconRes()) {
                            if (noRead != null && noRead.getStatus() != 0) {
                                noRead.setStatus(0);
                                mRightAdapter.notifyDataSetChanged();
                            }
                            startActivity(entity.getIntent());
                        } else {
                            startActivity(entity.getIntent());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadFinish(int event, Object result) {
        super.loadFinish(event, result);
        switch (event) {
            // Reply to doctorQuerySelf(256, ...). The result is cast to Doctor.
            case 256:
                setDocInfoView((Doctor) result);
                break;
            case EVENT_MY:
                // Clearing first replaces the menu list rather than appending to it, so a repeated
                // load leaves no duplicates.
                List<MainEntity> li = (List<MainEntity>) result;
                mRightAdapter.clear();
                mRightAdapter.addAll(li);
                break;
        }
    }

    private void setDocInfoView(Doctor dctInfo) {
        // A null or empty avatar URL falls back to the default icon. Otherwise ImageUtil loads the
        // URL into the header image.
        if (TextUtils.isEmpty(dctInfo.getAvatar())) {
            ((ImageView) headV.findViewById(cn.com.lorravel.community.R.id.iv_head))
                    .setImageResource(cn.com.lorravel.community.R.drawable.vip_patient_icon);
        } else {
            ImageUtil.display(dctInfo.getAvatar(), (ImageView) headV.findViewById(cn.com.lorravel.community.R.id.iv_head));
        }
        // Any gender value other than exactly "男" gets the woman icon.
        if (dctInfo.getGender().equals("男")) {
            ((ImageView) headV.findViewById(cn.com.lorravel.community.R.id.iv_gender)).setImageResource(R.drawable.gender_man_blue_icon);
        } else {
            ((ImageView) headV.findViewById(cn.com.lorravel.community.R.id.iv_gender)).setImageResource(R.drawable.gender_woman_blue_icon);
        }
        ((TextView) headV.findViewById(com.chengyi.liver.doctor.R.id.tv_userName)).setText(dctInfo.getName());
        ((TextView) headV.findViewById(cn.com.lorravel.community.R.id.tv_address)).setText(dctInfo.getAddress());
        ((TextView) headV.findViewById(cn.com.lorravel.community.R.id.tv_docHospital))
                .setText(dctInfo.getHospital() + "   " + dctInfo.getJob());
        ((TextView) headV.findViewById(R.id.tv_chenghao)).setText(dctInfo.getNickTitle());
        ((TextView) headV.findViewById(cn.com.lorravel.community.R.id.tv_jifen)).setText(dctInfo.getNickIntegral() + "");
        ((TextView) headV.findViewById(com.chengyi.liver.doctor.R.id.tv_paiMing)).setText("第" + dctInfo.getNickRanking() + "位");
        ((TextView) headV.findViewById(R.id.tv_inDays)).setText(dctInfo.getNickStay() + "天");
        ((TextView) headV.findViewById(R.id.tv_huodong)).setText(dctInfo.getNickActivity() + "次");
        ((TextView) headV.findViewById(R.id.tv_hudong)).setText(dctInfo.getNickInteractive() + "次");
        // Reverses the logged-out state that onResume sets.
        headV.findViewById(R.id.tv_login).setVisibility(View.GONE);
        headV.findViewById(R.id.ll_userInfo).setVisibility(View.VISIBLE);
        headV.findViewById(R.id.ll_userData).setVisibility(View.VISIBLE);
    }

    private void bindView(JavaBeanBaseAdapter.ViewHolder holder, MainEntity item) {
        ((TextView) holder.getView(cn.com.lorravel.community.R.id.menu_item_text)).setText(item.getName());
        ((ImageView) holder.getView(cn.com.lorravel.community.R.id.menu_item_icon)).setImageResource(item.getIconRes());
        // The badge shows only on the messages row, and only while noRead exists with a non-zero
        // status.
        if (noRead != null && noRead.getStatus() != 0 && item.getIconRes() == R.drawable.my_recive_msg_b_icon) {
            holder.getView(R.id.iv_my_tips_right).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_my_tips_right).setVisibility(View.GONE);
        }
        // Tags the recycled row view so onItemClick can recover its entity. setTag(int, Object)
        // needs an application resource id as key, and this color id serves as one.
        holder.getConvertView().setTag(cn.com.lorravel.community.R.color.layout_bg_color, item);
    }
}
