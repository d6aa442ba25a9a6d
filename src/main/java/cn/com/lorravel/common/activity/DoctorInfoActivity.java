package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.net.protocol.DoctorReq;
import cn.com.lorravel.common.net.protocol.PayReq;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.activity.ClinicCaseHistoryInfoEditActivity;
import cn.com.lorravel.doctor.activity.ClinicStepDocActivity;
import cn.com.lorravel.doctor.activity.LinPriceSetActivity;
import cn.com.lorravel.doctor.activity.PayActivity;

import java.util.List;

/**
 * 医生主页: a screen the app opens; it shows its title, and its right button opens the patients'
 * comments on the doctor (UserConstant.EXTRA_USER_ID). The signed-in doctor's own page sets his clinic
 * times and the consultation of each of his project classes; an expert's page (DoctorType 3) applies
 * for a 会诊 or 转诊 to him through one of the doctors working with him, then pays for it.
 */
public class DoctorInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private static final int APPLY = 1000;
    private LinearLayout entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        setContentView(entries);
        setTitle("医生主页");
        setTitleRightText("患者评论");
        String id = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        if (TextUtils.isEmpty(id) || id.equals(Account.getUserId())) {
            entry("门诊时间", new Intent(this, ClinicStepDocActivity.class));
            PayReq.getInstance(this).queryLinConsPrices(new ViewCallback<List<DoctorClinicResp.LinPriceBean>>(this, 1));
        } else {
            DoctorReq.getInstance(this).queryDoctorInfo(id, new ViewCallback<DoctorEntity>(this, 2));
        }
    }

    /** A row that opens the intent in its tag, for a result under the row's index. */
    private void entry(String text, Intent intent) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setPadding(32, 32, 32, 32);
        row.setTag(intent);
        row.setOnClickListener(this);
        entries.addView(row);
    }

    @Override
    public void onClick(View v) {
        startActivityForResult((Intent) v.getTag(), entries.indexOfChild(v));
    }

    private static String text(DoctorClinicResp.LinPriceBean p) {
        return p.getClassName() + "咨询：" + (p.getGroupLinConsOpen() == 0 ? "未开启" : p.getGroupLinConsCharge() == 0 ? "免费" : p.getPrice() + "元");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFinish(int what, Object result) {
        if (what == 1) {
            for (DoctorClinicResp.LinPriceBean p : (List<DoctorClinicResp.LinPriceBean>) result) {
                entry(text(p), new Intent(this, LinPriceSetActivity.class).putExtra(LinPriceSetActivity.EXTRA_PRICE, p));
            }
        } else if (((DoctorEntity) result).getDoctorType() == 3) {
            entry("会诊", new Intent(this, DoctorFllowsExpertActivity.class).putExtra("doc", (DoctorEntity) result).putExtra("consType", 4));
            entry("转诊", new Intent(this, DoctorFllowsExpertActivity.class).putExtra("doc", (DoctorEntity) result).putExtra("consType", 5));
        }
    }

    /**
     * A price comes back to its row; a doctor chosen for the expert ("doc") starts the application,
     * and the application, once finished (its result carries the phone), goes on to paying; one left by
     * the back arrow stays a draft.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == APPLY) {
            if (data.hasExtra("phoneNO")) {
                PayActivity.payApplication(this, data.getStringExtra(UserConstant.EXTRA_RECORD_ID));
            }
            return;
        }
        if (data.hasExtra(LinPriceSetActivity.EXTRA_PRICE)) {
            DoctorClinicResp.LinPriceBean p = (DoctorClinicResp.LinPriceBean) data.getSerializableExtra(LinPriceSetActivity.EXTRA_PRICE);
            TextView row = (TextView) entries.getChildAt(requestCode);
            row.setText(text(p));
            ((Intent) row.getTag()).putExtra(LinPriceSetActivity.EXTRA_PRICE, p);
        } else {
            DoctorEntity expert = (DoctorEntity) data.getSerializableExtra("doc");
            DocAndExpertDocBean doctors = new DocAndExpertDocBean();
            doctors.setExpertDocId(expert.getFansNo());
            doctors.setExpertDocName(expert.getName());
            startActivityForResult(new Intent(this, ClinicCaseHistoryInfoEditActivity.class).putExtra(UserConstant.EXTRA_EDIT, true)
                    .putExtra(UserConstant.EXTRA_CONSULT_TYPE, data.getIntExtra("consType", 4)).putExtra(UserConstant.EXTRA_OBJECT, doctors), APPLY);
        }
    }

    @Override
    protected void onTitleRightPressed() {
        startActivity(new Intent(this, PatientCommentActivity.class)
                .putExtra("doctorId", getIntent().getStringExtra(UserConstant.EXTRA_USER_ID)));
    }
}
