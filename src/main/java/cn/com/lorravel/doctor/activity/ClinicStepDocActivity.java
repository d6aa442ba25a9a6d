/*
 * onCreate picks the mode from EXTRA_TYPE and loads that doctor's timetable under tag 256. Grid
 * taps and the week buttons act on the adapter. The title button either saves the doctor's own
 * slots under tag 257 or hands the chosen slot on to payment. startActivityForResult and
 * onActivityResult together catch the new-address flow from the adapter's picker.
 */
package cn.com.lorravel.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.TableTimeAdapter;
import cn.com.lorravel.common.bean.OutpatientEntity;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Hospital;
import cn.com.lorravel.common.net.protocol.ClinicTimeResp;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

/**
 * The weekly clinic timetable. With EXTRA_TYPE 3 (门诊加号 with the doctor EXTRA_USER_ID) or 5 (转诊
 * to the expert EXTRA_ZJ_USER_ID) the user books a slot, which goes with this screen's extras to
 * PayActivity; PayActivity closes this screen (content) once paid. With no type the signed-in
 * doctor sets the clinic address of each slot and saves them.
 */
public class ClinicStepDocActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Static reference to the latest instance, set in each onCreate, so PayActivity can close it.
     */
    public static Activity content;
    private TableTimeAdapter adapter;
    /**
     * 0 means the signed-in doctor is editing his own timetable; any other value means booking.
     */
    private int consType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clinic_step_doc_activity);
        content = this;
        consType = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 0);
        setTitle(consType == 0 ? "门诊时间设置" : "预约门诊");
        setTitleRightText(consType == 0 ? "保存" : "预约");
        // The adapter's mode follows consType: editing for the doctor, picking a slot for booking.
        adapter = new TableTimeAdapter(this, consType == 0 ? TableTimeAdapter.AdapterType.DOCTOR : TableTimeAdapter.AdapterType.PATIENT);
        GridView grid = (GridView) findViewById(R.id.gv_time);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.tv_this_week).setOnClickListener(this);
        findViewById(R.id.tv_next_week).setOnClickListener(this);
        // Mode 0 loads the signed-in doctor, 5 loads the expert in EXTRA_ZJ_USER_ID, and any other
        // value loads EXTRA_USER_ID.
        String doctorId = consType == 0 ? Account.getUserId()
                : getIntent().getStringExtra(consType == 5 ? UserConstant.EXTRA_ZJ_USER_ID : UserConstant.EXTRA_USER_ID);
        new CommonPresenterImpl(this, this).loadNetDoctorClinicTime(256, doctorId);
    }

    @Override
    public void loadFinish(int what, Object result) {
        // Every answer not tagged 256 is taken as the save at 257 having succeeded.
        if (what == 256) {
            adapter.setOperateEntity((ClinicTimeResp) result);
        } else {
            showToastShort("保存成功");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the value the cell stores under the R.color.layout_bg_color key, together with
        // its position.
        adapter.setPopupSelete(view.getTag(R.color.layout_bg_color), position);
    }

    @Override
    public void onClick(View v) {
        // Only the two week buttons use this listener, so any other id counts as next week.
        adapter.notifyData(v.getId() == R.id.tv_this_week ? TableTimeAdapter.WeekType.THIS : TableTimeAdapter.WeekType.NEXT);
    }

    @Override
    protected void onTitleRightPressed() {
        // The base behaviour runs first in both modes.
        super.onTitleRightPressed();
        if (consType == 0) {
            new DoctorInfoPresenterImpl(this, this).saveDoctorClinicTime(257, Account.getUserId(), adapter.getSaveOutpatientEntity(new OutpatientEntity()));
            return;
        }
        TableTimeItem item = adapter.getLastSeleteTime();
        // A booking with no slot chosen only shows a hint and stays.
        if (item == null) {
            showToastShort("请选择门诊时间");
        } else {
            // Copying the incoming intent carries all its extras, including the type and doctor
            // ids, on to PayActivity, with the chosen slot added as EXTRA_CONTENT.
            startActivity(new Intent(getIntent()).setClass(this, PayActivity.class).putExtra(UserConstant.EXTRA_CONTENT, item));
        }
    }

    /**
     * The address picker's "新增地址" opens AddHospitalActivity through JumpEvent 15; its result
     * (code 1018, the address) comes back here and joins the doctor's addresses.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Only intents with EXTRA_TYPE 15 get the code 1018; all other requests keep their own
        // codes.
        super.startActivityForResult(intent, intent.getIntExtra(UserConstant.EXTRA_TYPE, 0) == 15 ? 1018 : requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code, so 1018 from any request adds the address.
        if (resultCode == 1018) {
            // The new Hospital gets a null id and the address from EXTRA_BEGING; notifyMenuData
            // then refreshes the picker's list.
            DBUtils.getHospitalDao(this).insert(new Hospital(null, data.getStringExtra(UserConstant.EXTRA_BEGING)));
            adapter.notifyMenuData();
        }
    }
}
