/*
 * Shows one consultation case record, either as an editable form for a new request or as a
 * status-driven detail screen for a record loaded from the server. onCreate reads the intent
 * extras and builds the presenters and views; when a record id is present it queries the record
 * (request 256), and loadFinish passes the reply to setViewData. setViewData fills the fields and
 * image grids and calls viewVisibility and headViewVisible, which pick the sections and the
 * countdown text from consStatus. Field rows open EditInfoActivity under request 10000, and
 * onActivityResult writes the returned text back according to the result code. The four image
 * grids share the gridViewType field, set in onItemClick, which decides which adapter picker,
 * gallery and upload results land in. Voice clips play through one XMediaPlayer that onPause
 * releases.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.PatientDoCommentActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.PatientPresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.presenter.impl.CommentPresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;
import cn.com.lo.utils.AndroidUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 病历详情（包括可编辑和不可编辑两种）
 */
@ContentView(R.layout.activity_clinic_case_history_info)
public class ClinicCaseHistoryInfoEditActivity extends BaseSwipeBackActivity implements OnClickListener,
        OnItemClickListener {

    /**
     * Extra key used both ways: it sends patientID to EditInfoActivity, it is read back from
     * result data when patientID is still empty, and it is returned to the caller when the
     * title-right button finishes a new request.
     */
    public static final String EXTRA_PATIENT_ID = "EXTRA_PATIENT_ID";
    /**
     * Request codes that onActivityResult checks to tell a multi-image-selector result from a
     * PicGalleryActivity result.
     */
    private static final int REQUEST_IMAGE = 200;
    private static final int REQUEST_LOOK_IMAGE = 201;
    /**
     * Grid tags: "1" to "4" are given to the four editable grids in initView and "5" to the
     * expert-answer grid built in initExpertAdapter. Each adapter stores its tag, and onItemClick
     * copies the tapped adapter's tag into gridViewType.
     */
    private static final String GRID_VIEW_1 = "1";
    private static final String GRID_VIEW_2 = "2";
    private static final String GRID_VIEW_3 = "3";
    private static final String GRID_VIEW_4 = "4";
    private static final String GRID_VIEW_5 = "5";
    /**
     * The grid that picker, gallery and save results apply to. It starts at the first grid and
     * changes only through setGridView from onItemClick.
     */
    private String gridViewType = GRID_VIEW_1;
    /**
     * Per-grid image cap. It is passed to each adapter's constructor, and onItemClick uses it to
     * tell the trailing add cell from an image cell.
     */
    private final int SELECT_IMAGE_MAX = 6;
    /**
     * Paths returned by the last image-selector result. They are handed to the upload presenter
     * together with the grid's existing URLs.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Assigned in onActivityResult just before the upload call and read in loadFinish case 277, so
     * the reply fills the grid the upload came from and not whichever grid gridViewType names
     * later.
     */
    private CaseImageAdapter upLoadAdapter;// the grid whose upload is under way
    /**
     * Comes from the intent only in edit mode, with the signed-in account written in as the
     * doctor. Otherwise setViewData builds it from the loaded record. The field editor launcher
     * returns early while it is null, so no row can be edited before one of these happens.
     */
    private DocAndExpertDocBean docBean;
    /**
     * Parsed with Integer.parseInt in setUpdateImagesList, so it must hold a numeric id before a
     * gallery deletion is saved.
     */
    private String doctorId;//医生 id
    /**
     * Created at the end of onCreate and used only from onActivityResult, to save a grid after
     * images are removed in the gallery (request 276).
     */
    private CasePresenter mCasePresenter;
    /**
     * Starts from the intent's edit flag, then setArrow overwrites it whenever a loaded status
     * reopens or locks editing. Listeners, image titles, adapter modes, gallery deletion and tap
     * handling all read it.
     */
    private boolean isEditCase = true;// 是否编辑状态

    @ViewInject(R.id.in_root_zj_suggest)
    private View layoutZJSuggest;
    @ViewInject(R.id.in_root_ys_suggest)
    private View layoutYSSuggest;
    @ViewInject(R.id.in_root_add_case)
    private View layoutAddCase;
    @ViewInject(R.id.tv_image_1)
    private TextView tvImageTitle1;
    @ViewInject(R.id.tv_image_2)
    private TextView tvImageTitle2;
    @ViewInject(R.id.tv_image_3)
    private TextView tvImageTitle3;
    @ViewInject(R.id.tv_image_4)
    private TextView tvImageTitle4;
    private TextView tvEvaluate, tvEvaluateNext;//医生评价
    private TextView tvExpertName, tvDoctorName, tvPatientName, tvHeadRight, tvHeadCotent, tvHeadContentNext;
    private RoundImageView ivExpertHead, ivDoctorHead, ivPatientHead;
    private TextView tvZJSuggest, tvDesceibe, tvQuestionOne, tvQuestionTwo, tvQuestionThree;//专家意见,病情描述，问题1
    private TextView tvDesceibeNext, tvQuestionOneNext, tvQuestionTwoNext, tvQuestionThreeNext;
    private TextView tvName, tvPhone, tvGender, tvAge;//姓名，手机号，性别，年龄
    private TextView tvFZSuggest, tvFZSuggestContent;
    private TextView tvAddCaseContent, tvYSSuggestContent, tvZJSuggestContent;//补充检查,复诊建议，专家意见
    private TextView tvYSSuggest, tvAddCase;
    /**
     * Each row container below is an included layout: tv_left holds the label, tv_middle the short
     * value, tv_right the arrow, and tv_next (long-text rows only) the full text. initView looks
     * these up once.
     */
    private View phoneArrow, nameArrow, genderArrow, ageArrow, desceibeArrow, questionOneArrow, questionTwoArrow, questionThreeArrow, evaluateArrow;
    private View rootPhone, rootName, rootGender, rootAge, rootDesceibe, rootQuestionOne, rootQuestionTwo, rootQuestionThree, rootEvaluate;
    /**
     * The four rating buttons. setBtnEvaluate maps them to commentType 1 to 4 in this order.
     */
    private Button btn1, btn2, btn3, btn4;
    private String patientID;
    /**
     * An empty or null value means no record exists yet. getStringExtra in onCreate may replace
     * the initial "" with null, and every check uses TextUtils.isEmpty, which treats both as
     * empty.
     */
    private String recordId = "";//专家会诊记录ID
    /**
     * Looked up only when the loaded record carries expert answer images.
     */
    private NoneScrollGridView rootImages;
    @ViewInject(R.id.gv_edit_image_1)
    private GridView gvImage1;
    @ViewInject(R.id.gv_edit_image_2)
    private GridView gvImage2;
    @ViewInject(R.id.gv_edit_image_3)
    private GridView gvImage3;
    @ViewInject(R.id.gv_edit_image_4)
    private GridView gvImage4;
    /**
     * rootAdapter stays null until initExpertAdapter runs. getImageAdapter returns it for grid
     * "5".
     */
    private CaseImageAdapter rootAdapter, ivAdapter1, ivAdapter2, ivAdapter3, ivAdapter4;
    private PatientPresenter patientPresenter;
    private CaseHistoryPresenter cp;
    private UpLoadPresenter upLoadp;
    /**
     * Comes from the intent in edit mode, otherwise from the record's consType string in
     * setViewData. It is sent to EditInfoActivity and stored in the bean that saves images.
     */
    private int consType = 0;
    @ViewInject(R.id.in_root_head)
    private View layoutHeadContent;//标题
    @ViewInject(R.id.in_root_head_image)
    private View layoutHeadImage;//头像

    @ViewInject(R.id.linear_button)
    private View layoutButton;//开始会诊

    @ViewInject(R.id.linear_evaluate)
    private View layoutEvaluate;//评价
    /**
     * 0 means no rating chosen yet, and onTitleRightPressed refuses to send a rating while it is
     * 0. Only setBtnEvaluate changes it; the display-only setBtnEvaluate1 leaves it at 0.
     */
    private int commentType = 0;//评价类型，
    /**
     * Created only in statuses 16, and 6 with consType "5", which are the branches that also
     * enable the rating controls.
     */
    private CommentPresenterImpl cpi;

    /**
     * The voice view whose clip was started last. startVoiec uses it to move the animation between
     * views, and onPause stops its animation.
     */
    private ExpertVoiceView currView;
    /**
     * Null until the first clip plays. onPause releases it and clears both this field and
     * XMediaPlayer.player; startVoiec then fetches it again from XMediaPlayer.getInstance.
     */
    private XMediaPlayer mediaplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: extras are read first so that initView and setArrow see the right
        // edit flag and docBean, and the presenters exist before initData can use cp.
        super.onCreate(savedInstanceState);
        // The flag defaults to false when the extra is absent, so a caller that omits it gets a
        // read-only screen until a loaded status enables editing.
        isEditCase = getIntent().getBooleanExtra(UserConstant.EXTRA_EDIT, false);
        if (isEditCase) {
            setTitleRightText(R.string.finish);
            consType = getIntent().getIntExtra(UserConstant.EXTRA_CONSULT_TYPE, 0);
            // The bean from the intent is overwritten with the signed-in account's name, id and
            // head image, so in edit mode the current user is always shown as the doctor and
            // doctorId is that account's id.
            docBean = (DocAndExpertDocBean) getIntent().getSerializableExtra(UserConstant.EXTRA_OBJECT);
            if (docBean != null) {
                docBean.setDocName(Account.getName());
                docBean.setDocId(Account.getUserId());
                docBean.setDocHead(Account.getFansFace());
                doctorId = docBean.getDocId();
            }
        }
        recordId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);
        cp = new CaseHistoryPresenterImpl(this, this);
        upLoadp = new UpLoadPresenterImpl(this, this);
        initView();
        // With a record id, the title, listeners and visible sections are all set later from the
        // loaded status. Without one, the title comes from consType and row listeners follow
        // isEditCase.
        if (!TextUtils.isEmpty(recordId)) {
            initData();
        } else {
            setTitle(MedicalUtils.getConsultType(consType));
            onClickListener();
        }
        mCasePresenter = new CasePresenterImpl(ClinicCaseHistoryInfoEditActivity.this, this);
    }

    /**
     * Looks up every row's label, value, arrow and long-text views, sizes the head images, creates
     * the four grid adapters and then applies edit or show mode through setArrow. showBaseInfo
     * fills the heads from docBean last.
     */
    private void initView() {
        // Called here before any record loads; setArrow calls it again once the mode is final.
        setImageTitle();
        ivPatientHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head1);
        tvPatientName = (TextView) layoutHeadImage.findViewById(R.id.tv_title1);
        tvPatientName.setText("患者");
        ivDoctorHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head2);
        tvDoctorName = (TextView) layoutHeadImage.findViewById(R.id.tv_title2);
        ivExpertHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head3);
        tvExpertName = (TextView) layoutHeadImage.findViewById(R.id.tv_title3);

        setHeadSize(ivPatientHead, ivDoctorHead, ivExpertHead);

        // Sub-views inside the included layouts use the community module's R ids, while the
        // containers themselves use the common R ids.
        tvHeadCotent = (TextView) layoutHeadContent.findViewById(cn.com.lorravel.community.R.id.tv_content);
        tvHeadRight = (TextView) layoutHeadContent.findViewById(R.id.tv_title_right);
        tvHeadContentNext = (TextView) layoutHeadContent.findViewById(R.id.tv_content_button);

        rootPhone = findViewById(R.id.in_root_phone);
        TextView lPhone = (TextView) rootPhone.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvPhone = (TextView) rootPhone.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        lPhone.setText(R.string.str_phone);
        phoneArrow = rootPhone.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootName = findViewById(R.id.in_root_name);
        TextView name = (TextView) rootName.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvName = (TextView) rootName.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        name.setText(R.string.str_name);
        nameArrow = rootName.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootGender = findViewById(R.id.in_root_gender);
        TextView gender = (TextView) rootGender.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvGender = (TextView) rootGender.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        gender.setText(R.string.str_sex);
        genderArrow = rootGender.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootAge = findViewById(R.id.in_root_age);
        TextView age = (TextView) rootAge.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvAge = (TextView) rootAge.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        age.setText(R.string.str_age);
        ageArrow = rootAge.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootDesceibe = findViewById(R.id.in_root_describe);
        TextView desceibe = (TextView) rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvDesceibe = (TextView) rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        desceibe.setText(R.string.str_desceibe);
        tvDesceibeNext = (TextView) rootDesceibe.findViewById(R.id.tv_next);
        desceibeArrow = rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootQuestionOne = findViewById(R.id.in_root_question_1);
        TextView questionOne = (TextView) rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvQuestionOne = (TextView) rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        questionOne.setText(R.string.str_question_1);
        tvQuestionOneNext = (TextView) rootQuestionOne.findViewById(R.id.tv_next);
        questionOneArrow = rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootQuestionTwo = findViewById(R.id.in_root_question_2);
        TextView questionTwo = (TextView) rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvQuestionTwo = (TextView) rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        questionTwo.setText(R.string.str_question_2);
        tvQuestionTwoNext = (TextView) rootQuestionTwo.findViewById(R.id.tv_next);
        questionTwoArrow = rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_right);
        // Questions two and three are optional: they show the plain placeholder in edit mode and
        // nothing otherwise. setArrow passes null as their text view, so they never receive the
        // required-field placeholder that the other rows get.
        setMiddle(tvQuestionTwo, isEditCase);
        rootQuestionThree = findViewById(R.id.in_root_question_3);
        TextView questionThree = (TextView) rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvQuestionThree = (TextView) rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        questionThree.setText(R.string.str_question_3);
        tvQuestionThreeNext = (TextView) rootQuestionThree.findViewById(R.id.tv_next);
        questionThreeArrow = rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_right);
        setMiddle(tvQuestionThree, isEditCase);

        btn1 = (Button) findViewById(R.id.btn_very_satisfied);
        btn2 = (Button) findViewById(R.id.btn_satisfied);
        btn3 = (Button) findViewById(R.id.btn_general);
        btn4 = (Button) findViewById(R.id.btn_not_satisfied);
        rootEvaluate = findViewById(R.id.in_root_evaluate);
        TextView evaluate = (TextView) rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvEvaluate = (TextView) rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        evaluate.setText(R.string.text_consult_evaluate);
        tvEvaluateNext = (TextView) rootEvaluate.findViewById(R.id.tv_next);
        evaluateArrow = rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_right);
        // The rating row's arrow starts hidden; only evaluateOnClickListener(true) shows it again.
        setVisibility(false, evaluateArrow, null);

        // Each grid gets its own adapter, capped at SELECT_IMAGE_MAX and tagged with its grid
        // type, so onItemClick can tell which grid was tapped from the adapter alone.
        ivAdapter1 = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        ivAdapter1.setGridViewType(GRID_VIEW_1);
        gvImage1.setAdapter(ivAdapter1);
        ivAdapter2 = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        ivAdapter2.setGridViewType(GRID_VIEW_2);
        gvImage2.setAdapter(ivAdapter2);
        ivAdapter3 = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        ivAdapter3.setGridViewType(GRID_VIEW_3);
        gvImage3.setAdapter(ivAdapter3);
        ivAdapter4 = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        ivAdapter4.setGridViewType(GRID_VIEW_4);
        gvImage4.setAdapter(ivAdapter4);

        // This must come after the adapters are created, because setArrow sets each adapter's EDIT
        // or SHOW type and would dereference null adapters otherwise.
        setArrow(isEditCase);
        gvImage1.setOnItemClickListener(this);
        gvImage2.setOnItemClickListener(this);
        gvImage3.setOnItemClickListener(this);
        gvImage4.setOnItemClickListener(this);

        // Only has an effect when docBean came from the intent. For loaded records, setViewData
        // overwrites the heads with the record's patient, doctor and expert.
        showBaseInfo();
    }

    /**
     * 开始会诊按钮
     */
    private void viewStartHZButton() {
        // Turns the button bar into a single start button and hides the accept, add-case and
        // decline buttons. It is called only from viewVisibility, after setViewData has assigned
        // caseBean, so the click handler can read the record's doctor id.
        layoutButton.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_accept).setVisibility(View.GONE);
        findViewById(R.id.btn_add_case).setVisibility(View.GONE);
        findViewById(R.id.btn_not_accept).setVisibility(View.GONE);

        TextView btnStartHZ = (TextView) findViewById(R.id.btn_start_hz);
        btnStartHZ.setVisibility(View.VISIBLE);

        btnStartHZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the doctor's profile for the record's doctor; the id is converted to a
                // String for the extra.
                startActivity(new Intent(ClinicCaseHistoryInfoEditActivity.this, DoctorInfoActivity.class)
                        .putExtra(UserConstant.EXTRA_USER_ID, String.valueOf(caseBean.getDoctorId())));
            }
        });
    }

    /**
     * 查询后台进度
     */
    private void initData() {
        // Request 256 comes back through loadFinish case 256, which hands the record to
        // setViewData. It is called again after submit replies 975 and 977 to rebuild the screen.
        cp.queryCaseHistory(256, recordId);
    }

    /**
     * Writes isEditCase first, because onClickListener and setImageTitle both read the field
     * instead of the argument. Enabling shows the arrows and resets the required rows to
     * "未填写（必填）"; disabling makes the arrows INVISIBLE, so row widths stay the same, and also hides
     * the title-right button.
     */
    private void setArrow(boolean enable) {
        isEditCase = enable;
        setVisibility(enable, phoneArrow, tvPhone);
        setVisibility(enable, nameArrow, tvName);
        setVisibility(enable, genderArrow, tvGender);
        setVisibility(enable, ageArrow, tvAge);
        setVisibility(enable, desceibeArrow, tvDesceibe);
        setVisibility(enable, questionOneArrow, tvQuestionOne);
        // Questions two and three only toggle their arrows, since null text views leave their text
        // alone.
        setVisibility(enable, questionTwoArrow, null);
        setVisibility(enable, questionThreeArrow, null);
        onClickListener();
        setImageTitle();
        // EDIT and SHOW are passed to all four adapters together, so every grid always shares the
        // screen's mode.
        if (enable) {
            ivAdapter1.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter2.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter3.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter4.setType(CaseImageAdapter.Type.EDIT);
        } else {
            setWindowTitleRightVisble(enable);
            ivAdapter1.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter2.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter3.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter4.setType(CaseImageAdapter.Type.SHOW);
        }
    }

    /**
     * In edit mode the phone row and its divider are shown and each field row routes taps to
     * onClick. Otherwise every row listener is cleared, so rows no longer open the editor. It is
     * called from onCreate for new requests and from setArrow on every mode change.
     */
    private void onClickListener() {
        if (isEditCase) {
            rootPhone.setVisibility(View.VISIBLE);
            findViewById(cn.com.lorravel.community.R.id.view_line).setVisibility(View.VISIBLE);
            rootName.setOnClickListener(this);
            rootPhone.setOnClickListener(this);
            rootGender.setOnClickListener(this);
            rootAge.setOnClickListener(this);
            rootDesceibe.setOnClickListener(this);
            rootQuestionOne.setOnClickListener(this);
            rootQuestionTwo.setOnClickListener(this);
            rootQuestionThree.setOnClickListener(this);
        } else {
            if (rootPhone != null) {
                rootPhone.setOnClickListener(null);
            }
            if (rootName != null) {
                rootName.setOnClickListener(null);
            }
            if (rootGender != null) {
                rootGender.setOnClickListener(null);
            }
            if (rootAge != null) {
                rootAge.setOnClickListener(null);
            }
            if (rootDesceibe != null) {
                rootDesceibe.setOnClickListener(null);
            }
            if (rootQuestionOne != null) {
                rootQuestionOne.setOnClickListener(null);
            }
            if (rootQuestionTwo != null) {
                rootQuestionTwo.setOnClickListener(null);
            }
            if (rootQuestionThree != null) {
                rootQuestionThree.setOnClickListener(null);
            }
        }
    }

    /**
     * Enables or disables the rating row and its four buttons together; disabling also hides the
     * title-right button. The arrow follows the same flag through setVisibility with no text view,
     * so the comment text is left alone.
     */
    private void evaluateOnClickListener(boolean enable) {
        setVisibility(enable, evaluateArrow, null);

        if (enable) {
            rootEvaluate.setOnClickListener(this);
            btn1.setOnClickListener(this);
            btn2.setOnClickListener(this);
            btn3.setOnClickListener(this);
            btn4.setOnClickListener(this);
        } else {
            setWindowTitleRightVisble(enable);
            if (rootEvaluate != null) {
                rootEvaluate.setOnClickListener(null);
            }
            if (btn1 != null) {
                btn1.setOnClickListener(null);
            }
            if (btn2 != null) {
                btn2.setOnClickListener(null);
            }
            if (btn3 != null) {
                btn3.setOnClickListener(null);
            }
            if (btn4 != null) {
                btn4.setOnClickListener(null);
            }
        }
    }

    /**
     * Replaces an adapter's images with those in a joined string from the record, split by
     * MedicalUtils.splitStrToArr. A null adapter is skipped, and an empty or null string leaves
     * the adapter empty, which clears any old images. For example, a string holding three URLs
     * becomes three ImageBeans in the same order.
     */
    private void changeAdapter(String imgs, CaseImageAdapter adapter) {
        if (adapter != null) {
            adapter.clear();
            if (!TextUtils.isEmpty(imgs)) {
                String[] pic = MedicalUtils.splitStrToArr(imgs);
                for (String string : pic) {
                    adapter.add(new ImageBean(string));
                }
            }
        }
    }

    /**
     * The phone must be filled first, which is checked by comparing the shown text with the
     * required placeholder.
     */
    private void openPic() {
        if (tvPhone.getText().toString().equals("未填写（必填）")) {
            showToastShort("请先填写患者手机号");
            return;
        }

        // The selector may return at most AppConstant.ADD_PIC_MAX minus the images already in the
        // current grid. With two images present, it allows ADD_PIC_MAX minus two more.
        Intent intent = new Intent(ClinicCaseHistoryInfoEditActivity.this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, AppConstant.ADD_PIC_MAX
                - getImageAdapter(getGridView()).getAll().size());
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 查看大图
     *
     * @param position
     */
    private void lookPic(int position) {
        // Passes the tapped position and the current grid's full list, and allows deletion only in
        // edit mode. The gallery answers under REQUEST_LOOK_IMAGE, where a shorter returned list
        // is treated as a deletion.
        Intent intent = new Intent(this, PicGalleryActivity.class);
        // 当前显示第几张
        intent.putExtra("curPos", position);
        // 图片列表
        intent.putExtra("imgList", (Serializable) getImageAdapter(getGridView()).getAll());
        intent.putExtra("canDel", isEditCase);
        startActivityForResult(intent, REQUEST_LOOK_IMAGE);
    }

    /**
     * Edit mode shows an upload prompt around the coloured category name; show mode shows the
     * coloured name alone. Html.fromHtml builds the coloured span, and SPANNABLE keeps it editable
     * as a span.
     */
    private void setImageTitle() {
        if (isEditCase) {
            tvImageTitle1.setText(Html.fromHtml("请上传<font color='#73C8CB'>化验报告</font>，可拍照上传图片"), BufferType.SPANNABLE);
            tvImageTitle2.setText(Html.fromHtml("请上传<font color='#73C8CB'>影像图片</font>，可拍照上传图片"), BufferType.SPANNABLE);
            tvImageTitle3.setText(Html.fromHtml("请上传<font color='#73C8CB'>患处图片</font>，可拍照上传图片"), BufferType.SPANNABLE);
            tvImageTitle4.setText(Html.fromHtml("请上传<font color='#73C8CB'>病历图片</font>，可拍照上传图片"), BufferType.SPANNABLE);
        } else {
            tvImageTitle1.setText(Html.fromHtml("<font color='#73C8CB'>化验报告</font>"), BufferType.SPANNABLE);
            tvImageTitle2.setText(Html.fromHtml("<font color='#73C8CB'>影像图片</font>"), BufferType.SPANNABLE);
            tvImageTitle3.setText(Html.fromHtml("<font color='#73C8CB'>患处图片</font>"), BufferType.SPANNABLE);
            tvImageTitle4.setText(Html.fromHtml("<font color='#73C8CB'>病历图片</font>"), BufferType.SPANNABLE);
        }
    }

    /**
     * The single read point for the current grid. getImageAdapter and setUpdateImagesList both
     * branch on it.
     */
    private synchronized String getGridView() {
        return gridViewType;
    }

    private void setGridView(String gridView) {
        gridViewType = gridView;
    }

    /**
     * A null view means nothing to do. Arrows switch between VISIBLE and INVISIBLE. When a text
     * view is given, enabling writes the required placeholder into it, and disabling leaves its
     * text untouched.
     */
    private void setVisibility(boolean enable, View view, TextView textView) {
        if (view == null) {
            return;
        }
        view.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (textView == null) {
            return;
        }
        if (enable) {
            textView.setText("未填写（必填）");
        }
    }

    /**
     * Sets the middle cell of an optional or long-text row: the plain placeholder when enabled,
     * empty otherwise. onActivityResult also calls it with false to clear the placeholder once
     * full text arrives in the tv_next view.
     */
    private void setMiddle(TextView view, boolean enable) {
        if (view == null) {
            return;
        }
        if (enable) {
            view.setText("未填写");
        } else {
            view.setText("");
        }
    }

    /**
     * Each field row logs a MobclickAgent event, then opens the editor with the row's title and
     * its value view; long-text rows pass their tv_next view, which holds the full text. Rating
     * buttons record commentType 1 to 4. The rating row opens the comment screen under request
     * 10000, and its result is handled as result code 10000.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.in_root_phone:
                MobclickAgent.onEvent(this, "病历_手机号");
                startActivity(R.string.str_phone, tvPhone);
                break;
            case R.id.in_root_name:
                MobclickAgent.onEvent(this, "病历_姓名");
                startActivity(R.string.str_name, tvName);
                break;
            case R.id.in_root_gender:
                MobclickAgent.onEvent(this, "病历_性别");
                startActivity(R.string.str_sex, tvGender);
                break;
            case R.id.in_root_age:
                MobclickAgent.onEvent(this, "病历_年龄");
                startActivity(R.string.str_age, tvAge);
                break;
            case R.id.in_root_describe:
                MobclickAgent.onEvent(this, "病情描述");
                startActivity(R.string.str_desceibe, tvDesceibeNext);
                break;
            case R.id.in_root_question_1:
                MobclickAgent.onEvent(this, "问题一");
                startActivity(R.string.str_question_1, tvQuestionOneNext);
                break;
            case R.id.in_root_question_2:
                MobclickAgent.onEvent(this, "问题二");
                startActivity(R.string.str_question_2, tvQuestionTwoNext);
                break;
            case R.id.in_root_question_3:
                MobclickAgent.onEvent(this, "问题三");
                startActivity(R.string.str_question_3, tvQuestionThreeNext);
                break;
            case R.id.btn_very_satisfied://非常满意
                MobclickAgent.onEvent(this, "评价_非常满意");
                setBtnEvaluate(1);
                break;
            case R.id.btn_satisfied://满意
                MobclickAgent.onEvent(this, "评价_满意");
                setBtnEvaluate(2);
                break;
            case R.id.btn_general://一般
                MobclickAgent.onEvent(this, "评价_一般");
                setBtnEvaluate(3);
                break;
            case R.id.btn_not_satisfied://不满意
                MobclickAgent.onEvent(this, "评价_不满意");
                setBtnEvaluate(4);
                break;
            case R.id.in_root_evaluate://评价
                MobclickAgent.onEvent(this, "评价_评价内容");
                startActivityForResult(new Intent(this, PatientDoCommentActivity.class)
                        .putExtra(UserConstant.EXTRA_CONTENT, tvEvaluateNext.getText().toString()), 10000);
                break;
        }
    }

    /**
     * Overloads startActivity with a title resource and the view holding the current value. It
     * returns early for a null view or a null docBean, and blocks every row except phone while the
     * phone still shows the required placeholder.
     */
    private void startActivity(int title, TextView textView) {
        if (textView == null) {
            return;
        }
        if (docBean == null) {
            return;
        }
        if (tvPhone.getText().toString().equals("未填写（必填）") && !tvPhone.equals(textView)) {
            showToastShort("请先填写患者手机号");
            return;
        }
        // The required placeholder is sent as empty content, so the editor never receives it as a
        // real value.
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, title);
        String content = "";
        if ("未填写（必填）".equals(textView.getText().toString())) {
            content = "";
        } else {
            content = textView.getText().toString();
        }
        // The editor receives the consult type, patient, doctor, expert and record ids plus flag
        // 2003, and replies under request 10000. onActivityResult maps result codes 1000 to 1007
        // to the individual rows.
        intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        intent.putExtra(UserConstant.EXTRA_TYPE, consType);
        intent.putExtra(EXTRA_PATIENT_ID, patientID);
        intent.putExtra(UserConstant.EXTRA_USER_ID, docBean.getDocId());//当前的医生
        intent.putExtra(UserConstant.EXTRA_ZJ_USER_ID, docBean.getExpertDocId());//专家
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
        intent.putExtra(UserConstant.EXTRA_FLAG, 2003);
        startActivityForResult(intent, 10000);
    }

    @Override
    public void loadFinish(int type, Object obj) {
        super.loadFinish(type, obj);
        switch (type) {
            case 256://查询病历
                final lookCaseHistoryResp resp = (lookCaseHistoryResp) obj;
                // patientID is taken from the record before setViewData, so the uploads and field
                // edits that follow carry it.
                patientID = resp.getRecord().getPatientId();
                setViewData(resp.getRecord());
                break;
            case 277://上传图片
                final UpLoadImagesResp upLoadResp = (UpLoadImagesResp) obj;
                // Moved onto the UI thread because the adapter is changed here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The target adapter is the grid the upload started from, even if another
                        // grid was tapped since. The returned list replaces the grid's contents entirely,
                        // so the server's list is treated as the full set for that grid.
                        upLoadAdapter.clear();
                        for (String imgUrl : upLoadResp.getImgs()) {
                            ImageBean imageBean = new ImageBean(imgUrl);
                            upLoadAdapter.add(imageBean);
                        }
                    }
                });

                break;
            case 759:
                if (obj == null) {
                    return;
                }
                break;
            case 975://补充检查提交
            case 977://评价提交
                // Both submit replies reload the record, so the screen is rebuilt for the status
                // the server now reports.
                initData();
                break;
        }
    }

    /**
     * Resolves the adapter from getGridView(), the stored field, and not from its argument. Each
     * call also logs one MobclickAgent event named after the category. It returns null for an
     * unknown tag, and also for grid "5" while rootAdapter has not been built.
     */
    private CaseImageAdapter getImageAdapter(String gridViewType) {
        if (getGridView().equals(GRID_VIEW_1)) {
            MobclickAgent.onEvent(this, "上传化验报告");
            return ivAdapter1;
        } else if (getGridView().equals(GRID_VIEW_2)) {
            MobclickAgent.onEvent(this, "上传影像图片");
            return ivAdapter2;
        } else if (getGridView().equals(GRID_VIEW_3)) {
            MobclickAgent.onEvent(this, "上传患处图片");
            return ivAdapter3;
        } else if (getGridView().equals(GRID_VIEW_4)) {
            MobclickAgent.onEvent(this, "上传病历图");
            return ivAdapter4;
        } else if (getGridView().equals(GRID_VIEW_5)) {
            MobclickAgent.onEvent(this, "上传专家意见图片");
            return rootAdapter;
        }
        return null;
    }

    /**
     * Null until a record loads. onTitleRightPressed uses it to tell an existing record from a new
     * request, and the section builders read it.
     */
    CaseHistoryLookBean caseBean = null;

    /**
     * 返回页面的数据，赋值给界面
     *
     * @param bean
     */
    private void setViewData(CaseHistoryLookBean bean) {
        // A null record is ignored and the screen keeps its current state.
        if (bean == null) {
            return;
        }

        // consType "4" gives the 会诊 title; any other value gives 转诊.
        if (bean.getConsType().equals("4")) {
            setTitle("会诊");
        } else {
            setTitle("转诊");
        }

        // caseBean is assigned before viewVisibility, because initAddCaseView, initDoctorView,
        // initExpertView and viewStartHZButton all read it.
        this.caseBean = bean;
        // When no bean came from the intent, one is built from the record's doctor and expert ids,
        // so field editing can run for loaded records.
        if (docBean == null) {
            docBean = new DocAndExpertDocBean();
            docBean.setDocId(bean.getDoctor().getFansNo());
            docBean.setExpertDocId(bean.getExpert().getFansNo());//专家
        }

        // Integer.parseInt requires consType to be numeric; the same string is compared with "4"
        // and "5" elsewhere.
        consType = Integer.parseInt(bean.getConsType());
        doctorId = String.valueOf(bean.getDoctorId());
        // The layout is chosen before the fields are filled. For statuses 0 and 4, setArrow(true)
        // inside resets the required rows to the placeholder, and the lines below then overwrite
        // them with the record's values.
        viewVisibility(bean);
        tvPatientName.setText(bean.getPatient().getName());
        ImageLoader.getInstance().displayImage(bean.getPatient().getFace(), ivPatientHead);
        tvDoctorName.setText(bean.getDoctor().getName());
        ImageLoader.getInstance().displayImage(bean.getDoctor().getFace(), ivDoctorHead);
        tvExpertName.setText(bean.getExpert().getName());
        ImageLoader.getInstance().displayImage(bean.getExpert().getFace(), ivExpertHead);

        // A null phone is replaced with "" on the bean itself before display.
        if (bean.getPatientPhone() == null) {
            bean.setPatientPhone("");
        }
        tvPhone.setText(bean.getPatientPhone());
        // The required fields use setTextDefaultUnfilled1 while the two optional questions use
        // setTextDefaultUnfilled.
        MedicalUtils.setTextDefaultUnfilled1(tvName, bean.getPatientName());
        MedicalUtils.setTextDefaultUnfilled1(tvGender, bean.getPatientGender());
        // Concatenating with "" turns the age into a String for the helper.
        MedicalUtils.setTextDefaultUnfilled1(tvAge, bean.getPatientAge() + "");
        MedicalUtils.setTextDefaultUnfilled1(tvDesceibe, tvDesceibeNext, bean.getDescription());
        MedicalUtils.setTextDefaultUnfilled1(tvQuestionOne, tvQuestionOneNext, bean.getQuestionOne());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionTwo, tvQuestionTwoNext, bean.getQuestionTwo());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionThree, tvQuestionThreeNext, bean.getQuestionThree());

        // Each category string from the record refills its own grid, replacing anything shown
        // before.
        changeAdapter(bean.getHuaYanImgs(), ivAdapter1);
        changeAdapter(bean.getYingXiangImgs(), ivAdapter2);
        changeAdapter(bean.getHuanChuImgs(), ivAdapter3);
        changeAdapter(bean.getMedicalImgs(), ivAdapter4);

        // A finished record shows the stored comment and highlights the stored rating. satisfyType
        // is parsed with Integer.parseInt, so it must be numeric here.
        if (bean.getConsStatus() == 11) {//已完成
            MedicalUtils.setTextDefaultUnfilled(tvEvaluate, tvEvaluateNext, bean.getComment());
            setBtnEvaluate1(Integer.parseInt(bean.getSatisfyType()));
        }
    }

    /**
     * 页面隐藏显示
     *
     * @param bean
     */
    private void viewVisibility(CaseHistoryLookBean bean) {
        // Every branch decides the head and the add-case, expert, follow-up and evaluate sections.
        // The init*View helpers make their own section visible, so branches that call them do not
        // set that section again. Only statuses 0 and 4 reopen editing, and 9 locks it.
        if (bean.getConsStatus() == 0) {
            setArrow(true);
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 1) {//患者申请-等待团队查看
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 2) {//团队接单-等待患者补充化验报告
            layoutHeadContent.setVisibility(View.VISIBLE);
            // Only consType "5" builds the add-case section in status 2. For other types,
            // layoutAddCase keeps whatever visibility it had before.
            if (bean.getConsType().equals("5")) {
                initAddCaseView(bean.getDoctorSupply());
            }
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 3) {//没有补充检查时，直接进入会诊
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 4) {
            // The title button reads "send" here; onTitleRightPressed submits the supplement (975)
            // for this status.
            setTitleRightText(R.string.send);
            setArrow(true);
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 5) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.VISIBLE);//补充检查
            layoutZJSuggest.setVisibility(View.VISIBLE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 6) {
            // consType "5" in status 6 enables rating and the send button, the same as status 16
            // but without the expert section.
            if (bean.getConsType().equals("5")) {
                setTitleRightText(R.string.send);

                cpi = new CommentPresenterImpl(this, this);
                evaluateOnClickListener(true);
                layoutHeadContent.setVisibility(View.VISIBLE);
                initAddCaseView(bean.getDoctorSupply());
                layoutEvaluate.setVisibility(View.VISIBLE);
                if (bean.getReconsStatus() == 1) {
                    // Builds the follow-up text from time T and suggestion S: both give
                    // "复诊时间：T\n复诊建议：S", a missing time gives "\n复诊建议：S", and a missing suggestion
                    // gives just the time line or "".
                    String reconsT = "";
                    if (!TextUtils.isEmpty(bean.getReconsTime())) {
                        reconsT = String.format("复诊时间：%s", bean.getReconsTime());
                    }
                    String reconsS = "";
                    if (!TextUtils.isEmpty(bean.getReconsSuggest())) {
                        reconsS = String.format("%s\n复诊建议：%s", reconsT, bean.getReconsSuggest());
                    } else {
                        reconsS = reconsT;
                    }
                    initDoctorView(reconsS);
                }
            } else {
                layoutHeadContent.setVisibility(View.VISIBLE);
                layoutAddCase.setVisibility(View.GONE);//补充检查
                layoutZJSuggest.setVisibility(View.GONE);//专家意见
                layoutYSSuggest.setVisibility(View.GONE);//复诊建议
                layoutEvaluate.setVisibility(View.VISIBLE);
            }

        } else if (bean.getConsStatus() == 7) {
            layoutHeadContent.setVisibility(View.GONE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 8) {//患者取消会诊
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 9) {
            // Status 9 locks the form and hides the title-right button through setArrow(false).
            setArrow(false);
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 10) {//会诊中
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 11) {//已完成

            layoutHeadContent.setVisibility(View.VISIBLE);
            // A finished record shows its rating without allowing changes; this also hides the
            // title-right button.
            evaluateOnClickListener(false);
            initAddCaseView(bean.getDoctorSupply());
            // Only consType "4" shows the expert answer and a possible follow-up section in the
            // finished state.
            if (bean.getConsType().equals("4")) {
                initExpertView(bean.getExpertAnswer());
                //复诊咨询
                if (bean.getReconsStatus() == 1) {
                    // With both follow-up flags at 1, the title button and the start button
                    // appear. onTitleRightPressed then opens a conversation for status 11 under
                    // the same two checks.
                    if (bean.getSendStatus() == 1) {
                        setTitleRightText("复诊咨询");
                        viewStartHZButton();//开始会诊 按钮
                    }
                    String reconsT = "";
                    if (!TextUtils.isEmpty(bean.getReconsTime())) {
                        reconsT = String.format("复诊时间：%s", bean.getReconsTime());
                    }
                    String reconsS = "";
                    if (!TextUtils.isEmpty(bean.getReconsSuggest())) {
                        reconsS = String.format("%s\n复诊建议：%s", reconsT, bean.getReconsSuggest());
                    } else {
                        reconsS = reconsT;
                    }
                    initDoctorView(reconsS);
                }
            }
            layoutEvaluate.setVisibility(View.VISIBLE);
        } else if (bean.getConsStatus() == 13) {//专家已接单
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 14) {//专家补充检查
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 15) {//专家接单-等待团队补充检查
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 16) {//会诊完成-等待患者确认
            // Rating must be chosen before sending; the presenter below answers request 977.
            setTitleRightText(R.string.send);

            // The comment presenter is created only in the statuses where rating is possible.
            cpi = new CommentPresenterImpl(this, this);
            // The rating controls are enabled after cpi exists, so a send can only reach a
            // non-null presenter.
            evaluateOnClickListener(true);
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            initExpertView(bean.getExpertAnswer());
            if (bean.getReconsStatus() == 1) {
                String reconsT = "";
                if (!TextUtils.isEmpty(bean.getReconsTime())) {
                    reconsT = String.format("复诊时间：%s", bean.getReconsTime());
                }
                String reconsS = "";
                if (!TextUtils.isEmpty(bean.getReconsSuggest())) {
                    reconsS = String.format("%s\n复诊建议：%s", reconsT, bean.getReconsSuggest());
                } else {
                    reconsS = reconsT;
                }
                initDoctorView(reconsS);
            }
            layoutEvaluate.setVisibility(View.VISIBLE);
        } else if (bean.getConsStatus() == 17) {//团队接单-未补充检查
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 18) {//患者接单后补充检查(补充未完成)
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);//评价
        } else if (bean.getConsStatus() == 19) {//患者补充完成-等待医生查看报告
            // Status 19 sets neither expert-section visibility nor calls initExpertView, so
            // layoutZJSuggest keeps its previous state.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);//评价
        } else if (bean.getConsStatus() == 20) {//专家结束会诊-等待医生回复
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            initExpertView(bean.getExpertAnswer());
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);//评价
        } else if (bean.getConsStatus() == 21) {//专家接单-未补充检查
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);//评价
        } else {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);//补充检查
            layoutZJSuggest.setVisibility(View.GONE);//专家意见
            layoutYSSuggest.setVisibility(View.GONE);//复诊建议
            layoutEvaluate.setVisibility(View.GONE);
        }

        // Status 0 skips the head text and countdown entirely, leaving the head views as they
        // were.
        if (bean.getConsStatus() != 0) {
            headViewVisible(bean);//控制head中的文本信息显示隐藏
        }
    }

    /**
     * 关于head中的显示信息
     */
    private void headViewVisible(CaseHistoryLookBean bean) {
        // The title and info lines are each hidden when empty, so an empty value never leaves a
        // blank gap.
        if (TextUtils.isEmpty(bean.getTitle())) {
            tvHeadCotent.setVisibility(View.GONE);
        } else {
            tvHeadCotent.setVisibility(View.VISIBLE);
            tvHeadCotent.setText(bean.getTitle());
        }
        if (TextUtils.isEmpty(bean.getInfo())) {
            tvHeadContentNext.setVisibility(View.GONE);
        } else {
            tvHeadContentNext.setVisibility(View.VISIBLE);
            tvHeadContentNext.setText(bean.getInfo());
        }

        // Countdown statuses parse a timestamp string with Long.parseLong and pass it to
        // MedicalUtils.timeCompare together with System.currentTimeMillis(). Which timestamp is
        // used depends on the status, for example the apply time for status 1 and the
        // doctor-accept time for 2 and 17.
        if (bean.getConsStatus() == 1) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getApplyTime()),
                    System.currentTimeMillis())));//患者申请时间
        } else if (bean.getConsStatus() == 2) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorAcceptTime()),
                    System.currentTimeMillis())));
        } else if (bean.getConsStatus() == 3) {//没有补充检查时，直接进入会诊
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 4) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getSupplyTime()),
                    System.currentTimeMillis())));
        } else if (bean.getConsStatus() == 5) {
        } else if (bean.getConsStatus() == 6) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getFinishTime()),
                    System.currentTimeMillis())));
        } else if (bean.getConsStatus() == 7) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 8) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 9) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getSupplyEndTime()),
                    System.currentTimeMillis())));
        } else if (bean.getConsStatus() == 10) {
            //设置时间显示为0
            tvHeadRight.setVisibility(View.VISIBLE);
            // Status 10 shows a fixed zero remaining time instead of computing one.
            String remainTime = "0小时0分钟";
            tvHeadRight.setText(String.format("剩余时间：%s", remainTime));
        } else if (bean.getConsStatus() == 11) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("已完成");
        } else if (bean.getConsStatus() == 13) {//专家接单-等待患者补充检查
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 14) {//患者接单
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 15) {//专家接单-等待团队补充检查
            // Status 15 hides the countdown for consType "5". Other types show it only when an
            // expert-accept time exists; otherwise the text keeps its previous value.
            if (bean.getConsType().equals("5")) {
                tvHeadRight.setVisibility(View.GONE);
            } else {
                tvHeadRight.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getExpertAcceptTime())) {
                    tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getExpertAcceptTime()),
                            System.currentTimeMillis())));
                }
            }
        } else if (bean.getConsStatus() == 16) {
            tvHeadRight.setVisibility(View.VISIBLE);
            // Without a finish time the view is made visible but its previous text stays.
            if (!TextUtils.isEmpty(bean.getFinishTime())) {
                tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getFinishTime()),
                        System.currentTimeMillis())));
            }
        } else if (bean.getConsStatus() == 17) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorAcceptTime()),
                    System.currentTimeMillis())));
        } else if (bean.getConsStatus() == 18) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorSendExpertTime()),
                    System.currentTimeMillis())));
        } else if (bean.getConsStatus() == 19) {//患者补充完成-等待医生查看报告-无剩余时间
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 20) {//专家结束会诊-等待医生回复
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getExpertAnswerTime()),
                    System.currentTimeMillis())));
        } else if (bean.getConsStatus() == 21) {//专家接单
            tvHeadRight.setVisibility(View.GONE);
        } else {
            tvHeadRight.setVisibility(View.GONE);
        }
    }

    //关闭界面回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped entirely, so a cancelled picker or editor changes
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGE) {// 选择图片
            // An upload starts only for a non-empty selection. The current adapter is recorded in
            // upLoadAdapter before the call, so loadFinish 277 refills the grid the upload came
            // from.
            mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            final CaseImageAdapter adapter = getImageAdapter(getGridView());
            if (mSelectPath != null && mSelectPath.size() > 0) {
                upLoadAdapter = adapter;
                upLoadp.upDataCaseHistoryImages(277, 1, patientID, recordId, getGridView(), adapter.getImageUrls(), mSelectPath);
            }
        } else if (requestCode == REQUEST_LOOK_IMAGE) {
            // Only a returned list shorter than the grid's current list counts as a change,
            // meaning images were deleted. The grid is then refilled from it and saved under
            // request 276 with only that grid's image field set.
            if (resultCode == PicGalleryActivity.RESULT_OK) {
                List<ImageBean> imgList = (List<ImageBean>) data.getSerializableExtra("imgList");
                if (imgList != null && getImageAdapter(getGridView()).getAll().size() > imgList.size()) {
                    getImageAdapter(getGridView()).clear();
                    getImageAdapter(getGridView()).addAll(imgList);
                    CaseHistoryInfoBean bean = new CaseHistoryInfoBean();
                    setUpdateImagesList(bean);
                    mCasePresenter.saveCaseHistory(276, bean);
                }
            }
        }

        if (data == null) {
            return;
        }
        // The record and patient ids are taken from the result data only while still empty, so a
        // new request adopts them once and later results cannot replace them.
        if (TextUtils.isEmpty(recordId)) {
            recordId = data.getStringExtra(UserConstant.EXTRA_RECORD_ID);
        }
        String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);
        if (TextUtils.isEmpty(patientID)) {
            patientID = data.getStringExtra(EXTRA_PATIENT_ID);
        }

        // Result codes map to rows: 1000 phone, 1001 name, 1002 description, 1003 gender, 1004
        // age, 1005 to 1007 questions one to three, and 10000 the comment from the rating screen.
        if (requestCode == 10000) {
            switch (resultCode) {
                case 1000: {
                    tvPhone.setText(content);
                }
                break;
                case 1001:
                    tvName.setText(content);
                    break;
                case 1003:
                    tvGender.setText(content);
                    break;
                case 1004:
                    tvAge.setText(content);
                    break;
                case 1002: {
                    // Long-text rows hide their tv_next view when content comes back empty.
                    // Non-empty content clears the middle placeholder and shows the full text
                    // under the row.
                    if (TextUtils.isEmpty(content)) {
                        tvDesceibeNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvDesceibe, false);
                        tvDesceibeNext.setVisibility(View.VISIBLE);
                    }
                    tvDesceibeNext.setText(content);
                }
                break;
                case 1005: {
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionOneNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionOne, false);
                        tvQuestionOneNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionOneNext.setText(content);
                }
                break;
                case 1006: {
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionTwoNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionTwo, false);
                        tvQuestionTwoNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionTwoNext.setText(content);
                }
                break;
                case 1007: {
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionThreeNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionThree, false);
                        tvQuestionThreeNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionThreeNext.setText(content);
                }
                break;
                case 10000://评价--》添加评价
                    String comment = data.getStringExtra(UserConstant.EXTRA_CONTENT);
                    MedicalUtils.setTextDefaultUnfilled(tvEvaluate, tvEvaluateNext, comment);
                    break;
            }
        }
    }

    /**
     * 将图片集合转换服务需要的
     *
     * @param bean
     * @return
     */
    private CaseHistoryInfoBean setUpdateImagesList(CaseHistoryInfoBean bean) {
        // Builds the save bean for the current grid only. fansNo is set only for a non-empty
        // patientID, while doctorId is always parsed with Integer.parseInt. For grid "2", only the
        // YingXiang image list is filled and the other three image fields are left unset.
        if (!TextUtils.isEmpty(patientID)) {
            bean.setFansNo(Integer.parseInt(patientID));
        }
        bean.setRecordId(recordId);
        bean.setConsType(consType);
        bean.setDoctorId(Integer.parseInt(doctorId));
        if (getGridView().equals(GRID_VIEW_1)) {
            bean.setHuaYanImgs(ImageUtil.listConverterStringNo(ivAdapter1.getImageUrls()));
        } else if (getGridView().equals(GRID_VIEW_2)) {
            bean.setYingXiangImgs(ImageUtil.listConverterStringNo((ivAdapter2.getImageUrls())));
        } else if (getGridView().equals(GRID_VIEW_3)) {
            bean.setHuanChuImgs(ImageUtil.listConverterStringNo(ivAdapter3.getImageUrls()));
        } else if (getGridView().equals(GRID_VIEW_4)) {
            bean.setMedicalImgs(ImageUtil.listConverterStringNo((ivAdapter4.getImageUrls())));
        }
        return bean;
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // A non-null caseBean means a record was loaded, and the title button then acts by status.
        // Status 4 submits the supplement (975), 16 (and 6 of a "5") the rating (977), 0 returns the
        // recordId, and 11 opens the follow-up conversation. Any other status just closes.
        // Responses 975 and 977 reload the record in loadFinish.
        if (caseBean != null) {//非新申请的会诊
            if (caseBean.getConsStatus() == 4) {//患者补充检查
                cp.patientSupplyCons(975, Account.getUserId(), caseBean.getConsNumber());
            } else if (caseBean.getConsStatus() == 16 || caseBean.getConsStatus() == 6 && caseBean.getConsType().equals("5")) {//评价
                if (commentType == 0) {
                    showToastShort("请给医生打分后发送");
                    return;
                }
                cpi.patientDoComment(977, caseBean.getConsNumber(), tvEvaluateNext.getText().toString(), String.valueOf(commentType));
            } else if (caseBean.getConsStatus() == 0) {
                Intent intent = new Intent();
                intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
                // Returning the recordId lets the caller pick up the record it just reopened.
                setResult(RESULT_OK, intent);
                finish();
            } else if (caseBean.getConsStatus() == 11) {//已完成-复诊咨询
                if (caseBean.getReconsStatus() == 1 && caseBean.getSendStatus() == 1) {
                    startActivity(new Intent(this, ConversationActivity.class)
                            .putExtra("caseType", true)
                            .putExtra("userId", String.valueOf(caseBean.getDoctorId()))
                            .putExtra("userName", caseBean.getDocName()));
                }
            } else {
                finish();
            }
            return;
        }
        //新申请会诊
        final String text_unfilled = getString(cn.com.lorravel.community.R.string.text_unfilled_1);
        if (TextUtils.isEmpty(tvPhone.getText().toString())
                || tvPhone.getText().toString().equals(text_unfilled)) {
            showToastShort("请填写手机号");
            return;
        }

        if (TextUtils.isEmpty(tvName.getText().toString())
                || tvName.getText().toString().equals(text_unfilled)) {
            showToastShort("请填写姓名");
            return;
        }

        if (TextUtils.isEmpty(tvGender.getText().toString())
                || tvGender.getText().toString().equals(text_unfilled)) {
            showToastShort("请填写性别");
            return;
        }

        if (TextUtils.isEmpty(tvAge.getText().toString())
                || tvAge.getText().toString().equals(text_unfilled)) {
            showToastShort("请填写年龄");
            return;
        }

        if (TextUtils.isEmpty(tvDesceibeNext.getText().toString())) {
            showToastShort("请填写病情描述");
            return;
        }

        // Images in any single grid are enough to pass.
        if ((ivAdapter1.getImageUrls().size() == 0
                && ivAdapter2.getImageUrls().size() == 0
                && ivAdapter3.getImageUrls().size() == 0
                && ivAdapter4.getImageUrls().size() == 0)) {
            showToastShort("请上传病情相关图片");
            return;
        }

        if (TextUtils.isEmpty(tvQuestionOneNext.getText().toString())) {
            showToastShort("请填写问题一");
            return;
        }

        // With a record, the caller gets back its id, the phone text and the patient id; without
        // one, only RESULT_OK.
        if (TextUtils.isEmpty(recordId)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
            intent.putExtra("phoneNO", tvPhone.getText().toString());
            intent.putExtra(EXTRA_PATIENT_ID, patientID);
            setResult(RESULT_OK, intent);
        }
        finish();

    }

    @Override
    protected void onTitleBackPressed() {
        // The result is set before the base back handler runs.
        if (TextUtils.isEmpty(recordId)) {
            // Back also reports RESULT_OK, carrying the recordId when one exists, so the caller
            // can keep a partly filled record.
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
            setResult(RESULT_OK, intent);
        }
        super.onTitleBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        CaseImageAdapter adapter = ((CaseImageAdapter) adapterView.getAdapter());
        // The tapped grid's type is stored before anything else. getImageAdapter, openPic,
        // lookPic and onActivityResult all resolve "the current grid" from this field. Results
        // from the picker or gallery are applied to whichever grid was tapped last; an upload's
        // reply goes to the grid it was started from.
        setGridView(adapter.getGridViewType());
        // In edit mode, image taps need an existing record; until the editor returns a recordId,
        // every tap shows the toast.
        if (isEditCase) {
            if (TextUtils.isEmpty(recordId)) {
                showToastShort("请先填写病情描述");
                return;
            }

            // The add cell sits right after the last image while the grid holds fewer than six.
            // With three images, positions 0 to 2 open the gallery and position 3 opens the
            // picker; with six, every tap opens the gallery.
            if (adapter.getSuperCount() < SELECT_IMAGE_MAX && position == adapter.getSuperCount()) {
                openPic();
            } else {
                lookPic(position);
            }
        } else {
            lookPic(position);
        }
    }

    /**
     * Sizes the three head images and their columns from one eighth of the screen width. On a 1080
     * px wide screen the unit is 135, so the patient and expert images become 168 px (135 × 1.25 =
     * 168.75, truncated) and the doctor image 202 px (202.5, truncated). Each image gets a 135 px
     * left margin, and the expert also gets one on the right.
     */
    private void setHeadSize(RoundImageView patientImageView, RoundImageView doctorImageView, RoundImageView expertImageView) {
        //适配屏幕
        float unit = CommonUtils.getScreenWidth(this) / 8.0f;
        patientImageView.setmBorderThickness(0);//患者
        doctorImageView.setmBorderThickness((int) AndroidUtil.dip2px(this, 2));//医生
        expertImageView.setmBorderThickness(0);//专家
        LinearLayout.LayoutParams patientParams = (LinearLayout.LayoutParams) patientImageView.getLayoutParams();
        patientParams.height = patientParams.width = (int) (unit * 1.25f);
        patientParams.leftMargin = (int) unit;
        patientImageView.setLayoutParams(patientParams);

        LinearLayout.LayoutParams doctorParams = (LinearLayout.LayoutParams) doctorImageView.getLayoutParams();
        doctorParams.height = doctorParams.width = (int) (unit * 1.5f);
        doctorParams.leftMargin = (int) unit;
        doctorImageView.setLayoutParams(doctorParams);

        LinearLayout.LayoutParams expertParams = (LinearLayout.LayoutParams) expertImageView.getLayoutParams();
        expertParams.height = expertParams.width = (int) (unit * 1.25f);
        expertParams.leftMargin = (int) unit;
        expertParams.rightMargin = (int) unit;
        expertImageView.setLayoutParams(expertParams);

        // Each column is its image width plus a 20 dp padding. The outer columns' margins give
        // back half that padding and the inner ones all of it, so the images keep their spacing.
        // Name labels are capped to the column width minus 5 dp and 16 dp.
        int padding = (int) AndroidUtil.dip2px(this, 20);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.ll1);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.ll2);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.ll3);

        LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) layout1.getLayoutParams();
        LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) layout2.getLayoutParams();
        LinearLayout.LayoutParams ll3 = (LinearLayout.LayoutParams) layout3.getLayoutParams();
        ll1.width = patientParams.width + padding;
        ll2.width = doctorParams.width + padding;
        ll3.width = expertParams.width + padding;
        ll1.leftMargin = (int) (unit - padding / 2.0f);
        ll2.leftMargin = ll3.leftMargin = (int) unit - padding;
        ll3.rightMargin = (int) (unit - padding / 2.0f);
        layout1.setLayoutParams(ll1);
        layout2.setLayoutParams(ll2);
        layout3.setLayoutParams(ll3);

        int margin = (int) AndroidUtil.dip2px(this, 5);
        int innerPadding = (int) AndroidUtil.dip2px(this, 16);
        TextView textView1 = (TextView) findViewById(R.id.tv_title1);
        TextView textView2 = (TextView) findViewById(R.id.tv_title2);
        TextView textView3 = (TextView) findViewById(R.id.tv_title3);
        textView1.setMaxWidth(ll1.width - margin - innerPadding);
        textView2.setMaxWidth(ll2.width - margin - innerPadding);
        textView3.setMaxWidth(ll3.width - margin - innerPadding);
    }

    /**
     * 医生补充意见 / 转诊原因
     *
     * @param content
     */
    private void initAddCaseView(String content) {
        // Shows the add-case section itself and reads caseBean, so it needs a loaded record. The
        // title and icon depend on consType "4". Empty content hides the text line.
        layoutAddCase.setVisibility(View.VISIBLE);
        tvAddCase = (TextView) layoutAddCase.findViewById(cn.com.lorravel.community.R.id.tv_title);
        TextView title = (TextView) layoutAddCase.findViewById(R.id.tv_title_content);
        if (caseBean.getConsType().equals("4")) {
            title.setText("医生补充意见");//会诊：医生补充意见，否则转诊原因
            tvAddCase.setBackgroundResource(R.drawable.hz_icon_add_case);
        } else {
            title.setText("转诊原因");
            tvAddCase.setBackgroundResource(R.drawable.hz_icon_zz);
        }

        tvAddCaseContent = (TextView) layoutAddCase.findViewById(cn.com.lorravel.community.R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            tvAddCaseContent.setVisibility(View.GONE);
        } else {
            tvAddCaseContent.setVisibility(View.VISIBLE);
            tvAddCaseContent.setText(content);
        }
        layoutAddCase.findViewById(R.id.tv_content_button).setVisibility(View.GONE);
        // The voice row appears only with a voice URL. Its date is the formatted doctor-to-expert
        // time, or today's short date when that time is missing, and its length comes from
        // CommonUtils.getMin. Tapping it plays the clip through startVoiec.
        if (!TextUtils.isEmpty(caseBean.getDoctorSupplyVoiceUrl())) {//医生补充语音
            layoutAddCase.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView title_voice = (TextView) layoutAddCase.findViewById(R.id.layout_voice_title);
            title_voice.setText("医生补充意见语音：");
            final ExpertVoiceView voiceView = (ExpertVoiceView) layoutAddCase.findViewById(R.id.layout_voice_play);

            if (!TextUtils.isEmpty(caseBean.getDoctorSendExpertTime())) {
                voiceView.setDate(TimeUtils.strToStrTime(caseBean.getDoctorSendExpertTime()));
            } else {
                voiceView.setDate(TimeUtils.getStringDateShort());
            }
            voiceView.setTime(CommonUtils.getMin(caseBean.getDoctorSupplyVoiceTime()));
            voiceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startVoiec(caseBean.getDoctorSupplyVoiceUrl(), voiceView);
                }
            });
        }
    }

    /**
     * 复诊建议
     *
     * @param content
     */
    private void initDoctorView(String content) {
        // A reconsStatus of 0 hides the follow-up section and skips everything else. The text and
        // voice rows are built the same way as in initAddCaseView, with the finish time as the
        // voice date.
        if (caseBean.getReconsStatus() == 0) {//复诊提醒, 0 不提醒, 1 提醒
            layoutYSSuggest.setVisibility(View.GONE);
            return;
        }
        layoutYSSuggest.setVisibility(View.VISIBLE);
        tvYSSuggest = (TextView) layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_title);
        TextView title_ys = (TextView) layoutYSSuggest.findViewById(R.id.tv_title_content);
        title_ys.setText(R.string.str_ys_suggest);
        tvYSSuggest.setBackgroundResource(R.drawable.hz_icon_ys_yj);
        tvYSSuggestContent = (TextView) layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            tvYSSuggestContent.setVisibility(View.GONE);
        } else {
            tvYSSuggestContent.setVisibility(View.VISIBLE);
            tvYSSuggestContent.setText(content);
        }
        layoutYSSuggest.findViewById(R.id.tv_content_button).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {//医生补充 复诊语音
            layoutYSSuggest.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView title_voice = (TextView) layoutYSSuggest.findViewById(R.id.layout_voice_title);
            title_voice.setText("复诊提醒语音：");
            final ExpertVoiceView voiceView = (ExpertVoiceView) layoutYSSuggest.findViewById(R.id.layout_voice_play);

            if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
                voiceView.setDate(TimeUtils.strToStrTime(caseBean.getFinishTime()));
            } else {
                voiceView.setDate(TimeUtils.getStringDateShort());
            }
            voiceView.setTime(CommonUtils.getMin(caseBean.getReconsVoiceTimes()));
            voiceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startVoiec(caseBean.getReconsVoice(), voiceView);
                }
            });
        }
    }

    /**
     * 专家意见
     *
     * @param content
     */
    private void initExpertView(String content) {

        // Always makes the expert section visible, then fills text, an optional voice row dated by
        // the expert answer time, and an image grid when answer images exist.
        layoutZJSuggest.setVisibility(View.VISIBLE);
        tvZJSuggest = (TextView) layoutZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_title);
        TextView title_content = (TextView) layoutZJSuggest.findViewById(R.id.tv_title_content);
        title_content.setText("专家意见");
        tvZJSuggest.setBackgroundResource(R.drawable.hz_icon_zj_yj);
        tvZJSuggestContent = (TextView) layoutZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            tvZJSuggestContent.setVisibility(View.GONE);
        } else {
            tvZJSuggestContent.setVisibility(View.VISIBLE);
            tvZJSuggestContent.setText(content);
        }
        layoutZJSuggest.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(caseBean.getExpertVoiceUrl())) {//语音
            layoutZJSuggest.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView title_voice = (TextView) layoutZJSuggest.findViewById(R.id.layout_voice_title);
            title_voice.setText("专家意见语音：");
            final ExpertVoiceView voiceView = (ExpertVoiceView) layoutZJSuggest.findViewById(R.id.layout_voice_play);

            if (!TextUtils.isEmpty(caseBean.getExpertAnswerTime())) {
                voiceView.setDate(TimeUtils.strToStrTime(caseBean.getExpertAnswerTime()));
            } else {
                voiceView.setDate(TimeUtils.getStringDateShort());
            }
            voiceView.setTime(CommonUtils.getMin(caseBean.getExpertVoiceTime()));
            voiceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startVoiec(caseBean.getExpertVoiceUrl(), voiceView);
                }
            });
        }
        if (!TextUtils.isEmpty(caseBean.getExpertAnsImg())) {
            rootImages = (NoneScrollGridView) layoutZJSuggest.findViewById(R.id.view_zj_image);
            initExpertAdapter(rootImages, caseBean.getExpertAnsImg());
        }
    }

    /**
     * Builds a new read-only adapter with capacity 3 and tag "5" on every call, so repeated loads
     * replace the old adapter. Taps go to onItemClick, which stores tag "5" so getImageAdapter
     * finds this grid.
     */
    private void initExpertAdapter(NoneScrollGridView images, String content) {
        if (TextUtils.isEmpty(content)) {
            images.setVisibility(View.GONE);
        } else {
            images.setVisibility(View.VISIBLE);
            images.setOnItemClickListener(this);
            rootAdapter = new CaseImageAdapter(this, 3);
            rootAdapter.setType(CaseImageAdapter.Type.SHOW);
            rootAdapter.setGridViewType(GRID_VIEW_5);
            images.setAdapter(rootAdapter);
            changeAdapter(content, rootAdapter);
        }
    }

    /**
     * Records the rating and highlights exactly one button while greying the other three. A value
     * outside 1 to 4 is recorded but changes no backgrounds.
     */
    private void setBtnEvaluate(int value) {
        commentType = value;
        switch (value) {
            case 1:
                btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
                btn2.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn3.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn4.setBackgroundResource(R.drawable.round_select_gray_bg);
                break;
            case 2:
                btn1.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn2.setBackgroundResource(R.drawable.round_select_blue_bg);
                btn3.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn4.setBackgroundResource(R.drawable.round_select_gray_bg);
                break;
            case 3:
                btn1.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn2.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn3.setBackgroundResource(R.drawable.round_select_blue_bg);
                btn4.setBackgroundResource(R.drawable.round_select_gray_bg);
                break;
            case 4:
                btn1.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn2.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn3.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn4.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
        }
    }

    /**
     * Display-only highlight for a stored rating: it changes only the matched button and leaves
     * commentType and the other buttons untouched. Any value outside 1 to 4 highlights the first
     * button.
     */
    private void setBtnEvaluate1(int value) {
        switch (value) {
            case 1:
                btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 2:
                btn2.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 3:
                btn3.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 4:
                btn4.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            default:
                btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
        }
    }

    /**
     * 头部context
     */
    private void showBaseInfo() {

        // Runs only when docBean exists. The patient always gets a fixed icon, and a missing
        // doctor or expert head falls back to the default user icon, while names are set only when
        // non-empty.
        if (docBean != null) {
            ivPatientHead.setImageResource(cn.com.lorravel.community.R.drawable.vip_patient_icon);
            if (!TextUtils.isEmpty(docBean.getDocName())) {
                tvDoctorName.setText(docBean.getDocName());
            }
            if (TextUtils.isEmpty(docBean.getDocHead())) {
                ivDoctorHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
            } else {
                ImageLoader.getInstance().displayImage(docBean.getDocHead(), ivDoctorHead);
            }
            //专家
            if (!TextUtils.isEmpty(docBean.getExpertDocName())) {
                tvExpertName.setText(docBean.getExpertDocName());
            }
            if (TextUtils.isEmpty(docBean.getExpertDocHead())) {
                ivExpertHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
            } else {
                ImageLoader.getInstance().displayImage(docBean.getExpertDocHead(), ivExpertHead);
            }
        }
    }

    /**
     * 播放语音事件
     *
     * @param url
     * @param expertVoiceView
     */
    private void startVoiec(String url, final ExpertVoiceView expertVoiceView) {
        // The player is fetched lazily. Tapping a different view starts its animation and stops
        // the old one; tapping the same view toggles its animation based on whether the player is
        // playing; the first tap just starts it. playRemPath is then called with the URL, a
        // completion listener stops this view's animation, and currView moves to this view.
        if (mediaplayer == null) {
            mediaplayer = XMediaPlayer.getInstance();

        }

        if (currView != null) {
            if (currView != expertVoiceView) {
                expertVoiceView.showAnimation();
                currView.stopAnimation();
            } else {
                if (mediaplayer.isPlaying()) {
                    expertVoiceView.stopAnimation();
                } else {
                    expertVoiceView.showAnimation();
                }
            }
        } else {
            expertVoiceView.showAnimation();
        }
        //播放结束，停止动画
        mediaplayer.playRemPath(url);
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                expertVoiceView.stopAnimation();
            }
        });
        currView = expertVoiceView;
    }

    @Override
    protected void onPause() {
        // Playback is stopped and released whenever the screen pauses, and both player references
        // are cleared so the next tap fetches a new instance. The current view's animation is
        // stopped as well.
        super.onPause();
        if (mediaplayer != null) {
            mediaplayer.stop();
            mediaplayer.release();
            mediaplayer = null;
            XMediaPlayer.player = null;
        }
        if (currView != null) {
            currView.stopAnimation();
        }
    }

    /**
     * These two overrides give the base activity's transition hooks no mode and a false toggle.
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
