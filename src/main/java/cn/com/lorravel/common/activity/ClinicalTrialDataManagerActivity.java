/*
 * Shows a list of clinical trial categories and routes a tap on one to a screen chosen by the
 * ClassType passed in the launching intent. onCreate reads the type (falling back to DATA_MANAGER)
 * and a query flag, sets the title, then asks CommonPresenterImpl for the categories under request
 * code 256. The presenter's result comes back through loadFinish, which builds one row per
 * category in llContainer. Each row's click handler checks classType; five of the seven types
 * require login and otherwise jump with code 8.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：项目资料管理
 */
public class ClinicalTrialDataManagerActivity extends BaseSwipeBackActivity {

    /**
     * Stays -1 when the extra is missing; only the value 1 makes the query pass the current user
     * id.
     */
    private int queryAll = -1;
    public static final String EXTRA_CLASS_TYPE = "EXTRA_CLASS_TYPE";
    public static final String EXTRA_CLASS_QUERYALL = "EXTRA_CLASS_QUERYALL";

    /**
     * Serializable so a value can travel as an intent extra; title becomes the screen title and
     * type is the number compared in the row click handler.
     */
    public enum ClassType implements Serializable {
        DATA_MANAGER("项目介绍", 1),//资料管理
        PRO_VIDEO("项目视频", 2),//项目视频
        PRO_ZONE("项目社区", 3),//项目社区
        PRO_PATIENT_MANAGER("项目患者管理", 4),
        PRO_MY_TEAM("我的项目团队", 5),
        PRO_HELP_PATIENT("帮项目患者发会诊", 6),
        PRO_PATIENT_CLINICAL("项目患者会诊", 7);
        public String title;
        public int type;

        ClassType(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }

