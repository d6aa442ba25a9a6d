/*
 * Lets the user type a new address and hands it back to the activity that opened this screen. The
 * layout and the text field are bound through annotations, and a tap on the confirm button runs
 * onClick, which either warns about empty input or returns the text and closes.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;

import com.chengyi.liver.doctor.R;

//新增地点
@ContentView(R.layout.add_hospital_activity)
public class AddHospitalActivity extends BaseSwipeBackActivity {
    @ViewInject(R.id.add_edite)
    EditText etAddHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新增地址");
        // Limits input to 60 characters; setFilters replaces any filters the layout may have set.
        etAddHospital.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
    }

    @Event(R.id.add_ok)
    private void onClick(View view) {
        //激活事件的控件
        switch (view.getId()) {
            //添加
            case R.id.add_ok:
                String etHos = etAddHospital.getText().toString();
                // Only zero-length text counts as empty, so whitespace-only text such as "  "
                // passes and is returned.
                if (TextUtils.isEmpty(etHos)) {
                    showToastShort("添加的地址不能为空！");
                } else {
                    // The caller gets result code 1018 rather than RESULT_OK, so it must check for
                    // that code and read the text from UserConstant.EXTRA_BEGING.
                    setResult(1018, new Intent().putExtra(UserConstant.EXTRA_BEGING, etHos));
                    finish();
                }
                break;
        }
    }
}
