/*
 * Collects a doctor's name, gender, title, department, department phone and hospital for offline
 * certification, then submits them. Each row opens EditInfoActivity for a result, and request
 * codes 1 to 6 pick the field that onActivityResult fills, both in a String field and in the row's
 * text. The title-bar submit button runs cheackInput and then an invite-code dialog. Entering a
 * code calls importInviteCode as event 277, and submit runs only once that reply contains "成功";
 * cancelling submits directly. submit sends an OffLineEntity as event 256, and loadFinish answers
 * with a toast, opens MainActivity and finishes this screen.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.bean.OffLineEntity;
import cn.com.lorravel.doctor.presenter.CertificationPresenter;
import cn.com.lorravel.doctor.presenter.impl.CertificationPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * The layout comes from the ContentView annotation rather than a setContentView call in onCreate.
 */
@ContentView(R.layout.activity_offline_certified)
public class OffLineCreifiedActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * The six values start as empty strings and change only in onActivityResult. cheackInput tests
     * these fields, not the text shown on screen.
     */
    private String name = "";
    private String hospital = "";
    private String department = "";
    private String title = "";
    private String sex = "";
    private String departmentPhone = "";

    private TextView tvRightName;
    private TextView tvRightSex;
    private TextView tvRightTitle;
    private TextView tvRightOffice;
    private TextView tvRightTelPhone;
    private TextView tvRightHospital;
    private CertificationPresenter certificationPresenter;
    private CommonPresenter mCommonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The presenters are built after initView. Their replies come back through loadFinish and
        // showError.
        certificationPresenter = new CertificationPresenterImpl(this, this);
        mCommonPresenter = new CommonPresenterImpl(this, this);
    }

    private void initView() {
        setTitle("线下认证");
        setTitleRightText(cn.com.lorravel.common.R.string.submit);
        TextView title_cotent_certified = ((TextView) findViewById(R.id.title_cotent_certified));
        title_cotent_certified.setText("诚医客服将致电,核实信息后即可通过审核");

        View mOffLineName = findViewById(R.id.off_line_name);
        mOffLineName.setOnClickListener(this);
        // Every row reuses one included layout: tv_left holds the label and tv_middle holds the
        // value that onActivityResult writes.
        TextView mTvLeftName = (TextView) mOffLineName.findViewById(cn.com.lorravel.community.R.id.tv_left);
        mTvLeftName.setText(cn.com.lorravel.common.R.string.str_name);
        tvRightName = (TextView) mOffLineName.findViewById(cn.com.lorravel.community.R.id.tv_middle);

        View mOffLineSex = findViewById(R.id.off_line_sex);
        mOffLineSex.setOnClickListener(this);
        TextView mTvLeftG = (TextView) mOffLineSex.findViewById(cn.com.lorravel.community.R.id.tv_left);
        mTvLeftG.setText(cn.com.lorravel.common.R.string.str_sex);
        tvRightSex = (TextView) mOffLineSex.findViewById(cn.com.lorravel.community.R.id.tv_middle);

        View mOffLineTitle = findViewById(R.id.off_line_title);
        mOffLineTitle.setOnClickListener(this);
        TextView mTvLeftTitle = (TextView) mOffLineTitle.findViewById(cn.com.lorravel.community.R.id.tv_left);
        mTvLeftTitle.setText(cn.com.lorravel.common.R.string.str_title);
        tvRightTitle = (TextView) mOffLineTitle.findViewById(cn.com.lorravel.community.R.id.tv_middle);

        View mOffLineOffice = findViewById(R.id.off_line_office);
        mOffLineOffice.setOnClickListener(this);
        TextView mTvLeftOffice = (TextView) mOffLineOffice.findViewById(cn.com.lorravel.community.R.id.tv_left);
        mTvLeftOffice.setText(cn.com.lorravel.common.R.string.text_sections);
        tvRightOffice = (TextView) mOffLineOffice.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        // setMaxEms caps the width of the value: 10 ems for department, 7 for phone and hospital.
        tvRightOffice.setMaxEms(10);

        View mOffLineTelPhone = findViewById(R.id.off_line_tel_phone);
        mOffLineTelPhone.setOnClickListener(this);
        TextView mTvLeftTelPhone = (TextView) mOffLineTelPhone.findViewById(cn.com.lorravel.community.R.id.tv_left);
        mTvLeftTelPhone.setText(cn.com.lorravel.common.R.string.text_sections_phone);
        tvRightTelPhone = (TextView) mOffLineTelPhone.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvRightTelPhone.setMaxEms(7);

        View mOffLineHospital = findViewById(R.id.off_line_hospital);
        mOffLineHospital.setOnClickListener(this);
        TextView mTvLeftHospital = (TextView) mOffLineHospital.findViewById(cn.com.lorravel.community.R.id.tv_left);
        mTvLeftHospital.setText(cn.com.lorravel.common.R.string.text_hospital_city);
        tvRightHospital = (TextView) mOffLineHospital.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvRightHospital.setMaxEms(7);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.off_line_name://姓名
                // The third argument is the request code that onActivityResult switches on. Codes
                // 1 to 6 map to name, gender, title, department, phone and hospital.
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_name, tvRightName, 1);
                break;
            case R.id.off_line_sex://性别
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_sex, tvRightSex, 2);
                break;
            case R.id.off_line_title://职称
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_title, tvRightTitle, 3);
                break;
            case R.id.off_line_office://科室
                jumpToEditActivity(cn.com.lorravel.common.R.string.text_sections, tvRightOffice, 4);
                break;
            case R.id.off_line_tel_phone://科室电话
                jumpToEditActivity(cn.com.lorravel.common.R.string.text_sections_phone, tvRightTelPhone, 5);
                break;
            case R.id.off_line_hospital://医院
                jumpToEditActivity(cn.com.lorravel.common.R.string.text_hospital_city, tvRightHospital, 6);
                break;

        }
    }

    private void jumpToEditActivity(int titleId, TextView view, int requestCode) {
        // A null view means the row's tv_middle was not found, so no editor opens.
        if (view == null)
            return;
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, titleId);
        // The current text is passed so the editor starts with the existing value, which is empty
        // on the first edit.
        intent.putExtra(UserConstant.EXTRA_CONTENT, view.getText().toString());
        intent.putExtra(UserConstant.EXTRA_FLAG, 206);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the editor returns no intent, nothing changes. resultCode is not consulted, so any
        // returned intent is applied.
        if (data == null) return;
        // This can be null if the extra is absent. cheackInput's TextUtils.isEmpty treats null
        // like empty, so submission stays blocked.
        String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);
        switch (requestCode) {
            case 1://姓名
                this.name = content;
                tvRightName.setText(name);
                break;
            case 2://性别
                this.sex = content;
                tvRightSex.setText(sex);
                break;
            case 3://职称
                this.title = content;
                tvRightTitle.setText(title);
                break;
            case 4://科室
                this.department = content;
                tvRightOffice.setText(department);
                break;
            case 5://科室电话
                this.departmentPhone = content;
                tvRightTelPhone.setText(departmentPhone);
                break;
            case 6://医院
                this.hospital = content;
                tvRightHospital.setText(hospital);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void showError(String msg) {
        showToastShort(msg);
    }


    @Override
    public void loadFinish(int event, Object result) {
        super.loadFinish(event, result);
        switch (event) {
            // After the toast, MainActivity is started and this screen is finished, so pressing
            // back does not return to the submitted form.
            case 256://线下认证
                showToastShort("您的认证请求已提交，我们将在24小时内处理，请耐心等待！");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case 277:
                //导入邀请码
                String reply = (String) result;
                // Only a reply containing "成功" continues to submit. Any other reply, or null,
                // leaves the form open with nothing further done here.
                if (reply != null && reply.contains("成功")) {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        OffLineEntity entity = new OffLineEntity();
        // Account.getUserId() must be a decimal integer string. Otherwise Integer.parseInt throws
        // NumberFormatException before anything is sent.
        entity.setFansNo(Integer.parseInt(Account.getUserId()));
        entity.setName(name);//姓名
        entity.setHospital(hospital);//医院名称
        entity.setDepartment(department);//科室名称
        entity.setGender(sex);//性别
        entity.setTitle(title);//职称
        entity.setDepartmentPhone(departmentPhone);//科室电话
        // The reply arrives in loadFinish as event 256.
        certificationPresenter.submitData(256, entity);
        MobclickAgent.onEvent(OffLineCreifiedActivity.this, "线下认证");
    }

    /**
     * Returns true when input is invalid. Checks run in field order and only the first empty field
     * gets a toast; for example, with name and sex filled but title empty, "请选择职称" shows and true
     * is returned.
     */
    private boolean cheackInput() {
        if (TextUtils.isEmpty(name)) {
            showToastShort("请填写姓名");
            return true;
        }
        if (TextUtils.isEmpty(sex)) {
            showToastShort("请选择性别");
            return true;
        }
        if (TextUtils.isEmpty(title)) {
            showToastShort("请选择职称");
            return true;
        }
        if (TextUtils.isEmpty(department)) {
            showToastShort("请填写科室");
            return true;
        }
        if (TextUtils.isEmpty(departmentPhone)) {
            showToastShort("请填写科室电话");
            return true;
        }
        if (TextUtils.isEmpty(hospital)) {
            showToastShort("请填写医院");
            return true;
        }
        return false;
    }

    private void showInviteDialog() {
        // Missing fields stop the flow here, before the dialog appears.
        if (cheackInput()) return;
        new MaterialDialog.Builder(OffLineCreifiedActivity.this)
                .title("请输入邀请码")
                .positiveText("确定")
                .negativeText("取消")
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // An empty code only shows a toast. A non-empty code goes to the server as event
                // 277, and submit waits for that reply.
                if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                    showToastShort("邀请码不能为空");
                } else {
                    mCommonPresenter.importInviteCode(277, dialog.getInputEditText().getText().toString());
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Cancelling skips the invite code and submits straight away.
                submit();
            }
        }).show();
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        showInviteDialog();
    }
}