    private LinearLayout llContainer;
    private CommonPresenterImpl cpi;
    private ClassType classType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clinicaltrial_data_manager_activity);
        // Yields null when the caller sent no type, which the fallback below replaces so the title
        // and click routing never read a null classType.
        classType = (ClassType) getIntent().getSerializableExtra(EXTRA_CLASS_TYPE);
        queryAll = getIntent().getIntExtra(EXTRA_CLASS_QUERYALL, -1);
        if (classType == null)
            classType = ClassType.DATA_MANAGER;
        // Runs before the query is issued, so llContainer is assigned before any result is
        // handled.
        init();
        cpi = new CommonPresenterImpl(this, this);
        // For example, queryAll 1 queries with Account.getUserId(), while 0 or the default -1 both
        // query with null.
        if (queryAll == 1) {
            cpi.queryLinChuangClass(256, Account.getUserId());
        } else {
            cpi.queryLinChuangClass(256, null);
        }
    }

    private void init() {
        setTitle(classType.title);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
    }

    @Override
    public void loadFinish(int requestType, Object objData) {
        // Only request 256 is handled here; other request codes fall through the switch unchanged.
        super.loadFinish(requestType, objData);
        switch (requestType) {
            case 256:// 查询临床试验分类
                // The cast relies on the presenter delivering a ClinicalTrialDataListBean for
                // request 256.
                ClinicalTrialDataListBean cdlb = (ClinicalTrialDataListBean) objData;
                setClinicalTrialView(cdlb.getLinchuang());
                break;
        }
    }

    private void setClinicalTrialView(List<ClinicalTrialDataListBean.ClinicalTrialDataBean> list) {

        // A null list leaves any existing rows untouched, whereas an empty list clears the
        // container and adds nothing.
        if (list == null) return;
        // Clearing first means a repeated result replaces the rows instead of appending
        // duplicates.
        llContainer.removeAllViews();
        final LayoutInflater inflater = getLayoutInflater();
        View view;
        for (int i = 0; i < list.size(); i++) {
            view = inflater.inflate(R.layout.clinical_trial_data_manager_item, null);
            // Held final so each listener captures its own row's category.
            final ClinicalTrialDataListBean.ClinicalTrialDataBean bean = list.get(i);
            TextView tv_clinical_data_name = (TextView) view.findViewById(R.id.tv_clinical_data_name);
            tv_clinical_data_name.setText(bean.getClassName());


            // The listener sits on the name TextView only, so taps elsewhere on the row do
            // nothing.
            view.findViewById(R.id.tv_clinical_data_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // classType is read when the row is tapped, not when the row is built.
                    if (classType.type == ClassType.DATA_MANAGER.type) {
                        if (Account.isLogin()) {
                            Intent in = new Intent(ClinicalTrialDataManagerActivity.this, ClinicalTrialInfoActivity.class);
                            in.putExtra("clinical_class_id", bean.getClassId());
                            in.putExtra("clinical_title", bean.getClassName());
                            startActivity(in);
                        } else {
                            // A logged-out user is sent to jump code 8 with no extras and the
                            // category is dropped.
                            CommonUtils.JumpToActivity(null, 8);
                        }
                    } else if (classType.type == ClassType.PRO_VIDEO.type) {
                        // The video and community branches start their targets without checking
                        // login.
                        Intent in = new Intent(ClinicalTrialDataManagerActivity.this, VideoWonderfulListByClassActivity.class);
                        in.putExtra("EXTRA_VIDEO_TYPE", 1);
                        in.putExtra("EXTRA_VIDEO_CLASS_ID", bean.getClassId());
                        in.putExtra("EXTRA_VIDEO_TITLE", bean.getClassName());
                        startActivity(in);
                    } else if (classType.type == ClassType.PRO_ZONE.type) {
                        CommonUtils.JumpToActivity(new Intent().putExtra("groupId", bean.getGroupId()),
                                27);
                    } else if (classType.type == ClassType.PRO_PATIENT_MANAGER.type) {
                        if (Account.isLogin()) {
                            Intent in = new Intent(ClinicalTrialDataManagerActivity.this, ClinicalMyPatientFileActivity.class);
                            in.putExtra("clinical_class_id", bean.getClassId());
                            startActivity(in);
                        } else {
                            CommonUtils.JumpToActivity(null, 8);
                        }
                    } else if (classType.type  == ClassType.PRO_MY_TEAM.type) {
                        if (Account.isLogin()) {
                            CommonUtils.JumpToActivity(
                                    new Intent().putExtra(UserConstant.EXTRA_CONTENT,
                                            bean), 28);
                        } else {
                            CommonUtils.JumpToActivity(null, 8);
                        }
                    }else if(classType.type  == ClassType.PRO_HELP_PATIENT.type){
                        if (Account.isLogin()) {
                            // Same jump code 28 as the team branch, but EXTRA_CUS_TAGS is also set
                            // to false.
                            CommonUtils.JumpToActivity(
                                    new Intent().putExtra(UserConstant.EXTRA_CONTENT,
                                            bean).putExtra(UserConstant.EXTRA_CUS_TAGS,false), 28);
                        } else {
                            CommonUtils.JumpToActivity(null, 8);
                        }
                    }else  if(classType.type  == ClassType.PRO_PATIENT_CLINICAL.type){
                        if (Account.isLogin()) {
                            // Here EXTRA_CUS_TAGS carries the class id and EXTRA_CONTENT the class
                            // name, rather than the whole bean as in the branches above.
                            CommonUtils.JumpToActivity(
                                    new Intent().putExtra(UserConstant.EXTRA_CUS_TAGS,
                                            bean.getClassId()).putExtra(
                                            UserConstant.EXTRA_FLAG,1).putExtra(UserConstant.EXTRA_CONTENT,bean.getClassName()),
                                    18);
                        } else {
                            CommonUtils.JumpToActivity(null, 8);
                        }
                    }
                }
            });

            // Rows are added in list order, so the on-screen order matches the server list.
            llContainer.addView(view);
        }
    }
}
