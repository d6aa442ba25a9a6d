/*
 * Lets the doctor switch one consultation class on or off, choose whether it is charged, enter its
 * price and save. The LinPriceBean must arrive in the intent under EXTRA_PRICE, because onCreate
 * reads it at once. Two switch listeners show or hide the charge switch and the price row, and the
 * bean's open and charge flags set the starting state. The title's right button sends the switch
 * states and price with request code 256. When loadFinish receives that code, it writes the same
 * values into the bean, returns it with RESULT_OK and finishes.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.TextSwitchView;

import com.chengyi.liver.doctor.R;

@ContentView(R.layout.consultation_set_activity)
public class LinPriceSetActivity extends BaseSwipeBackActivity {
    /**
     * Intent key for both the incoming bean and the updated bean returned to the caller.
     */
    public static final String EXTRA_PRICE = "EXTRA_PRICE";

    @ViewInject(R.id.operate_consultation)
    TextSwitchView tsOperateConsultation;
    @ViewInject(R.id.operate_charge)
    TextSwitchView tsOperateCharge;
    @ViewInject(R.id.cost_edite)
    EditText etCostEdite;
    @ViewInject(R.id.ll_cost_layout)
    View llCostLayout;
    @ViewInject(cn.com.lorravel.common.R.id.top_line)
    View llTopLine;
    private DoctorClinicResp.LinPriceBean price;
    private CommonPresenter cpi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        price = (DoctorClinicResp.LinPriceBean) getIntent().getSerializableExtra(EXTRA_PRICE);
        setTitle(price.getClassName());
        setTitleRightText("保存");
        tsOperateConsultation.setTitle(price.getClassName());
        TextView  tvSubTitle= (TextView) findViewById(R.id.tv_subTitle);
        tvSubTitle.setText("咨询价格");
        cpi = new CommonPresenterImpl(this, this);
        // Turning consultation off hides the divider, the charge switch and the price row
        // together. Turning it on shows all three, including the price row even while charging is
        // off.
        tsOperateConsultation.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llTopLine.setVisibility(View.VISIBLE);
                    tsOperateCharge.setVisibility(View.VISIBLE);
                    llCostLayout.setVisibility(View.VISIBLE);
                } else {
                    llTopLine.setVisibility(View.GONE);
                    tsOperateCharge.setVisibility(View.GONE);
                    llCostLayout.setVisibility(View.GONE);
                }
            }
        });
        // The charge switch controls only the price row.
        tsOperateCharge.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llCostLayout.setVisibility(View.VISIBLE);
                } else {
                    llCostLayout.setVisibility(View.GONE);
                }
            }
        });

        etCostEdite.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field puts "0" back, so it is never left empty. That setText fires
                // this watcher again with length 1, which stops there.
                int length = s.length();
                if (length <= 0) {
                    etCostEdite.setText("0");
                }
            }
        });

        // Flags are ints where 0 means off and any other value means on.
        if (price.getGroupLinConsOpen() == 0) { // 未开启咨询
            tsOperateConsultation.setChecked(false);
            llTopLine.setVisibility(View.GONE);
            tsOperateCharge.setVisibility(View.GONE);
            llCostLayout.setVisibility(View.GONE);
        } else { // 已开启咨询
            tsOperateConsultation.setChecked(true);

            tsOperateCharge.setVisibility(View.VISIBLE);
            llTopLine.setVisibility(View.VISIBLE);
            // Consultation is open here, so the charge flag decides whether the price row shows
            // and whether the field is filled.
            if (price.getGroupLinConsCharge() == 0) { // 未开启付费
                llCostLayout.setVisibility(View.GONE);
                tsOperateCharge.setChecked(false);
            } else { // 已开启付费
                llCostLayout.setVisibility(View.VISIBLE);
                tsOperateCharge.setChecked(true);
                // The stored price goes into the field only when charging is on; otherwise the
                // field keeps its layout text.
                etCostEdite.setText(price.getPrice() + "");
            }
        }
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        if (requestCode == 256) {
            // The bean is updated only after the server answers request 256. It uses the switch
            // and field values at that moment.
            price.setGroupLinConsCharge(tsOperateCharge.getSwitchButton().isChecked() ? 1 : 0);
            price.setGroupLinConsOpen(tsOperateConsultation.getSwitchButton().isChecked() ? 1 : 0);
            price.setPrice(getCharge());
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PRICE, price));
            finish();
        }
    }


    /**
     * Returns the field text, or "0" when the field was not injected or is empty.
     */
    public String getCharge() {
        if (etCostEdite != null) {
            if (TextUtils.isEmpty(etCostEdite.getText().toString())) {
                return "0";
            } else {
                return etCostEdite.getText().toString();
            }
        }
        return "0";
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // The class id chooses which class to update. Open and charge states are sent as "1" or
        // "0" strings along with the price text.
        cpi.doctorUpdateLinCons(256, price.getClassId(), getCharge(), tsOperateConsultation.getSwitchButton().isChecked() ? "1" : "0", tsOperateCharge.getSwitchButton().isChecked() ? "1" : "0");
    }
}
