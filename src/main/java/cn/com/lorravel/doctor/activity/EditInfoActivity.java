package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.lorravel.common.activity.AddOrEditReceiptAddressActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.activity.ProvinceListActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.presenter.impl.PatientManagePresenterImpl;

import com.chengyi.liver.doctor.R;

import java.util.Arrays;

/**
 * The single-field editor: EXTRA_TITLE (a string id) names the field, EXTRA_CONTENT prefills it, and
 * "保存" returns the text as EXTRA_CONTENT. EXTRA_FLAG says who asks and so the result code:
 * 204 the doctor's own profile and 1000 an offline record's field (saved here first), 203 and 2003 the consultation cases (2003 also hands
 * back EXTRA_RECORD_ID and EXTRA_PATIENT_ID): a code per field, see CODES; 206 and 1000 RESULT_OK.
 * The area field can also be chosen from the province and city lists.
 */
@ContentView(R.layout.activity_edit_info)
public class EditInfoActivity extends BaseSwipeBackActivity {
    /** Per flag, the title names whose result codes are 1000, 1001, ... ("-" = none). */
    private static final String[][] CODES = {
            {"204", "-", "str_name", "-", "str_sex", "-", "str_area", "str_hospital", "str_title", "text_teaching_title"},
            {"203", "-", "str_name", "str_sex", "str_age", "str_desceibe", "str_question_1", "str_question_2", "str_question_3", "str_zz_ly"},
            {"2003", "str_phone", "str_name", "str_desceibe", "str_sex", "str_age", "str_question_1", "str_question_2", "str_question_3"}};
    /** The server keys of flag 204's fields, in the order of its CODES row. */
    private static final String[] KEYS = {"204", "-", "Name", "-", "Gender", "-", "Area", "Hospital", "Title", "TeachingTitle"};

    @ViewInject(R.id.et_edit_info)
    EditText etContent;
    private int flag;
    private String field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int title = getIntent().getIntExtra(UserConstant.EXTRA_TITLE, 0);
        field = getResources().getResourceEntryName(title);
        flag = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0);
        setTitle(getString(title));
        setTitleRightText("保存");
        etContent.setText(getIntent().getStringExtra(UserConstant.EXTRA_CONTENT));
        findViewById(R.id.btn_choose_area).setVisibility(title == R.string.str_area ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CityListActivity leaves the chosen province and city here.
        if (AddOrEditReceiptAddressActivity.area != null) {
            etContent.setText(AddOrEditReceiptAddressActivity.area);
            AddOrEditReceiptAddressActivity.area = null;
        }
    }

    @Event(R.id.btn_choose_area)
    private void onClick(View view) {
        startActivity(new Intent(this, ProvinceListActivity.class));
    }

    @Override
    protected void onTitleRightPressed() {
        if (flag == 204) {
            new DoctorPresenterImpl(this, this).updateDoctorInfo(256, KEYS[Arrays.asList(CODES[0]).indexOf(field)], content());
        } else if (flag == 1000) {
            // An offline record's field, saved here under its record id.
            PatientRecordEntity record = new PatientRecordEntity();
            record.setRecordId(getIntent().getLongExtra(UserConstant.EXTRA_RECORD_ID, 0));
            if (field.equals("str_name")) {
                record.setName(content());
            } else if (field.equals("str_sex")) {
                record.setGender(content());
            } else if (field.equals("str_age")) {
                record.setAge(content());
            } else {
                record.setRemark(content());
            }
            new PatientManagePresenterImpl(this, this).saveOffLinePatientRecord(277, record);
        } else if (flag == 2003 || flag == 203 && !"str_zz_ly".equals(field)) {
            // A consultation or referral keeps each field on the server; the first save creates the application.
            Intent in = getIntent();
            CaseHistoryReq.getInstance(this).saveConsultInfo(Account.getUserId(), in.getStringExtra(UserConstant.EXTRA_ZJ_USER_ID),
                    String.valueOf(in.getIntExtra(UserConstant.EXTRA_TYPE, 0)), in.getStringExtra(UserConstant.EXTRA_RECORD_ID),
                    in.getStringExtra("EXTRA_PATIENT_ID"), field, content(), CaseHistoryPresenterImpl.answer(this, 257));
        } else {
            finishWithContent();
        }
    }

    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        if (result instanceof CaseHistoryLookBean) {
            getIntent().putExtra(UserConstant.EXTRA_RECORD_ID, ((CaseHistoryLookBean) result).recordId)
                    .putExtra("EXTRA_PATIENT_ID", ((CaseHistoryLookBean) result).patientId);
        }
        finishWithContent();
    }

    private String content() {
        return etContent.getText().toString().trim();
    }

    private void finishWithContent() {
        int code = RESULT_OK;
        for (String[] row : CODES) {
            if (row[0].equals(String.valueOf(flag))) {
                code = 999 + Arrays.asList(row).indexOf(field);
            }
        }
        // The caller's own extras go back too: 2003 reads its EXTRA_RECORD_ID and EXTRA_PATIENT_ID.
        Intent data = getIntent().putExtra(UserConstant.EXTRA_CONTENT, content());
        setResult(code, data);
        finish();
    }
}
