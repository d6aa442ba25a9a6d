/*
 * Screen where a patient or a doctor fills in a member record (contact, age, gender, treatment
 * needs, illness description, pictures), picks a care team, saves the record and then goes on to
 * payment. onCreate reads the card type, price and hotline phone from the intent, builds the form
 * and the picture grid, and draws the team row for the account's role. The selection screens post
 * a VIPDoctorExpertBean over EventBus; onMainThread stores it and redraws the team. Tapping the
 * price runs filterInput, which checks the form and fills vp, then saves under tag 256; loadFinish
 * with that tag opens VIPPayActivity with the returned record id. imgList is shared with the grid
 * adapter and ends with the nextImg add tile while fewer than ADD_PIC_MAX pictures are chosen.
 */
package cn.com.lorravel.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.PublishImageAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.IDBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.bean.VIPExpertBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class VIPCreateFileActivity extends BaseSwipeBackActivity {

    /**
     * Extra keys read from the incoming intent and forwarded to the selection and payment screens;
     * KEY_VIP_PATIENT_NAME is only written, carrying the typed name to VIPPayActivity.
     */
    public static final String KEY_VIP_TYPE = "VIP_TYPE";
    public static final String KEY_VIP_PRICE = "VIP_PRICE";
    public static final String KEY_VIP_PHONE_CUSTOME = "PHONE_CUSTOME";
    public static final String KEY_VIP_PATIENT_NAME = "KEY_PATIENT_NAME";

    /**
     * Public static handle on the live screen; set in onCreate and cleared in onDestroy only while
     * it still points at this object, so destroying an older screen does not clear a newer one.
     */
    public static VIPCreateFileActivity instance;

    private GridView gv; // 选择图片的网格

    /**
     * The add tile is found later with equals, contains and remove against this same object, so it
     * must be created once and never replaced.
     */
    private ImageBean nextImg;  // 添加图片的占位项
    private List<ImageBean> imgList; // 已选择的图片列表
    private static final int REQUEST_IMAGE = 2;   // 选择图片的请求码
    /**
     * Stays null until openPic first runs; afterwards it is sent to the picker as its preselected
     * list.
     */
    private ArrayList<String> mSelectPath; // 记录已经选择了的图片
    private PublishImageAdapter adapter; // 图片适配器

    /**
     * Filled from the EventBus event, or by filterInput itself with the account holder's own data
     * when the account takes one of the two slots; both are forwarded to the payment screen.
     */
    private DoctorEntity docMid, docRight; // 指定的医生和专家

    private ImageView ivMale, ivFemal;
    private EditText etCureNeed, etIllnessDes;

    private TextView tvCount1, tvCount2;
    /**
     * Enforced by the LengthFilter on both text boxes and shown as the right-hand number of each
     * counter.
     */
    private final int MAX_TEXT_COUNT = 1000;

    private final String GENDER_MALE = "男";
    private final String GENDER_FEMAL = "女";

    /**
     * Starts as male to match the radio images that init checks.
     */
    private String gender = GENDER_MALE;

    /**
     * Default to CardTypeEnum.VIP_CARD_TYPE_DOCTOR and 0 when the intent leaves them out.
     */
    private int cardType, price;

    private TextView tvPatient, tvDocMid, tvDocRight, tvCustomPhone;

    private ImageView ivPatient, ivDocMid, ivDocRight;

    private String phone;

    private CommonPresenterImpl cpi;

    /**
     * Computed once here; click and setCureTeamView rely on it, while init and filterInput ask
     * LiverUtils again.
     */
    private boolean isPatient;

    /**
     * One parameter object for the screen; each successful filterInput writes into it before it is
     * passed to saveCard.
     */
    private VIPCardParmasBean vp = new VIPCardParmasBean();

    private EditText etPhone, etName, etAge;

    /**
     * Created in init so setCureTeamView and the event handler can use it; its contents are
     * replaced as a whole by each event that carries a list.
     */
    private List<VIPExpertBean> expertList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user is sent on with CommonUtils.JumpToActivity(null, 8) and this screen is
        // finished.
        if (!Account.isLogin()) {
            CommonUtils.JumpToActivity(null, 8);
            finish();
        }
        setContentView(R.layout.vip_create_file_activity);
        instance = this;
        // The steps run in this order because setEtListener, initPics and setCureTeamView use the
        // views, extras and expertList that init sets up; the presenter and the EventBus
        // registration come last, before any tap or event can arrive.
        isPatient = LiverUtils.isPatientPackage(this);
        init();
        setEtListener();
        initPics();
        setCureTeamView();
        cpi = new CommonPresenterImpl(this, this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainThread(VIPDoctorExpertBean ve) {
        this.docMid = ve.docMid;
        this.docRight = ve.docRight;
        if (ve.docExpertList != null) {
            expertList.clear();
            expertList.addAll(ve.docExpertList);
        }
        setCureTeamView();
    }

    private void init() {

        setTitle("创建会员档案");
        setTitleRightText("会员服务说明");

        etAge = (EditText) findViewById(R.id.et_age);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);

        // A patient's name and phone come from the account and cannot be focused; for a doctor the
        // phone box takes focus after a 200 ms delay.
        if (LiverUtils.isPatientPackage(this)) {
            etName.setText(Account.getName());
            etPhone.setText(Account.getMobile());
            etName.setFocusable(false);
            etPhone.setFocusable(false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etPhone.requestFocus();
                }
            }, 200);
        }

        etIllnessDes = (EditText) findViewById(R.id.et_illnessDes);
        etCureNeed = (EditText) findViewById(R.id.et_cureNeed);

        tvCount1 = (TextView) findViewById(R.id.tv_count1);
        tvCount2 = (TextView) findViewById(R.id.tv_count2);

        tvPatient = (TextView) findViewById(R.id.tv_patientName);
        tvDocMid = (TextView) findViewById(R.id.tv_docMid);
        tvDocRight = (TextView) findViewById(R.id.tv_docRight);
        tvCustomPhone = (TextView) findViewById(R.id.tv_customPhone);

        ivPatient = (ImageView) findViewById(R.id.iv_patientHead);
        ivDocMid = (ImageView) findViewById(R.id.iv_docMid);
        ivDocRight = (ImageView) findViewById(R.id.iv_docRight);

        ivFemal = (ImageView) findViewById(R.id.iv_femal);
        ivMale = (ImageView) findViewById(R.id.iv_male);

        ivMale.setImageResource(R.drawable.radio_checked);
        ivFemal.setImageResource(R.drawable.radio_unchecked);

        price = getIntent().getIntExtra(KEY_VIP_PRICE, 0);
        cardType = getIntent().getIntExtra(KEY_VIP_TYPE, CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
        phone = getIntent().getStringExtra(KEY_VIP_PHONE_CUSTOME);

        ((TextView) findViewById(R.id.tv_vipPrice)).setText("购买会员卡/" + price + "元/年");
        expertList = new ArrayList<>();
    }

    // 档案保存完成后弹出VIP支付页面
    @Override
    public void loadFinish(int what, Object obj) {
        super.loadFinish(what, obj);
        // Only tag 256, the one click passes to saveCard, is handled; its result is cast to IDBean
        // for the record id.
        switch (what) {
            case 256:
                IDBean idBean = (IDBean) obj;
                Intent vip = new Intent(this, VIPPayActivity.class);
                vip.putExtra(KEY_VIP_TYPE, cardType);
                vip.putExtra(KEY_VIP_PRICE, price);
                vip.putExtra(KEY_VIP_PHONE_CUSTOME, phone);
                vip.putExtra(KEY_VIP_PATIENT_NAME, etName.getText().toString());
                // docRight or docMid here may be the self entry filterInput made for an expert or
                // doctor account.
                vip.putExtra("DOCTOR_RIGHT", docRight);
                vip.putExtra("DOCTOR_MID", docMid);
                vip.putExtra("KEYVIPFILEID", idBean.getId());
                startActivity(vip);
                break;
        }
    }

    /**
     * Dispatches by view id: the price view saves, the two gender rows toggle the radio images and
     * gender, and the two team slots open a selection screen that suits the role and card type.
     */
    public void click(View v) {
        if (v.getId() == R.id.tv_vipPrice) {
            // 档案本地filter
            if (filterInput()) {
                cpi.saveCard(256, vp);
            }
        } else if (v.getId() == R.id.ll_male) {
            ivMale.setImageResource(R.drawable.radio_checked);
            ivFemal.setImageResource(R.drawable.radio_unchecked);
            gender = GENDER_MALE;
        } else if (v.getId() == R.id.ll_femal) {
            ivMale.setImageResource(R.drawable.radio_unchecked);
            ivFemal.setImageResource(R.drawable.radio_checked);
            gender = GENDER_FEMAL;
        } else if (v.getId() == R.id.ll_docMid) {
            // A patient picks the middle doctor; a doctor-type-3 account picks one with itself
            // passed as the right-hand doctor; any other doctor owns this slot, so nothing
            // happens.
            if (isPatient) {
                Intent selectDoc = new Intent(this, VIPDoctorSelectActivity.class);
                selectDoc.putExtra(KEY_VIP_TYPE, cardType);
                startActivity(selectDoc);
            } else if (AppConstant.getDoctorType() == 3) {
                Intent selectDoc = new Intent(this, VIPExpertDoctorSelectActivity.class);
                selectDoc.putExtra(KEY_VIP_TYPE, (Account.getCardLevel() + 1) + "");  // 专家为自己选择医生时，传入下一卡等级
                DoctorEntity de = new DoctorEntity();
                de.setFansNo(Account.getUserId());
                de.setName(Account.getName());
                selectDoc.putExtra("DOCTOR_RIGHT", de);
                startActivity(selectDoc);
            }
        } else if (v.getId() == R.id.ll_docRight) {
            // No right-hand choice exists for the doctor card type. A patient picks an expert; a
            // doctor whose type is not 3 picks one with itself passed as KEYDOCTOR; a type-3
            // account fills this slot itself.
            if (isPatient && cardType != CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
                Intent selectExperts = new Intent(this, VIPExpertSelectActivity.class);
                selectExperts.putExtra(KEY_VIP_TYPE, cardType);
                startActivity(selectExperts);
            } else if (AppConstant.getDoctorType() != 3 && cardType != CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
                // 当前身份为医生
                Intent selectExperts = new Intent(this, VIPDoctorExpertSelectActivity.class);
                selectExperts.putExtra(KEY_VIP_TYPE, cardType);
                DoctorEntity de = new DoctorEntity();
                de.setFansNo(Account.getUserId());
                de.setName(Account.getName());
                selectExperts.putExtra("KEYDOCTOR", de);
                startActivity(selectExperts);
            }
        }
    }

    /**
     * 根据身份初始化团队
     */
    private void setCureTeamView() {
        tvCustomPhone.setText("客服热线"+":" + phone);
        if (isPatient) {
            if(TextUtils.isEmpty(Account.getName())){
                tvPatient.setText("患者");
            }else{
                tvPatient.setText(Account.getName());
            }
            if (AppConstant.getUser() != null && AppConstant.getUser().getFansRealInfo() != null) {
                ImageUtil.display(AppConstant.getUser().getFansRealInfo().getHead(), ivPatient);
            } else {
                ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon), ivPatient);
            }
            setDocMidView();
            if (expertList != null && expertList.size() > 0) {
                // The top block gets square lower corners when the expert strip is shown under it
                // and fully rounded corners when the strip is hidden.
                findViewById(R.id.ll_docTop).setBackgroundResource(R.drawable.round_small_corner_top_blue_bg);
                findViewById(R.id.ll_expert).setVisibility(View.VISIBLE);
                setCoopExpertView();
            } else {
                findViewById(R.id.ll_docTop).setBackgroundResource(R.drawable.round_small_corner_blue_bg);
                findViewById(R.id.ll_expert).setVisibility(View.GONE);
            }
            // On the doctor card type the right slot always shows customer service instead of an
            // expert.
            if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
                tvDocRight.setText("客服");
                ImageUtil.display(String.valueOf(R.drawable.custom_service_icon), ivDocRight);
            } else {
                setDocRight();
            }
        } else {
            tvPatient.setText("患者");
            ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon), ivPatient);
            if (AppConstant.getDoctorType() == 3) {
                if (AppConstant.getUser() != null && AppConstant.getUser().getFansRealInfo() != null) {
                    ImageUtil.display(AppConstant.getUser().getFansRealInfo().getFansFace(), ivDocRight);
                } else {
                    ImageUtil.display(String.valueOf(R.drawable.default_user_icon), ivDocRight);
                }
                tvDocRight.setText(Account.getName());
                setDocMidView();
            } else {
                if (AppConstant.getUser() != null && AppConstant.getUser().getFansRealInfo() != null) {
                    ImageUtil.display(AppConstant.getUser().getFansRealInfo().getFansFace(), ivDocMid);
                } else {
                    ImageUtil.display(String.valueOf(R.drawable.default_user_icon), ivDocMid);
                }
                tvDocMid.setText(Account.getName());
                if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
                    tvDocRight.setText("客服");
                    ImageUtil.display(String.valueOf(R.drawable.custom_service_icon), ivDocRight);
                } else {
                    setDocRight();
                }
            }
        }
    }

    /**
     * Picks the avatar from face, then head, then the default icon, and writes the pick back into
     * docRight so later redraws skip the fallback; without a doctor it shows the add icon and
     * "选择专家".
     */
    private void setDocRight() {
        if (docRight != null) {
            if (TextUtils.isEmpty(docRight.getFace())) {
                docRight.setFace(docRight.getHead());
            }
            if (TextUtils.isEmpty(docRight.getFace())) {
                docRight.setFace(String.valueOf(R.drawable.default_user_icon));
            }
            ImageUtil.display(docRight.getFace(), ivDocRight);
            tvDocRight.setText(docRight.getName());
        } else {
            tvDocRight.setText("选择专家");
            ImageUtil.display(String.valueOf(R.drawable.add_icon), ivDocRight);
        }
    }

    /**
     * Mirrors setDocRight, but tries head before face.
     */
    private void setDocMidView() {
        if (docMid != null) {
            if (TextUtils.isEmpty(docMid.getHead())) {
                docMid.setHead(docMid.getFace());
            }
            if (TextUtils.isEmpty(docMid.getHead())) {
                docMid.setHead(String.valueOf(R.drawable.default_user_icon));
            }
            ImageUtil.display(docMid.getHead(), ivDocMid);
            tvDocMid.setText(docMid.getName());
        } else {
            ImageUtil.display(String.valueOf(R.drawable.add_icon), ivDocMid);
            tvDocMid.setText("选择医生");
        }
    }

    /**
     * Checks fields top to bottom and stops at the first empty one with a toast; only when every
     * check passes is vp filled and true returned.
     */
    private boolean filterInput() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToastShort("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(etName.getText().toString())) {
            showToastShort("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(etAge.getText().toString())) {
            showToastShort("请填写真实年龄");
            return false;
        }

        if (TextUtils.isEmpty(etCureNeed.getText().toString())) {
            showToastShort("请填写治疗需求");
            return false;
        }

        if (TextUtils.isEmpty(etIllnessDes.getText().toString())) {
            showToastShort("请填写病情描述");
            return false;
        }

        // A list holding only the add tile means no pictures. With one picture the list is
        // [picture, nextImg], size 2, and the check passes.
        if (imgList.size() == 1 && imgList.contains(nextImg)) {
            showToastShort("请选择病情图片");
            return false;
        }

        // 专家档案的创建,自己是自己的专家，没有剔选
        if (docMid == null && cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
            if (isPatient || AppConstant.getDoctorType() == 3) {
                showToastShort("请选择医生");
                return false;
            }
        } else if (docRight == null && cardType != CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
            if (isPatient || AppConstant.getDoctorType() != 3) {
                showToastShort("请选择专家");
                return false;
            }
        }

        vp.Age = etAge.getText().toString();
        vp.CardType = cardType + "";
        vp.Description = etIllnessDes.getText().toString();
        // 设置团队
        if (LiverUtils.isPatientPackage(this)) {
            vp.FansNo = Account.getUserId();
            if (docMid != null) {
                vp.DoctorId = docMid.getFansNo();
                vp.DoctorName = docMid.getName();
            }
            if (docRight != null) {
                vp.ExpertId = docRight.getFansNo();
                vp.ExpertName = docRight.getName();
            }
        } else if (AppConstant.getDoctorType() == 3) {
            // 专家为自己开通 把自己设置为右侧专家 补充一下参数信息
            docRight = new DoctorEntity();
            docRight.setFansNo(Account.getUserId());
            docRight.setName(Account.getName());
            if (AppConstant.getUser() != null && AppConstant.getUser().getFansRealInfo() != null) {
                docRight.setHead(AppConstant.getUser().getFansRealInfo().getFansFace());
            }
            vp.ExpertId = Account.getUserId();
            vp.ExpertName = Account.getName();
            if (docMid != null) {
                vp.DoctorId = docMid.getFansNo();
                vp.DoctorName = docMid.getName();
            }
        } else {
            // 医生为自己开通 把自己设置为医生
            docMid = new DoctorEntity();
            docMid.setFansNo(Account.getUserId());
            docMid.setName(Account.getName());
            if (AppConstant.getUser() != null && AppConstant.getUser().getFansRealInfo() != null) {
                docMid.setHead(AppConstant.getUser().getFansRealInfo().getFansFace());
            }
            vp.DoctorId = Account.getUserId();
            vp.DoctorName = Account.getName();
            if (docRight != null) {
                vp.ExpertId = docRight.getFansNo();
                vp.ExpertName = docRight.getName();
            }
        }
        vp.Gender = gender;
        // vp gets the grid's own list object, not a copy.
        vp.imgList = imgList;
        vp.Name = etName.getText().toString();
        vp.Need = etCureNeed.getText().toString();
        vp.PatientMobile = etPhone.getText().toString();
        return true;
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Opens the member service explanation page in XWebViewActivity.
        Intent intent = new Intent(this, XWebViewActivity.class);
        intent.putExtra("title", "会员服务说明");
        intent.putExtra("url", "https://member.example/mobile/member.html");
        startActivity(intent);
    }

    /**
     * tvCount1 counts etCureNeed and tvCount2 counts etIllnessDes; the filters cap each box at
     * MAX_TEXT_COUNT, so a counter tops out at "1000/1000".
     */
    private void setEtListener() {
        etIllnessDes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_COUNT)});
        etCureNeed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_COUNT)});
        tvCount1.setText("0/" + MAX_TEXT_COUNT);
        tvCount2.setText("0/" + MAX_TEXT_COUNT);

        etCureNeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s already holds the text after the change, so its length is the new count.
                tvCount1.setText(s.length() + "/" + MAX_TEXT_COUNT);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etIllnessDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvCount2.setText(s.length() + "/" + MAX_TEXT_COUNT);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The grid starts with only the add tile; the adapter gets the same list, so each later change
     * to imgList followed by notifyDataSetChanged redraws the grid.
     */
    private void initPics() {
        gv = (GridView) findViewById(R.id.gv_publish);

        nextImg = new ImageBean(String.valueOf(R.drawable.icon_addpic_unfocused));
        imgList = new ArrayList<ImageBean>();
        imgList.add(nextImg);

        adapter = new PublishImageAdapter(this, imgList, AppConstant.ADD_PIC_MAX);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the add tile hides the keyboard before opening the picker.
                if (imgList.get(position).equals(nextImg)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    openPic();
                } else {
                    Intent intent = new Intent(VIPCreateFileActivity.this,
                            PicGalleryActivity.class);
                    intent.putExtra("curPos", position);
                    // The add tile is taken out before the list goes to the preview, so the
                    // preview sees only pictures; the tile is last, so curPos still matches. The
                    // result under code 20 puts it back.
                    if (imgList.contains(nextImg)) {
                        imgList.remove(nextImg);
                    }
                    intent.putStringArrayListExtra("imgList",
                            (ArrayList) imgList);
                    intent.putExtra("canDel", true);
                    startActivityForResult(intent, 20);
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed picker result replaces every picture: each returned path is saved through
        // CommonUtils.save, and mSelectPath becomes the picker's list. With three paths and a
        // higher ADD_PIC_MAX the grid shows three pictures and the add tile.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                mSelectPath.clear(); //在打开就清掉
                imgList.clear();
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (String path : mSelectPath) {
                    // 保存图片后添加到列表
                    imgList.add(new ImageBean(CommonUtils.save(path)));
                }
                if (imgList.size() < AppConstant.ADD_PIC_MAX && !imgList.contains(nextImg)) {
                    imgList.add(nextImg);
                }
                adapter.notifyDataSetChanged();
            }
            //从图片预览页返回来的结果
        } else if (requestCode == 20) {
            // The list is rebuilt from what the preview returns, whatever the result code. If no
            // list comes back, it stays empty, and only the add tile is restored; with no result
            // at all, the pictures stay as they were.
            List<ImageBean> temp = data == null ? new ArrayList<ImageBean>(imgList) : (List<ImageBean>) data.getSerializableExtra("imgList");
            imgList.clear();
            mSelectPath.clear();
            if (temp != null)
                imgList.addAll(temp);
            // mSelectPath is rebuilt from the kept pictures' URLs, so the next picker opening
            // preselects exactly these.
            for (int i = 0; i < imgList.size(); i++) {
                mSelectPath.add(imgList.get(i).getUrl());
            }

            if (imgList.size() < AppConstant.ADD_PIC_MAX && !imgList.contains(nextImg)) {
                // Adding at index size appends, so the add tile stays the last cell.
                imgList.add(imgList.size(), nextImg);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the earlier selection as default_list so the picker reopens with it checked, in
     * multi-select mode capped at ADD_PIC_MAX.
     */
    private void openPic() {
        if (mSelectPath == null) {
            mSelectPath = new ArrayList<String>();
        }

        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量 int
        intent.putExtra("max_select_count", AppConstant.ADD_PIC_MAX);
        // 设置模式 (1 为多选)
        intent.putExtra("select_count_mode", 1);
        // 默认选择图片,回填选项(支持String ArrayList)
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void setCoopExpertView() {
        if (expertList != null) {
            LinearLayout expertContainer = (LinearLayout) findViewById(R.id.ll_expertContainer);
            // Each redraw clears the container first, so repeated events do not stack duplicate
            // rows.
            expertContainer.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();
            for (int i = 0; i < expertList.size(); i++) {
                VIPExpertBean ve = expertList.get(i);
                View expertItem = inflater.inflate(R.layout.doc_fllow_expert_item, null);
                ImageView ivExpertHead = (ImageView) expertItem.findViewById(R.id.iv_head);
                ImageUtil.display(ve.Head, ivExpertHead);
                TextView tvExpertHospital = (TextView) expertItem.findViewById(R.id.tv_hospital);
                tvExpertHospital.setText(ve.Hospital);
                TextView tvExpertName = (TextView) expertItem.findViewById(R.id.tv_name);
                // A name "A" with title "B" is shown as "A[B]".
                tvExpertName.setText(ve.Name + "[" + ve.Title + "]");
                TextView tvDocTitle = (TextView) expertItem.findViewById(R.id.tv_doctorTitle);
                tvDocTitle.setText("专长:" + ve.Expert);
                expertContainer.addView(expertItem);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }
}
