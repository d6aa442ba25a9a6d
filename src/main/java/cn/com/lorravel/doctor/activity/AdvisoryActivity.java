package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.utils.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询: the signed-in doctor's cases; a row opens the case, a 会诊 or 转诊 (consType 4, 5) with the
 * doctor's role. An application he made for a patient opens in the edit screen where it waits for
 * him: 0 to finish filling it in (then to pay), 4 to send the supplement, 6 and 16 to rate.
 */
public class AdvisoryActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    private ListView list;
    private List<CaseHistoryLookBean> cases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        setTitle("咨询");
        list.setOnItemClickListener(this);
    }

    /** The cases as they stand each time the list comes into view. */
    @Override
    protected void onResume() {
        super.onResume();
        CaseHistoryReq.getInstance(this).queryDoctorCases(Account.getUserId(), new ViewCallback<List<CaseHistoryLookBean>>(this, 1));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFinish(int what, Object result) {
        cases = (List<CaseHistoryLookBean>) result;
        List<String> rows = new ArrayList<>();
        for (CaseHistoryLookBean c : cases) {
            rows.add(c.title + " " + c.patientName + "：" + c.info);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CaseHistoryLookBean c = cases.get(position);
        if (Account.getUserId().equals(c.applyDoctorId) && (c.consStatus == 0 || c.consStatus == 4 || c.consStatus == 6 || c.consStatus == 16)) {
            startActivityForResult(new Intent(this, ClinicCaseHistoryInfoEditActivity.class).putExtra(UserConstant.EXTRA_RECORD_ID, c.recordId)
                    .putExtra(UserConstant.EXTRA_EDIT, c.consStatus == 0), c.consStatus);
            return;
        }
        startActivity(new Intent(this, Integer.parseInt(c.consType) > 3 ? ClinicCaseHistoryInfoActivity.class : CaseHistoryInfoActivity.class)
                .putExtra(UserConstant.EXTRA_RECORD_ID, c.recordId).putExtra("patientID", c.patientId)
                .putExtra(UserConstant.EXTRA_TYPE, AppConstant.getDoctorType()));
    }

    /** A finished draft (opened in status 0) goes on to paying. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            PayActivity.payApplication(this, data.getStringExtra(UserConstant.EXTRA_RECORD_ID));
        }
    }
}
