/*
 * Shows the signed-in doctor's profile as rows and lets each row be changed. Text rows open
 * EditInfoActivity, the hospital row opens ProvinceChoiceActivity, and the avatar row opens a
 * dialog to pick or take a photo. onCreate asks for the doctor as event 256, and loadFinish fills
 * the rows. Edited text comes back through onActivityResult, where a result code above 1000
 * selects the row to update. A chosen photo arrives as EVENT_PHOTO, goes through
 * CropImageActivity, and the cropped file is shown and uploaded as event 5268.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.CropImageActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.UpLoadCallBackBean;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.PicturePresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.presenter.impl.PicturePresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.PopUpDialog;
import cn.com.lorravel.common.widget.TextArrowView;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The layout is named by this annotation, and onCreate never calls setContentView.
 */
@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private static final String TAG = PersonInfoActivity.class.getSimpleName();

    //个人信息
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvGender;
    private TextView tvCity;
    private TextView tvHospital;
    private TextView tvTitle;

    private PopUpDialog popUpDialog;

    private UpLoadPresenter upLoadPresenter;
    private PicturePresenter mPicturePresenter;
    private DoctorPresenter docPresenter;

    @ViewInject(R.id.layout_teaching_title)
    TextArrowView layoutTeachingTitle;

    /**
     * Event code for a picked or taken photo; its data is the image file path.
     */
    private final int EVENT_PHOTO = 366;
    /**
     * Request code for the crop screen; only this code with RESULT_OK and data triggers the
     * preview and upload.
     */
    private final int REQUEST_CODE_CUT_PHOTO_RESULT = 213;
    /**
     * The last text an editor sent back. It is overwritten only when a result code above 1000
     * comes with data, so otherwise it keeps the earlier value.
     */
    private String backContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("医生信息");
        initView();
        // The dialog reports to this activity, which is why btn_cancel, btn_pick_photo and
        // btn_take_photo are handled in onClick.
        popUpDialog = new PopUpDialog(this, this);
        upLoadPresenter = new UpLoadPresenterImpl(this, this);
        docPresenter = new DoctorPresenterImpl(this, this);
        mPicturePresenter = new PicturePresenterImpl(this, this);
        docPresenter.doctorQuerySelf(256, Account.getUserId(), false);
    }

    /**
     * Every row is an included layout that reuses the tv_left and tv_middle ids, so each lookup is
     * scoped to that row's root view. tvLabel is reused only to set each row's label.
     */
    private void initView() {
        findViewById(R.id.rl_root_avatar).setOnClickListener(this);
        // The avatar row is looked up from the whole layout, so this relies on the first tv_left
        // and iv_middle in the tree belonging to that row.
        TextView tvLabel = (TextView) findViewById(cn.com.lorravel.community.R.id.tv_left);
        ivAvatar = (ImageView) findViewById(R.id.iv_middle);
        tvLabel.setText(cn.com.lorravel.common.R.string.str_head);

        View inRootName = findViewById(cn.com.lorravel.common.R.id.in_root_name);
        inRootName.setOnClickListener(this);
        tvLabel = (TextView) inRootName.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvName = (TextView) inRootName.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvLabel.setText(cn.com.lorravel.common.R.string.str_name);

        View inRootGender = findViewById(cn.com.lorravel.common.R.id.in_root_gender);
        inRootGender.setOnClickListener(this);
        tvLabel = (TextView) inRootGender.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvGender = (TextView) inRootGender.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvLabel.setText(cn.com.lorravel.common.R.string.str_sex);

        View inRootCity = findViewById(R.id.in_root_city);
        inRootCity.setOnClickListener(this);
        tvLabel = (TextView) inRootCity.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvCity = (TextView) inRootCity.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvLabel.setText(cn.com.lorravel.common.R.string.str_area);

        View inRootHospital = findViewById(R.id.in_root_hospital);
        inRootHospital.setOnClickListener(this);
        tvLabel = (TextView) inRootHospital.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvHospital = (TextView) inRootHospital.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvLabel.setText(cn.com.lorravel.common.R.string.str_hospital);

        View inRootTitle = findViewById(R.id.in_root_title);
        inRootTitle.setOnClickListener(this);
        tvLabel = (TextView) inRootTitle.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvTitle = (TextView) inRootTitle.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvLabel.setText(cn.com.lorravel.common.R.string.str_title);

        layoutTeachingTitle.setOnClickListener(this);

    }

    private void upDataConsultInfo(Doctor doctor) {
        if (TextUtils.isEmpty(doctor.getNickAvatar())) {
            ivAvatar.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
        } else {
            ImageLoader.getInstance().displayImage(doctor.getNickAvatar(), ivAvatar);
        }
        tvName.setText(doctor.getName());
        tvGender.setText(doctor.getGender());
        tvCity.setText(doctor.getAddress());
        tvHospital.setText(doctor.getHospital());
        // Only the job text is trimmed; the other fields are shown as they arrive.
        tvTitle.setText(doctor.getJob().trim());
        layoutTeachingTitle.setContent(doctor.getTeachingTitle());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                popUpDialog.dismiss();
                break;
            case R.id.btn_pick_photo:
                // Both photo choices dismiss the dialog after the presenter starts, and both
                // report back as EVENT_PHOTO.
                mPicturePresenter.picture(EVENT_PHOTO);
                popUpDialog.dismiss();
                break;
            case R.id.btn_take_photo:
                mPicturePresenter.photograph(EVENT_PHOTO);
                popUpDialog.dismiss();
                break;
            case R.id.in_root_city:
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_area, tvCity);
                break;
            case cn.com.lorravel.common.R.id.in_root_gender:
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_sex, tvGender);
                break;
            case R.id.in_root_hospital:
                // The hospital row opens a province chooser rather than the text editor, using the
                // same request code 10000.
                startActivityForResult(new Intent(this, ProvinceChoiceActivity.class), 10000);
                break;
            case cn.com.lorravel.common.R.id.in_root_name:
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_name, tvName);
                break;
            case R.id.in_root_title:
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_title, tvTitle);
                break;
            case R.id.layout_teaching_title:
                // The teaching title row is a TextArrowView, so its inner content view supplies
                // the current text for the editor.
                jumpToEditActivity(cn.com.lorravel.common.R.string.text_teaching_title, layoutTeachingTitle.getContentTextView());
                break;
            case R.id.rl_root_avatar:
                popUpDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the editor for a result with request code 10000. Flag 204 is
     * sent along. A null row is skipped.
     */
    private void jumpToEditActivity(int resId, TextView textView) {
        // A null row starts nothing.
        if (textView == null) {
            return;
        }
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, resId);
        intent.putExtra(UserConstant.EXTRA_CONTENT, textView.getText().toString());
        intent.putExtra(UserConstant.EXTRA_FLAG, 204);
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes above 1000 carry edited text: 1001 is the name, 1003 the gender, 1005
        // the city, 1006 the hospital and 1007 the title.
        if (resultCode > 1000 && data != null) {
            backContent = data.getStringExtra(UserConstant.EXTRA_CONTENT);
        }
        switch (resultCode) {
            case 1001:
                tvName.setText(backContent);
                break;
            case 1005:
                tvCity.setText(backContent);
                break;
            case 1003:
                tvGender.setText(backContent);
                break;
            case 1006:
                tvHospital.setText(backContent);
                break;
            case 1007:
                tvTitle.setText(backContent);
                break;
        }
        // Every result also goes to the picture presenter, which handles camera and gallery
        // results and reports EVENT_PHOTO.
        mPicturePresenter.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CUT_PHOTO_RESULT && resultCode == RESULT_OK && data != null) {
            // The crop screen returns a local file path under "image_url". The file is decoded for
            // an immediate preview, then uploaded, and the answer arrives as event 5268.
            String headUrl = data.getStringExtra("image_url");
            Bitmap bitmap = BitmapFactory.decodeFile(headUrl);
            ivAvatar.setImageBitmap(bitmap);
            upLoadPresenter.upLoadAvatar(5268, Account.getUserId(), "1", headUrl);
        }
    }

    @Override
    public void loadFinish(int what, Object data) {
        super.loadFinish(what, data);
        switch (what) {
            case EVENT_PHOTO:
                Intent intent = new Intent(this, CropImageActivity.class);
                // The crop screen receives the photo path under the key "PATH".
                intent.putExtra("PATH", (String) data);
                startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO_RESULT);
                break;
            case 256:
                upDataConsultInfo((Doctor) data);
                break;
            case 5268:
                String url = ((UpLoadCallBackBean) data).getUrl();
                // The uploaded avatar's returned URL is passed to ImageUtil.removeCache.
                ImageUtil.removeCache(url);
                break;
        }
    }
}
