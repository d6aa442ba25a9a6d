/*
 * Collects a service request for an expert and posts it. Tapping the expert line fetches the
 * signed-in doctor's cooperating experts, and loadFinish shows them in a dialog whose choice fills
 * ExpertId and ExpertName. Taps on the grid open the image picker, and onActivityResult rebuilds
 * the grid from the returned paths, which mSelectPath keeps for sending. The title button copies
 * the form into the shared bean and sends it, and the SENT reply closes the screen.
 */
package cn.com.lorravel.common.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.PublishImageAdapter;
import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.ServiceRequestBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.utils.Account;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 帮患者预约专家: the patient (name, age, gender, description, needs, pictures from the picker) and one
 * of the experts the signed-in doctor works with (as 我的诊疗团队 lists them); 提交 sends them as a
 * service request and closes.
 */
@ContentView(R.layout.activity_service_request)
public class ServiceRequestActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    /**
     * EXPERTS and SENT are the what codes the two ViewCallbacks hand back to loadFinish;
     * REQUEST_IMAGE tags the picker's result.
     */
    private static final int EXPERTS = 1, SENT = 2, REQUEST_IMAGE = 3;

    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.et_age)
    private EditText etAge;
    @ViewInject(R.id.rb_female)
    private RadioButton rbFemale;
    @ViewInject(R.id.et_illnessDes)
    private EditText etIllnessDes;
    @ViewInject(R.id.et_cureNeed)
    private EditText etCureNeed;
    @ViewInject(R.id.tv_expert)
    private TextView tvExpert;
    @ViewInject(R.id.gv_publish)
    private GridView gv;

    /**
     * One bean lives as long as the screen: the dialog writes the expert into it early and
     * onTitleRightPressed adds the rest, so a second submit reuses the chosen expert.
     */
    private final ServiceRequestBean bean = new ServiceRequestBean();
    // The add tile wraps a drawable id as its URL, as on the VIP file form.
    private final ImageBean nextImg = new ImageBean(String.valueOf(R.drawable.icon_addpic_unfocused));
    /**
     * Grid items: the picked pictures, followed by nextImg while there is room for more.
     */
    private final List<ImageBean> imgList = new ArrayList<>();
    /**
     * Paths returned by the picker; they go back to it as the ticked list and become the request's
     * image list. The list stays empty until a pick, so a request can be sent without pictures.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("帮患者预约专家");
        setTitleRightText("提交");
        imgList.add(nextImg);
        gv.setAdapter(new PublishImageAdapter(this, imgList, AppConstant.ADD_PIC_MAX));
        gv.setOnItemClickListener(this);
        tvExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is fetched again on every tap; the reply reaches loadFinish under
                // EXPERTS, which opens the choice dialog.
                CommonReq.getInstance(ServiceRequestActivity.this).queryCoopDocExp(Account.getUserId(), 0, 0, null,
                        new ViewCallback<DoctorClinicResp>(ServiceRequestActivity.this, EXPERTS));
            }
        });
    }

    /** Any tile opens the picker with the pictures chosen so far ticked; its result replaces them. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivityForResult(new Intent(this, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, AppConstant.ADD_PIC_MAX)
                .putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath), REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection and the grid untouched.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            imgList.clear();
            for (String path : mSelectPath) {
                imgList.add(new ImageBean(path));
            }
            // The add tile is left off once the limit is reached: with a limit of 9, picking 4
            // gives 5 tiles and picking 9 gives 9.
            if (imgList.size() < AppConstant.ADD_PIC_MAX) {
                imgList.add(nextImg);
            }
            ((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void loadFinish(int what, Object result) {
        if (what == EXPERTS) {
            final List<DoctorEntity> experts = ((DoctorClinicResp) result).getDoctors();
            String[] names = new String[experts.size()];
            for (int i = 0; i < names.length; i++) {
                // Each row reads name, two spaces, hospital; which in the click handler indexes
                // the same experts list, so the row order must match it.
                names[i] = experts.get(i).getName() + "  " + experts.get(i).getHospital();
            }
            new AlertDialog.Builder(this).setTitle("选择专家").setItems(names, (dialog, which) -> {
                // The fans number is what the request sends as the expert's id, and its being
                // non-null is what lets submit go ahead.
                bean.ExpertId = experts.get(which).getFansNo();
                bean.ExpertName = experts.get(which).getName();
                tvExpert.setText(bean.ExpertName);
            }).show();
        } else if (what == SENT) {
            showToastShort("提交成功");
            finish();
        }
    }

    /** Every field the request encodes is set: a null one would stop it unsent. */
    @Override
    protected void onTitleRightPressed() {
        // Only the expert is checked; empty name, age or text fields are sent as empty strings.
        if (bean.ExpertId == null) {
            showToastShort("请选择专家");
            return;
        }
        bean.DoctorId = Account.getUserId();
        bean.DoctorName = Account.getName();
        bean.PatientName = etName.getText().toString();
        bean.Age = etAge.getText().toString();
        // Any state other than the female button being checked, including neither button checked,
        // yields 男.
        bean.Gender = rbFemale.isChecked() ? "女" : "男";
        bean.Description = etIllnessDes.getText().toString();
        bean.Need = etCureNeed.getText().toString();
        bean.ilBingqing = new ClinicalFileInfoRequestBean.ImageList();
        bean.ilBingqing.imgList = mSelectPath;
        CommonReq.getInstance(this).sendServiceNoCard(bean, new ViewCallback<NothingBean>(this, SENT));
    }
}
