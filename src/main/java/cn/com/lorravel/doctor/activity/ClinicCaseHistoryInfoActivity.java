/*
 * Shows one consultation or referral case to a doctor and, depending on the case status and the
 * viewer's role, lets them accept, decline, ask for more history, or edit and send opinions.
 * onCreate reads the edit flag, record id and doctor type from the intent, binds the views, then
 * queries the case through a presenter. loadFinish receives the record, and setViewData with
 * viewVisibility decides which sections, buttons and title-bar action appear for the numeric
 * status. Editing rows open editor screens with request code 10000, and onActivityResult writes
 * the returned text, voice, labels and dates back into views and into shared fields (voiceEntity,
 * lables, lableStr, openFZ, date, reconsSuggest) that the title-bar action later sends. Image
 * grids are told apart by the gridViewType string, which must name the tapped grid before pictures
 * are picked, uploaded or viewed, and a single media player plays voice notes and is released in
 * onPause.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.EaseVoiceRecorderView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;
import cn.com.lorravel.doctor.bean.CaseEntity;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;
import cn.com.lo.utils.AndroidUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Handles clicks on rows and buttons through one onClick switch on view ids, and item clicks for
 * every image grid through onItemClick, so a new clickable view only needs a case in that switch.
 */
@ContentView(R.layout.activity_clinic_case_history_info)
public class ClinicCaseHistoryInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Header block with a title line, an info line and a right-side status text, filled by
     * headViewVisible with a remaining-time label or a completion mark.
     */
    @ViewInject(R.id.in_root_head)
    // 头
    private View layoutHeadContent;
    private TextView tvHeadCotent, tvHeadContentNext;

    /**
     * Read-only block for the doctor's supplementary note on a consultation or the referral reason
     * on other types; initAddCaseView fills it and also makes it visible.
     */
    @ViewInject(R.id.in_root_add_case)
    // 医生补充意见/转诊原因
    private View layoutAddCase;

    /**
     * Row holding the accept, ask-for-history and decline buttons; viewVisibility shows it only
     * for some statuses and hides the ask button when doctorType is 3.
     */
    @ViewInject(R.id.linear_button)
    // 按钮
    private View layoutButton;
    private TextView btnAccpet, btnAddCase, btnNotAccpet;

    /**
     * Patient evaluation block, made visible only for status 11, where setViewData also highlights
     * the score button.
     */
    @ViewInject(R.id.linear_evaluate)
    // 评价
    private View layoutEvaluate;

    /**
     * Editable row for the supplementary note or referral reason, plus an optional voice row;
     * initEditAddCase binds it once a record exists.
     */
    @ViewInject(R.id.root_layout_edit_add_case)
    // 编辑医生补充意见/转诊理由
    private View layoutEditAddCase;
    private View rootEditAddCase;
    private TextView tvEditAddCadeLeft, tvEditAddCase, tvEditAddCaseNext;
    private TextArrowView layoutVoice;
    /**
     * Voice row of whichever editable section was bound last: initEditAddCase, initEditZJSuggest
     * and initEditYSSuggest each reassign it together with layoutVoice and voicePlayView, and
     * setViewVoiceItem and the 1009 result act on the current one.
     */
    private View rootEditVoice;
    /**
     * Play control animated by the one-argument startVoiec; initDoctorView also rebinds it to the
     * read-only follow-up voice view, so its target depends on which init ran last.
     */
    private ExpertVoiceView voicePlayView;
    /**
     * Editable follow-up reminder section, shown for status 20 only to a type 2 viewer who is the
     * case's own doctor.
     */
    @ViewInject(R.id.root_layout_edit_ys_suggest)
    // 医生（主诊医生or复诊提醒） 意见
    private View layoutEditYSSuggest;
    private View rootEditYSSuggest;
    private TextView tvEditYSSuggest, tvEditYSSuggestNext;

    /**
     * Editable expert opinion section, shown for status 15 only to doctorType 3 on a consultation
     * (consType "4").
     */
    @ViewInject(R.id.root_layout_edit_zj_suggest)
    // 专家意见
    private View layoutEditZJSuggest;
    private View rootEditZJSuggest;
    private TextView tvEditZJSuggest, tvEditZJSuggestNext;
    /**
     * Container for the label tags of the section bound last; setViewLableItem fills it, and
     * deleteViewItem clears old tags but keeps the child whose id is lable_title.
     */
    private LinearLayout rootLable;
    /**
     * Grid for expert opinion images; initEditZJSuggest binds the editable one and initExpertView
     * may rebind it to the read-only grid.
     */
    private NoneScrollGridView rootImages;

    /**
     * Read-only follow-up reminder block filled by initDoctorView; the 1011 result updates its
     * content text and divider directly.
     */
    @ViewInject(R.id.in_root_ys_suggest)
    // 医生（主诊医生or复诊提醒） 意见
    private View layoutYSSuggest;
    private TextView tvYSSuggest, tvYSSuggestContent;
    private View layoutVoiceView;

    /**
     * Read-only expert opinion block with text, voice, images and labels, each filled by
     * initExpertView only when the record has it.
     */
    @ViewInject(R.id.in_root_zj_suggest)
    // 专家意见
    private View layoutZJSuggest;
    private TextView tvZJSuggest, tvZJSuggestContent;

    /**
     * Contact row; initTelView shows it and stores the number that a tap on the phone text offers
     * to dial.
     */
    @ViewInject(R.id.in_root_tel)
    // 电话
    private View layoutTel;
    private TextView tvTelName, tvTelContent, tvTelphone;
    /**
     * Avatars and names for patient, doctor and expert; setHeadSize enlarges the avatar that
     * matches the viewer's role and gives it a border.
     */
    @ViewInject(R.id.in_root_head_image)
    // 头像
    private View layoutHeadImage;
    private RoundImageView ivPatientHead, ivDoctorHead, ivExpertHead;
    private TextView tvPatientName, tvDoctorName, tvExpertName;
    private TextView tvHeadRight;

    /**
     * Four image grids, in order lab reports, imaging pictures, affected-area pictures and medical
     * record pictures (see setImageTitle), each paired with the adapter tagged "1" to "4".
     */
    @ViewInject(R.id.gv_edit_image_1)
    private GridView gvImage1;
    @ViewInject(R.id.tv_image_1)
    private TextView tvImageTitle1;
    @ViewInject(R.id.gv_edit_image_2)
    private GridView gvImage2;
    @ViewInject(R.id.tv_image_2)
    private TextView tvImageTitle2;
    @ViewInject(R.id.gv_edit_image_3)
    private GridView gvImage3;
    @ViewInject(R.id.tv_image_3)
    private TextView tvImageTitle3;
    @ViewInject(R.id.gv_edit_image_4)
    private GridView gvImage4;
    @ViewInject(R.id.tv_image_4)
    private TextView tvImageTitle4;

    @ViewInject(cn.com.lorravel.community.R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorderView;

    /**
     * Adapters for the four grids, each built with SELECT_IMAGE_MAX as its capacity and switched
     * between EDIT and SHOW by setArrow.
     */
    private CaseImageAdapter ivAdapter1, ivAdapter2, ivAdapter3, ivAdapter4;

    private View rootGender, rootAge, rootDesceibe, rootQuestionOne, rootQuestionTwo,
            rootQuestionThree, rootEvaluate, rootName;
    private TextView tvGender, tvAge, tvDesceibe, tvDesceibeNext, tvQuestionOne, tvQuestionOneNext,
            tvQuestionTwo, tvQuestionTwoNext, tvQuestionThree, tvQuestionThreeNext,
            tvEvaluate, tvEvaluateNext, tvName;
    /**
     * Arrow views that setVisibility makes INVISIBLE rather than GONE when a row is not editable,
     * so the row keeps its width and the value text does not shift.
     */
    private View ageArrow, desceibeArrow, questionOneArrow, questionTwoArrow, questionThreeArrow,
            nameArrow, genderArrow, evaluateArrow;
    /**
     * Four score buttons; setBtnEvaluate highlights the one matching the satisfaction value.
     */
    private Button btn1, btn2, btn3, btn4;


    /**
     * Grid tags: "1" to "4" map to ivAdapter1..ivAdapter4 and "5" to rootAdapter for expert images
     * in getImageAdapter; each adapter stores its own tag so onItemClick can set gridViewType from
     * the tapped grid.
     */
    private static final String GRID_VIEW_1 = "1";
    private static final String GRID_VIEW_2 = "2";
    private static final String GRID_VIEW_3 = "3";
    private static final String GRID_VIEW_4 = "4";
    private static final String GRID_VIEW_5 = "5";
    /**
     * Grid that the picker, upload, gallery and image-update steps act on. It is set in
     * onItemClick and read again when those results arrive, so the value in place at that moment
     * decides which adapter changes.
     */
    private String gridViewType = GRID_VIEW_1;

    /**
     * Cap per grid: a tap on the slot just after the counted items opens the picker only while
     * getSuperCount() is below this value.
     */
    private final int SELECT_IMAGE_MAX = 6;
    /**
     * Picker and gallery request codes; both editor screens use 10000 instead, and their result
     * code tells the fields apart.
     */
    private static final int REQUEST_IMAGE = 200;
    private static final int REQUEST_LOOK_IMAGE = 201;

    /**
     * Edit mode flag: read from the intent, then overwritten by setArrow, which statuses 2
     * (consultation) and 17 call with true and status 18 with false.
     */
    private boolean isEditCase = true;
    private ImageBean nextImg;
    /**
     * Local paths returned by the picker, uploaded together with the grid's current URLs.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Record id; empty means no record yet, in which case onCreate skips the query, image taps ask
     * for the description first, and onActivityResult adopts an id an editor returns.
     */
    private String recordId = "";
    private CaseHistoryPresenter cp;
    private UpLoadPresenter upLoadp;
    /**
     * Voice note of the section being edited or shown: seeded by initEditAddCase or setData,
     * replaced by editor results, and read by the send actions; when playing, its local path wins
     * over the remote URL.
     */
    private VoiceEntity voiceEntity;//语音实体

    /**
     * Label ids string built by setViewLableItem from the tags shown, sent with expert and
     * follow-up opinions; stays empty until a tag set is shown.
     */
    private String lableStr = "";
    /**
     * Follow-up state mirrored from the record by setData and from editor results: reconsSuggest
     * is the advice text, openFZ is 1 or 0 for follow-up on or off (0 hides its voice, labels and
     * detail text), and date is the follow-up date string.
     */
    private String reconsSuggest;
    private int openFZ = 1;
    private String date;

    /**
     * Viewer role from the intent; branches treat 2 as the attending doctor and 3 as the expert,
     * and setHeadSize turns any other value into 2 before other code reads it.
     */
    private int doctorType;

    /**
     * Last record received; null until the first query returns. onTitleRightPressed treats null as
     * "finish and hand back the record id".
     */
    CaseHistoryLookBean caseBean = null;
    private CasePresenter mCasePresenter;
    /**
     * Adapter for expert images with grid tag "5", rebuilt each time initExpertAdapter gets a
     * non-empty image string.
     */
    private CaseImageAdapter rootAdapter;
    private ExpertVoiceView expertVoiceView;
    /**
     * Player taken lazily from XMediaPlayer.getInstance(); onPause stops, releases and clears it.
     */
    private XMediaPlayer mediaplayer;
    private ExpertVoiceView doctorVoiceView;
    private TextView tvAddCase, tvAddCaseContent;
    /**
     * Voice view last played by the two-argument startVoiec, used to move the playing animation
     * from one view to another.
     */
    private ExpertVoiceView currView;
    /**
     * Phone part of the mobile string stored by initTelView; while empty, a tap on the phone text
     * does nothing.
     */
    private String doctorPhoneNumber = "";
    /**
     * When true, the title-bar action opens a chat with the patient before any status branch is
     * checked.
     */
    private boolean isFromPatientHis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before initView, because initView sizes avatars by doctorType and
        // sets image titles and row states by isEditCase.
        super.onCreate(savedInstanceState);
        // Hides the phone row and a divider that the shared layout includes.
        findViewById(R.id.in_root_phone).setVisibility(View.GONE);
        findViewById(cn.com.lorravel.community.R.id.view_line).setVisibility(View.GONE);
        isEditCase = getIntent().getBooleanExtra(UserConstant.EXTRA_EDIT, false);
        recordId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);
        doctorType = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 0);
        isFromPatientHis = getIntent().getBooleanExtra("isFromPatientHis", false);
        cp = new CaseHistoryPresenterImpl(this, this);
        upLoadp = new UpLoadPresenterImpl(this, this);
        setTitle("");
        initView();
        // With a record id the case is queried and the page fills when loadFinish gets tag 256;
        // without one only the row listeners for the current mode are wired.
        if (!TextUtils.isEmpty(recordId)) {
            initData();
        } else {
            onClickListener();
        }
        // mCasePresenter is created after the query starts; only click and result handlers use it,
        // and they run after onCreate returns.
        mCasePresenter = new CasePresenterImpl(this, this);
    }


    /**
     * Binds rows inside included layouts through shared child ids (tv_left title, tv_middle value,
     * tv_next detail, tv_right arrow), sets their titles, builds the four grid adapters and wires
     * the action buttons. setArrow at the end applies edit or read-only mode and needs every row
     * bound above.
     */
    private void initView() {
        setImageTitle();
        ivPatientHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head1);
        tvPatientName = (TextView) layoutHeadImage.findViewById(R.id.tv_title1);
        ivDoctorHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head2);
        tvDoctorName = (TextView) layoutHeadImage.findViewById(R.id.tv_title2);
        ivExpertHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head3);
        tvExpertName = (TextView) layoutHeadImage.findViewById(R.id.tv_title3);
        // 头像放大
        setHeadSize(ivPatientHead, ivDoctorHead, ivExpertHead);

        tvHeadCotent = (TextView) layoutHeadContent.findViewById(cn.com.lorravel.community.R.id.tv_content);
        tvHeadRight = (TextView) layoutHeadContent.findViewById(R.id.tv_title_right);
        tvHeadContentNext = (TextView) layoutHeadContent.findViewById(R.id.tv_content_button);

        rootName = findViewById(R.id.in_root_name);
        TextView titleName = (TextView) rootName.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvName = (TextView) rootName.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        titleName.setText(R.string.str_name);
        nameArrow = rootName.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootGender = findViewById(R.id.in_root_gender);
        TextView titleGender = (TextView) rootGender.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvGender = (TextView) rootGender.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        titleGender.setText(R.string.str_sex);
        genderArrow = rootGender.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootAge = findViewById(R.id.in_root_age);
        TextView titleAge = (TextView) rootAge.findViewById(cn.com.lorravel.community.R.id.tv_left);
        tvAge = (TextView) rootAge.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        titleAge.setText(R.string.str_age);
        ageArrow = rootAge.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootDesceibe = findViewById(R.id.in_root_describe);
        TextView titleDesceibe = (TextView) rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_left);
        titleDesceibe.setText(R.string.str_desceibe);
        tvDesceibe = (TextView) rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvDesceibeNext = (TextView) rootDesceibe.findViewById(R.id.tv_next);
        desceibeArrow = rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootQuestionOne = findViewById(R.id.in_root_question_1);
        TextView titleQuestionOne = (TextView) rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_left);
        titleQuestionOne.setText(R.string.str_question_1);
        tvQuestionOne = (TextView) rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionOneNext = (TextView) rootQuestionOne.findViewById(R.id.tv_next);
        questionOneArrow = rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_right);

        rootQuestionTwo = findViewById(R.id.in_root_question_2);
        TextView titleQuestionTwo = (TextView) rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_left);
        titleQuestionTwo.setText(R.string.str_question_2);
        tvQuestionTwo = (TextView) rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionTwoNext = (TextView) rootQuestionTwo.findViewById(R.id.tv_next);
        questionTwoArrow = rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_right);

        // Questions two and three get the plain placeholder, because setArrow passes null text for
        // them and so never writes the required placeholder there.
        setMiddle(tvQuestionTwo, isEditCase);

        rootQuestionThree = findViewById(R.id.in_root_question_3);
        TextView titleQuestionThree = (TextView) rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_left);
        titleQuestionThree.setText(R.string.str_question_3);
        tvQuestionThree = (TextView) rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionThreeNext = (TextView) rootQuestionThree.findViewById(R.id.tv_next);
        questionThreeArrow = rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_right);

        setMiddle(tvQuestionThree, isEditCase);

        /**
         * 评价
         */
        btn1 = (Button) findViewById(R.id.btn_very_satisfied);
        btn2 = (Button) findViewById(R.id.btn_satisfied);
        btn3 = (Button) findViewById(R.id.btn_general);
        btn4 = (Button) findViewById(R.id.btn_not_satisfied);

        rootEvaluate = findViewById(R.id.in_root_evaluate);
        TextView titleEvaluate = (TextView) rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_left);
        titleEvaluate.setText("患者评价");
        tvEvaluate = (TextView) rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEvaluateNext = (TextView) rootEvaluate.findViewById(R.id.tv_next);
        evaluateArrow = rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_right);
        // The evaluation arrow follows the edit flag; passing null leaves the comment text
        // untouched.
        setVisibility(isEditCase, evaluateArrow, null);
        TextView tvEvaluate = (TextView) findViewById(R.id.tv_evaluate);
        tvEvaluate.setText("患者打分");

        // The four adapters differ only in their grid tag, which onItemClick reads back to know
        // which grid was tapped.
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

        // Add-picture image bean built from a drawable resource id written as a string.
        nextImg = new ImageBean(String.valueOf(com.chengyi.liver.doctor.R.drawable.icon_addpic_unfocused));
        setArrow(isEditCase);
        gvImage1.setOnItemClickListener(this);
        gvImage2.setOnItemClickListener(this);
        gvImage3.setOnItemClickListener(this);
        gvImage4.setOnItemClickListener(this);


        // All three buttons route to onClick; viewVisibility decides later whether they are shown.
        btnAccpet = (TextView) findViewById(R.id.btn_accept);
        btnAddCase = (TextView) findViewById(R.id.btn_add_case);
        btnNotAccpet = (TextView) findViewById(R.id.btn_not_accept);
        btnAccpet.setOnClickListener(this);
        btnNotAccpet.setOnClickListener(this);
        btnAddCase.setOnClickListener(this);

    }

    /**
     * Binds the editable note or referral-reason row from caseBean, so it must run after a record
     * arrived. For consType "4" the row is titled as the doctor's supplementary note and gets a
     * voice row; other types get the referral-reason title and no voice row.
     */
    private void initEditAddCase() {
        rootEditAddCase = findViewById(R.id.in_root_edit_add_case);
        rootEditAddCase.setOnClickListener(this);
        tvEditAddCadeLeft = (TextView) rootEditAddCase.findViewById(cn.com.lorravel.community.R.id.tv_left);
        if (caseBean.getConsType().equals("4")) {
            tvEditAddCadeLeft.setText(R.string.str_doctor_add_case);
        } else {
            tvEditAddCadeLeft.setText(R.string.str_zz_ly);
        }
        tvEditAddCase = (TextView) rootEditAddCase.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEditAddCaseNext = (TextView) rootEditAddCase.findViewById(R.id.tv_next);
        // The detail line shows the saved note only when it is non-empty.
        if (TextUtils.isEmpty(caseBean.getDoctorSupply())) {// 内容为空
            tvEditAddCaseNext.setVisibility(View.GONE);
        } else {
            tvEditAddCaseNext.setVisibility(View.VISIBLE);
            tvEditAddCaseNext.setText(caseBean.getDoctorSupply());
        }
        if (caseBean.getConsType().equals("4")) {
            rootEditVoice = findViewById(R.id.in_root_edit_add_case_voice);
            layoutVoice = (TextArrowView) rootEditVoice.findViewById(R.id.layout_voice);
            layoutVoice.setTitle("医生补充意见语音");
            voicePlayView = (ExpertVoiceView) rootEditVoice.findViewById(R.id.layout_voice_play);
            // A voice URL that is empty or the literal text "null" hides the voice row. Otherwise
            // the row shows the send-to-expert time, or today when none is stored, and the length,
            // and voiceEntity is seeded so playback and a later editor start from the stored note.
            if (TextUtils.isEmpty(caseBean.getDoctorSupplyVoiceUrl()) || "null".equals(caseBean.getDoctorSupplyVoiceUrl())) {
                rootEditVoice.setVisibility(View.GONE);
            } else {
                rootEditVoice.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(caseBean.getDoctorSendExpertTime())) {
                    voicePlayView.setDate(TimeUtils.getStringDateShort());
                } else {
                    voicePlayView.setDate(TimeUtils.strToStrTime(caseBean.getDoctorSendExpertTime()));
                }
                voicePlayView.setTime(CommonUtils.getMin(caseBean.getDoctorSupplyVoiceTime()));
                // 初始赋值
                voiceEntity = new VoiceEntity();
                voiceEntity.setRemoteUrl(caseBean.getDoctorSupplyVoiceUrl());
                voiceEntity.setDate(TextUtils.isEmpty(caseBean.getDoctorSendExpertTime()) ? TimeUtils.getStringDateShort() : caseBean.getDoctorSendExpertTime());
                voiceEntity.setLength(caseBean.getDoctorSupplyVoiceTime());
            }
            // The play view gets the activity as listener, which routes layout_voice_play clicks
            // to the one-argument startVoiec.
            voicePlayView.setOnClickListener(this);
        }
    }

    /**
     * 初始化编辑专家意见布局
     */
    private void initEditZJSuggest() {
        // Rebinds the shared rootEditVoice, layoutVoice, voicePlayView, rootLable and rootImages
        // to the expert section, so later voice, label and image results from the editor land
        // here.
        rootEditZJSuggest = findViewById(R.id.in_root_edit_zj_suggest);
        rootEditZJSuggest.setOnClickListener(this);
        TextView titleZJSuggest = (TextView) rootEditZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_left);
        titleZJSuggest.setText(R.string.str_zj_suggest);
        tvEditZJSuggest = (TextView) rootEditZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEditZJSuggestNext = (TextView) rootEditZJSuggest.findViewById(R.id.tv_next);

        rootEditVoice = findViewById(R.id.in_root_edit_zj_suggest_voice);
        layoutVoice = (TextArrowView) rootEditVoice.findViewById(R.id.layout_voice);
        layoutVoice.setTitle("专家意见语音");
        voicePlayView = (ExpertVoiceView) rootEditVoice.findViewById(R.id.layout_voice_play);
        voicePlayView.setOnClickListener(this);

        rootLable = (LinearLayout) findViewById(R.id.in_root_edit_zj_suggest_lable);
        rootImages = (NoneScrollGridView) findViewById(R.id.gv_edit_zj_image);
    }

    /**
     * 初始化编辑复诊提醒or主诊医生意见
     */
    private void initEditYSSuggest() {
        // Rebinds the shared voice row, play view and label container to the follow-up section;
        // rootImages keeps whatever it held before.
        rootEditYSSuggest = findViewById(R.id.in_root_edit_ys_suggest);
        rootEditYSSuggest.setOnClickListener(this);
        TextView titleYSSuggest = (TextView) rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_left);
        titleYSSuggest.setText(R.string.str_ys_suggest);
        tvEditYSSuggest = (TextView) rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEditYSSuggestNext = (TextView) rootEditYSSuggest.findViewById(R.id.tv_next);

        rootEditVoice = findViewById(R.id.in_root_edit_ys_suggest_voice);
        layoutVoice = (TextArrowView) rootEditVoice.findViewById(R.id.layout_voice);
        layoutVoice.setTitle("复诊提醒语音");
        voicePlayView = (ExpertVoiceView) rootEditVoice.findViewById(R.id.layout_voice_play);
        voicePlayView.setOnClickListener(this);

        rootLable = (LinearLayout) findViewById(R.id.in_root_edit_ys_suggest_lable);
    }

    private void initData() {
        // Tag 256 makes loadFinish rebuild the page; loadFinish also calls this after accept,
        // decline and send responses (tags 975, 778, 556) so the page shows the new status.
        cp.queryCaseHistory(256, recordId);
    }

    private void setArrow(boolean flag) {
        // Stores the mode first, because setImageTitle, onClickListener and the adapter switch
        // below all read isEditCase.
        isEditCase = flag;
        // Name, gender and age are never editable here, so their arrows are always hidden and
        // their text untouched.
        setVisibility(false, nameArrow, tvName);
        setVisibility(false, genderArrow, tvGender);
        setVisibility(false, ageArrow, tvAge);
        // Description and question one show the required placeholder in edit mode; setVisibility
        // overwrites their text only then.
        setVisibility(flag, desceibeArrow, tvDesceibe);

        setVisibility(flag, questionOneArrow, tvQuestionOne);
        setVisibility(flag, questionTwoArrow, null);
        setVisibility(flag, questionThreeArrow, null);

        setImageTitle();
        // Row listeners are rewired to match the new mode.
        onClickListener();
        if (isEditCase) {
            ivAdapter1.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter2.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter3.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter4.setType(CaseImageAdapter.Type.EDIT);
        } else {
            // Leaving edit mode also hides the title-bar right action; entering edit mode leaves
            // that action as it is.
            setWindowTitleRightVisble(isEditCase);
            ivAdapter1.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter2.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter3.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter4.setType(CaseImageAdapter.Type.SHOW);
        }
    }

    /**
     * Attaches or detaches the activity as click listener on the editable rows according to
     * isEditCase. Edit rows not bound yet (null) are skipped, and the voice play view keeps its
     * listener in both modes so playback works when read-only.
     */
    private void onClickListener() {
        if (isEditCase) {
            rootDesceibe.setOnClickListener(this);
            rootQuestionOne.setOnClickListener(this);
            rootQuestionTwo.setOnClickListener(this);
            rootQuestionThree.setOnClickListener(this);
            if (rootEditAddCase != null) {
                rootEditAddCase.setOnClickListener(this);
            }
            if (rootEditYSSuggest != null) {
                rootEditYSSuggest.setOnClickListener(this);
            }
        } else {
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
            if (rootEditAddCase != null) {
                rootEditAddCase.setOnClickListener(null);
            }
            if (rootEditYSSuggest != null) {
                rootEditYSSuggest.setOnClickListener(null);
            }
        }
        if (voicePlayView != null) {
            voicePlayView.setOnClickListener(this);
        }

    }

    /**
     * Replaces an adapter's images with those parsed from a report string by
     * MedicalUtils.splitStrToArr. A null adapter is ignored, and an empty or null string leaves
     * the adapter cleared.
     */
    private void changeAdapter(String report, CaseImageAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        if (TextUtils.isEmpty(report)) {
            return;
        }
        for (String string : MedicalUtils.splitStrToArr(report)) {
            adapter.add(new ImageBean(string));
        }
    }


    /**
     * Opens the multi-image picker with camera; the number it may return is
     * AppConstant.ADD_PIC_MAX minus the images already in the current grid, so with 2 images shown
     * the picker allows ADD_PIC_MAX - 2 more.
     */
    private void openPic() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, AppConstant.ADD_PIC_MAX - getImageAdapter(getGridView()).getAll().size());
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Opens the gallery at the tapped position with the current grid's images; deleting is allowed
     * only in edit mode, and a shortened list comes back under REQUEST_LOOK_IMAGE.
     */
    private void lookPic(int position) {
        Intent intent = new Intent(this, PicGalleryActivity.class);
        intent.putExtra("curPos", position);
        intent.putExtra("imgList", (Serializable) getImageAdapter(getGridView()).getAll());
        intent.putExtra("canDel", isEditCase);
        startActivityForResult(intent, REQUEST_LOOK_IMAGE);
    }

    /**
     * In edit mode each title asks for an upload of its kind of picture with the kind coloured
     * through Html.fromHtml; read-only mode shows only the coloured kind. SPANNABLE keeps the
     * colour span in the stored text.
     */
    private void setImageTitle() {
        if (isEditCase) {
            tvImageTitle1.setText(Html.fromHtml("请上传<font color='#73C8CB'>化验报告</font>，可拍照上传图片"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle2.setText(Html.fromHtml("请上传<font color='#73C8CB'>影像图片</font>，可拍照上传图片"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle3.setText(Html.fromHtml("请上传<font color='#73C8CB'>患处图片</font>，可拍照上传图片"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle4.setText(Html.fromHtml("请上传<font color='#73C8CB'>病历图片</font>，可拍照上传图片"),
                    TextView.BufferType.SPANNABLE);
        } else {
            tvImageTitle1.setText(Html.fromHtml("<font color='#73C8CB'>化验报告</font>"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle2.setText(Html.fromHtml("<font color='#73C8CB'>影像图片</font>"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle3.setText(Html.fromHtml("<font color='#73C8CB'>患处图片</font>"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle4.setText(Html.fromHtml("<font color='#73C8CB'>病历图片</font>"),
                    TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Getter and setter for gridViewType; every adapter lookup reads the tag through
     * getGridView().
     */
    synchronized private String getGridView() {
        return gridViewType;
    }

    private void setGridView(String type) {
        this.gridViewType = type;
    }

    /**
     * Shows the arrow in edit mode and makes it INVISIBLE otherwise, keeping its space; a null
     * view skips everything. In edit mode a non-null text view is reset to the required
     * placeholder, overwriting any text there; outside edit mode the text stays.
     */
    private void setVisibility(boolean editing, View view, TextView tv) {
        if (view == null) {
            return;
        }
        view.setVisibility(editing ? View.VISIBLE : View.INVISIBLE);
        if (tv == null) {
            return;
        }
        if (editing) {
            tv.setText("未填写（必填）");
        }
    }

    /**
     * Plain placeholder in edit mode, empty text otherwise; editor results call it with false to
     * clear the placeholder once the detail line carries content.
     */
    private void setMiddle(TextView tv, boolean editing) {
        if (tv == null) {
            return;
        }
        if (editing) {
            tv.setText("未填写");
        } else {
            tv.setText("");
        }
    }


    @Override
    public void onClick(View v) {
        // Every click this activity handles arrives here by view id. Description and question rows
        // open the plain editor, opinion rows open the opinion editor, and the supplementary row
        // picks the plain editor for referrals (consType "5") and the opinion editor otherwise.
        switch (v.getId()) {
            case R.id.in_root_describe: //描述
                startActivity(R.string.str_desceibe, tvDesceibeNext);
                break;
            case R.id.in_root_question_1: //问题一
                startActivity(R.string.str_question_1, tvQuestionOneNext);
                break;
            case R.id.in_root_question_2: //问题二
                startActivity(R.string.str_question_2, tvQuestionTwoNext);
                break;
            case R.id.in_root_question_3: //问题三
                startActivity(R.string.str_question_3, tvQuestionThreeNext);
                break;
            case R.id.in_root_edit_zj_suggest: //专家意见
                startActivityA(R.string.str_zj_suggest, tvEditZJSuggestNext);
                break;
            case R.id.in_root_edit_ys_suggest: //复诊提醒
                startActivityA(R.string.str_ys_suggest, tvEditYSSuggestNext);
                break;
            case R.id.in_root_edit_add_case: //补充意见
                if (caseBean.getConsType().equals("5")) {
                    startActivity(R.string.str_zz_ly, tvEditAddCaseNext);
                } else {
                    startActivityA(R.string.str_doctor_add_case, tvEditAddCaseNext);
                }
                break;
            case R.id.tv_telphone: // 电话
                // The dial prompt appears only after initTelView stored a number.
                if (TextUtils.isEmpty(doctorPhoneNumber)) {
                    return;
                }
                telPhoneHint(doctorPhoneNumber);
                break;
            case R.id.layout_voice_play: // 语音播放
                // Plays the current voiceEntity, local file first; nothing happens before a voice
                // is set.
                if (voiceEntity != null) {
                    if (TextUtils.isEmpty(voiceEntity.getLocalUrl())) {
                        startVoiec(voiceEntity.getRemoteUrl());
                    } else {
                        startVoiec(voiceEntity.getLocalUrl());
                    }
                }
                break;
            // Edit button of the read-only follow-up block, shown by initDoctorView; the follow-up
            // title makes startActivityA send the stored advice, date and toggle instead of the
            // shown text.
            case R.id.tv_title_edit: // 修改意见

                startActivityA(R.string.str_fz_suggest, tvYSSuggestContent);
                break;
            case R.id.btn_accept:// 接受

                // A type 2 viewer accepting a referral (consType "5") must give a reason, read
                // from the reason row's detail text; an empty reason shows a dialog and sends
                // nothing. Other cases accept without a reason: type 2 through cp with tag 975,
                // type 3 through mCasePresenter with tag 556, and both tags reload the record in
                // loadFinish.
                if (doctorType == 2 && caseBean.getConsType().equals("5")) {
                    String reason = tvEditAddCaseNext.getText().toString();
                    if (TextUtils.isEmpty(reason)) {
                        new MaterialDialog.Builder(this).title("提示")
                                .content("请填写转诊理由")
                                .positiveText("确定")
                                .show();
                        return;
                    }
                    if (caseBean != null) {
                        cp.acceptConsult(975, Account.getUserId(), caseBean.getConsNumber(), reason, "", "");
                    }
                } else {
                    if (caseBean != null) {
                        if (doctorType == 2) {
                            cp.acceptConsult(975, Account.getUserId(), caseBean.getConsNumber(), "", "", "");
                        } else if (doctorType == 3) {
                            mCasePresenter.acceptConsultation(556, Account.getUserId(), caseBean.getConsNumber());
                        }
                    }
                }
                break;
            // Decline and ask-for-history share one input dialog; the number passed (3 or 4) picks
            // the title and is sent as the processing type.
            case R.id.btn_not_accept:// 不接受

                showConsultDialog(3);
                break;
            case R.id.btn_add_case: // 询问病历

                showConsultDialog(4);
                break;
        }
    }

    /**
     * Builds an input dialog whose title depends on type: 4 asks what history to request from the
     * patient, 3 asks why the case is declined and names the clinic type from consType, which must
     * therefore parse as an int. Any other type gives an empty title. The input callback does
     * nothing; the text is read when the positive button is pressed.
     */
    private void showConsultDialog(final int type) {
        if (caseBean == null) return;
        String title = "";
        if (type == 4) {
            title = "请填写需要询问患者的病历内容:";
        } else if (type == 3) {
            title = String.format("请填写需不受理该患者%s的原因:", MedicalUtils.getClinicType(Integer.parseInt(caseBean.getConsType())));
        }
        // With allowEmptyInput false, material-dialogs keeps the positive button disabled until
        // something is typed.
        new MaterialDialog.Builder(this)
                .title(title)
                .positiveText("确定")
                .input("", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                String reason = dialog.getInputEditText().getText().toString();
                // Type 2 sends the dialog type and reason through cp; type 3 goes to
                // mCasePresenter.rejectConsultationOrOutpatient whatever dialog type was chosen.
                // Tag 778 reloads the record.
                if (doctorType == 2) {
                    cp.processConsult(778, Account.getUserId(), caseBean.getConsNumber(), String.valueOf(type), reason);
                } else if (doctorType == 3) {
                    mCasePresenter.rejectConsultationOrOutpatient(778, Account.getUserId(), caseBean.getConsNumber(), reason);
                }
            }
        }).show();
    }

    /**
     * Opens EditInfoActivity for a text field with request code 10000 and flag 203; the required
     * placeholder is sent as empty so the editor starts blank. The editor's result code then
     * decides which row onActivityResult updates.
     */
    private void startActivity(int title, TextView tvContent) {
        if (tvContent == null) {
            return;
        }
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, title);
        String content = "";
        if ("未填写（必填）".equals(tvContent.getText().toString())) {
            content = "";
        } else {
            content = tvContent.getText().toString();
        }
        intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
        intent.putExtra(UserConstant.EXTRA_FLAG, 203);
        startActivityForResult(intent, 10000);
    }

    /**
     * Opens AdditionalCommentsActivity, also with request 10000. For the follow-up titles it sends
     * the stored advice, date, toggle and consultation number rather than the row text; for the
     * expert title it adds the expert image URLs from rootAdapter, or null when no adapter exists.
     * Every call also carries recordId, the current voiceEntity and the labels, so the editor
     * starts from what is shown.
     */
    private void startActivityA(int title, TextView tvContent) {
        if (tvContent == null) {
            return;
        }
        Intent intent = new Intent(this, AdditionalCommentsActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, title);
        String content = "";
        if ("未填写（必填）".equals(tvContent.getText().toString())) {
            content = "";
        } else {
            content = tvContent.getText().toString();
        }
        if (title == R.string.str_ys_suggest || title == R.string.str_fz_suggest) {

            intent.putExtra(UserConstant.EXTRA_CONTENT, reconsSuggest);
            intent.putExtra(UserConstant.EXTRA_DATE, date);
            intent.putExtra(UserConstant.EXTRA_FURTHER, openFZ);
            if (caseBean != null)
                intent.putExtra(UserConstant.EXTRA_GROUP_ID, caseBean.getConsNumber());
        } else if (title == R.string.str_zj_suggest) {
            intent.putExtra(UserConstant.EXTRA_IMAGE, ImageUtil.beanlistConverterStringNo(rootAdapter == null ? null : rootAdapter.getAll()));
            intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        } else {
            intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        }
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
        intent.putExtra(UserConstant.EXTRA_OBJECT, voiceEntity);
        intent.putExtra(UserConstant.EXTRA_KEY, (Serializable) lables);
        startActivityForResult(intent, 10000);
    }

    /**
     * Copies the follow-up fields of caseBean into openFZ, date, reconsSuggest and lables,
     * converting the date with TimeUtils.getSecondsFromDate. voiceEntity is replaced only when the
     * record has a follow-up voice, so an earlier voice stays otherwise. initDoctorView calls this
     * last, so editor launches start from the saved record.
     */
    private void setData() {
        if (caseBean == null) {
            return;
        }
        openFZ = caseBean.getReconsStatus();
        date = TimeUtils.getSecondsFromDate(caseBean.getReconsTime());
        reconsSuggest = caseBean.getReconsSuggest();
        if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
            voiceEntity = new VoiceEntity();
            voiceEntity.setRemoteUrl(caseBean.getReconsVoice());
            voiceEntity.setLength(caseBean.getReconsVoiceTimes());
            if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
                voiceEntity.setDate(TimeUtils.strToStrTime(caseBean.getFinishTime()));
            }
        }
        lables = caseBean.getDoctorLables();
    }

    @Override
    public void loadFinish(int requestType, Object response) {
        // Responses are told apart only by the request tag each call was made with.
        super.loadFinish(requestType, response);
        switch (requestType) {
            case 256:
                // Tag 256 carries the record; setViewData rebuilds the page from it.
                lookCaseHistoryResp lch = (lookCaseHistoryResp) response;
                setViewData(lch.getRecord());
                break;

            // Accept, send and decline responses reload the record so the page reflects the new
            // status.
            case 975:
                initData();
                break;
            case 778:
                initData();
                break;
            case 556:
                initData();
                break;
            case 277:
                // Upload response: the current grid's adapter is replaced by the URLs the server
                // returns, on the UI thread because the adapter backs a visible grid. The grid is
                // whichever one gridViewType names when the Runnable runs.
                final UpLoadImagesResp upLoadResp = (UpLoadImagesResp) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getImageAdapter(getGridView()).clear();
                        for (String imgUrl : upLoadResp.getImgs()) {
                            ImageBean imageBean = new ImageBean(imgUrl);
                            getImageAdapter(getGridView()).add(imageBean);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Maps the current gridViewType, read through getGridView(), to its adapter: "1" to "4" give
     * ivAdapter1 to ivAdapter4, "5" gives rootAdapter, and any other tag gives null.
     */
    private CaseImageAdapter getImageAdapter(String type) {
        if ((getGridView().equals(GRID_VIEW_1))) {
            return ivAdapter1;
        } else if ((getGridView().equals(GRID_VIEW_2))) {
            return ivAdapter2;
        } else if ((getGridView().equals(GRID_VIEW_3))) {
            return ivAdapter3;
        } else if ((getGridView().equals(GRID_VIEW_4))) {
            return ivAdapter4;
        } else if ((getGridView().equals(GRID_VIEW_5))) {
            return rootAdapter;
        }
        return null;
    }


    private void setViewData(CaseHistoryLookBean bean) {
        // A null record is ignored and leaves the page as it was.
        if (bean == null) {
            return;
        }
        // Consultations (consType "4") get the title "会诊" and, for status 6 or 11, a share action;
        // every other type gets "转诊".
        if (bean.getConsType().equals("4")) {
            setTitle("会诊");
            if (showShare(bean)) { // 分享
                setTitleRightText("分享");
            }
        } else {
            setTitle("转诊");
        }
        // caseBean is stored before viewVisibility, because the section builders it calls read
        // caseBean rather than their argument.
        caseBean = bean;
        viewVisibility(bean);
        // Patient, doctor and expert objects are dereferenced here, so the record must carry all
        // three; a blank patient name shows a generic label instead.
        if (TextUtils.isEmpty(caseBean.getPatient().getName())) {
            tvPatientName.setText("患者");
        } else {
            tvPatientName.setText(caseBean.getPatient().getName());
        }
        ImageLoader.getInstance().displayImage(caseBean.getPatient().getFace(), ivPatientHead);
        tvDoctorName.setText(caseBean.getDoctor().getName());
        ImageLoader.getInstance().displayImage(caseBean.getDoctor().getFace(), ivDoctorHead);
        tvExpertName.setText(caseBean.getExpert().getName());
        ImageLoader.getInstance().displayImage(caseBean.getExpert().getFace(), ivExpertHead);

        MedicalUtils.setTextDefaultUnfilled1(tvName, caseBean.getPatientName());
        MedicalUtils.setTextDefaultUnfilled1(tvGender, caseBean.getPatientGender());
        // Age is a number in the record and is turned into text by concatenating an empty string.
        MedicalUtils.setTextDefaultUnfilled1(tvAge, caseBean.getPatientAge() + "");
        MedicalUtils.setTextDefaultUnfilled1(tvDesceibe, tvDesceibeNext, caseBean.getDescription());
        MedicalUtils.setTextDefaultUnfilled1(tvQuestionOne, tvQuestionOneNext, caseBean.getQuestionOne());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionTwo, tvQuestionTwoNext, caseBean.getQuestionTwo());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionThree, tvQuestionThreeNext, caseBean.getQuestionThree());

        // Each grid is refilled from its own report string, so images removed on the server
        // disappear here too.
        changeAdapter(caseBean.getHuaYanImgs(), ivAdapter1);
        changeAdapter(caseBean.getYingXiangImgs(), ivAdapter2);
        changeAdapter(caseBean.getHuanChuImgs(), ivAdapter3);
        changeAdapter(caseBean.getMedicalImgs(), ivAdapter4);
        //患者评价
        if (bean.getConsStatus() == 11) {
            // Only completed cases (status 11) show the comment and score; satisfyType must be a
            // decimal integer or parseInt throws, and values outside 1 to 4 highlight the first
            // button.
            MedicalUtils.setTextDefaultUnfilled(tvEvaluate, tvEvaluateNext, caseBean.getComment());
            int n = Integer.parseInt(caseBean.getSatisfyType());
            setBtnEvaluate(n);
        }
    }

    /**
     * Chooses section, button and title-bar visibility from consStatus, consType and doctorType; a
     * section a branch does not touch keeps its earlier state. Some branches also build sections
     * (initAddCaseView, initExpertView, initDoctorView, initTelView, initEdit*), which need
     * caseBean already set. headViewVisible runs last for every status.
     */
    private void viewVisibility(CaseHistoryLookBean bean) {
        // Status 1: header and buttons, with the ask-history button for type 2. A referral gets
        // the editable reason row, which the accept check in onClick reads; a consultation opened
        // by the case's own doctor gets the patient-history action in the title bar.
        if (bean.getConsStatus() == 1) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutButton.setVisibility(View.VISIBLE);
            if (doctorType == 2) { // 主诊医生
                btnAddCase.setVisibility(View.VISIBLE);
            } else if (doctorType == 3) { // 专家
                btnAddCase.setVisibility(View.GONE);
            }
            layoutEvaluate.setVisibility(View.GONE);
            if (bean.getConsType().equals("5")) {
                layoutEditAddCase.setVisibility(View.VISIBLE);
                initEditAddCase();
            } else {
                if (bean.getConsType().equals("4")) {
                    if (Account.getUserId().equals(String.valueOf(bean.getDoctorId()))) {
                        setTitleRightText("查看患者历史病历");
                    }
                }
            }
        } else if (bean.getConsStatus() == 2) {
            // Status 2 consultation: edit mode, the editable supplementary note and a send action,
            // whose press only shows a reminder to fill in the note. Other types show the
            // read-only reason, with the button row only for the expert.
            if (bean.getConsType().equals("4")) {
                setArrow(true);
                setTitleRightText(R.string.send);
                layoutEditAddCase.setVisibility(View.VISIBLE);
                initEditAddCase();
                layoutHeadContent.setVisibility(View.VISIBLE);
                layoutAddCase.setVisibility(View.GONE);
                layoutZJSuggest.setVisibility(View.GONE);
                layoutYSSuggest.setVisibility(View.GONE);
                layoutEvaluate.setVisibility(View.GONE);
                layoutButton.setVisibility(View.GONE);
            } else {
                layoutEditAddCase.setVisibility(View.GONE);
                initAddCaseView(bean.getDoctorSupply());
                if (doctorType == 3) { // 专家
                    layoutButton.setVisibility(View.VISIBLE);
                    btnAddCase.setVisibility(View.GONE);
                } else {
                    layoutButton.setVisibility(View.GONE);
                }
            }
        } else if (bean.getConsStatus() == 3) {
            // Statuses 3 and 4 show only the header; every opinion block, button and edit row is
            // hidden.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutEditAddCase.setVisibility(View.GONE);
            layoutButton.setVisibility(View.GONE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 4) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutEditAddCase.setVisibility(View.GONE);
            layoutButton.setVisibility(View.GONE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 5) {
            // Status 5 makes both opinion blocks visible without filling them and leaves the
            // button row and edit rows as they were.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.VISIBLE);
            layoutZJSuggest.setVisibility(View.VISIBLE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 6) {
            // Status 6 shows the read-only note with buttons hidden; setViewData may already have
            // added the share action.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutButton.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 7) {
            // Status 7 makes all three opinion blocks visible without filling them.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.VISIBLE);
            layoutZJSuggest.setVisibility(View.VISIBLE);
            layoutYSSuggest.setVisibility(View.VISIBLE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 8) {
            // Status 8 shows only the header.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 9) {
            // Status 9 mirrors status 1 but first rewires row listeners for the current mode and
            // adds no title action.
            onClickListener();
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutButton.setVisibility(View.VISIBLE);
            if (doctorType == 2) { // 主诊医生
                btnAddCase.setVisibility(View.VISIBLE);
            } else if (doctorType == 3) { // 专家
                btnAddCase.setVisibility(View.GONE);
            }
            if (bean.getConsType().equals("5")) {
                layoutEditAddCase.setVisibility(View.VISIBLE);
                initEditAddCase();
            }
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 10) {
            // Status 10 shows only the header.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 11) { // 已完成
            // Completed: the read-only note, and for consultations the expert opinion plus
            // contact. A type 2 viewer also gets the follow-up block when follow-up is on: time T
            // and advice A give "复诊时间：T", a newline, then "复诊建议：A"; empty advice leaves only the
            // time line, and an empty time leaves a leading newline before the advice. The
            // reminder action appears when the reminder was sent and the viewer is the case's
            // doctor. Evaluation is shown for every completed case.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            if (bean.getConsType().equals("4")) { // 会诊
                initExpertView(bean.getExpertAnswer());
                if (doctorType == 2) { // 主诊
                    if (bean.getReconsStatus() == 1) {
                        if (bean.getSendStatus() == 1 && Account.getUserId().equals(String.valueOf(bean.getDoctorId()))) {
                            setTitleRightText("提醒患者复诊");
                        }
                        String time = "";
                        String suggest = "";
                        if (!TextUtils.isEmpty(bean.getReconsTime())) {
                            time = String.format("复诊时间：%s", bean.getReconsTime());
                        }
                        if (!TextUtils.isEmpty(bean.getReconsSuggest())) {
                            suggest = String.format("%s\n复诊建议：%s", time, bean.getReconsSuggest());
                        } else {
                            suggest = time;
                        }
                        initDoctorView(suggest);
                    } else {
                        initDoctorView("");
                    }
                    initTelView(bean.getExpert().getName(), bean.getMobile());
                } else if (doctorType == 3) {  // 专家
                    layoutYSSuggest.setVisibility(View.GONE);
                    initTelView(bean.getDoctor().getName(), bean.getMobile());
                }
            }
            layoutEvaluate.setVisibility(View.VISIBLE);
        } else if (bean.getConsStatus() == 13) {
            // Status 13 shows the header and read-only note with buttons hidden.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutButton.setVisibility(View.GONE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 14) {
            // Status 14 shows the header and read-only note and leaves the button row as it was.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 15) { // 待出具意见
            // Awaiting an opinion: an expert (type 3) on a consultation gets the doctor's contact,
            // a send action and the editable opinion form; the attending doctor sees only the
            // note. Buttons are hidden for everyone.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            if (doctorType == 2) { // 主诊医生
                layoutZJSuggest.setVisibility(View.GONE);
                layoutYSSuggest.setVisibility(View.GONE);
                layoutEvaluate.setVisibility(View.GONE);
            } else if (doctorType == 3) { // 专家
                if (bean.getConsType().equals("4")) { // 会诊
                    initTelView(bean.getDoctor().getName(), bean.getMobile());
                    setTitleRightText(R.string.send);
                    layoutEditZJSuggest.setVisibility(View.VISIBLE);
                    initEditZJSuggest(); // 专家初始信息
                }
                layoutZJSuggest.setVisibility(View.GONE);
                layoutYSSuggest.setVisibility(View.GONE);
                layoutEvaluate.setVisibility(View.GONE);
            }
            layoutButton.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 16) {
            // Status 16 hides the title action and the editable follow-up, then shows the note and
            // expert opinion; the type 2 branch builds the follow-up text and reminder action with
            // the same rules as status 11.
            setWindowTitleRightVisble(false);
            layoutEditYSSuggest.setVisibility(View.GONE);
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            initExpertView(bean.getExpertAnswer());
            layoutEvaluate.setVisibility(View.GONE);
            if (doctorType == 2) { // 主诊
                if (bean.getReconsStatus() == 1) {
                    if (bean.getSendStatus() == 1 && Account.getUserId().equals(String.valueOf(bean.getDoctorId()))) {
                        setTitleRightText("提醒患者复诊");
                    }
                    String time = "";
                    String suggest = "";
                    if (!TextUtils.isEmpty(bean.getReconsTime())) {
                        time = String.format("复诊时间：%s", bean.getReconsTime());
                    }
                    if (!TextUtils.isEmpty(bean.getReconsSuggest())) {
                        suggest = String.format("%s\n复诊建议：%s", time, bean.getReconsSuggest());
                    } else {
                        suggest = time;
                    }
                    initDoctorView(suggest);
                } else {
                    initDoctorView("");
                }
                initTelView(bean.getExpert().getName(), bean.getMobile());
            } else if (doctorType == 3) { // 专家
                layoutYSSuggest.setVisibility(View.GONE);
                initTelView(bean.getDoctor().getName(), bean.getMobile());
            }
        } else if (bean.getConsStatus() == 17) {
            // Status 17: edit mode with the editable note and a send action, which for type 2
            // passes the case to the expert.
            setArrow(true);
            setTitleRightText(R.string.send);
            layoutEditAddCase.setVisibility(View.VISIBLE);
            initEditAddCase();
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 18) {
            // Status 18 turns edit mode off; the expert sees the buttons and a patient-history
            // action, other viewers only the note.
            setArrow(false);
            layoutEditAddCase.setVisibility(View.GONE);
            if (doctorType == 3) {
                initAddCaseView(bean.getDoctorSupply());
                layoutButton.setVisibility(View.VISIBLE);
                layoutHeadContent.setVisibility(View.VISIBLE);
                layoutZJSuggest.setVisibility(View.GONE);
                layoutYSSuggest.setVisibility(View.GONE);
                layoutEvaluate.setVisibility(View.GONE);

                setTitleRightText("查看患者历史病历");
            } else {
                layoutHeadContent.setVisibility(View.VISIBLE);
                initAddCaseView(bean.getDoctorSupply());
                layoutZJSuggest.setVisibility(View.GONE);
                layoutYSSuggest.setVisibility(View.GONE);
                layoutEvaluate.setVisibility(View.GONE);
            }
            // Regardless of the branch above, the ask-history button shows only for type 2.
            if (doctorType == 2) { // 主诊医生
                btnAddCase.setVisibility(View.VISIBLE);
            } else if (doctorType == 3) { // 专家
                btnAddCase.setVisibility(View.GONE);
            }
        } else if (bean.getConsStatus() == 19) {
            // Status 19 shows the header and note and leaves the expert block as it was.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 20) {
            // Status 20: a type 2 viewer who is the case's own doctor fills in follow-up advice
            // with a send action and the expert's contact; an expert sees only the doctor's
            // contact.
            setWindowTitleRightVisble(false);
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutEditZJSuggest.setVisibility(View.GONE);
            initAddCaseView(bean.getDoctorSupply());
            initExpertView(bean.getExpertAnswer());
            layoutEvaluate.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            if (doctorType == 2 && Account.getUserId().equals(String.valueOf(bean.getDoctorId()))) { // 主诊医生填写复诊意见
                initTelView(bean.getExpert().getName(), bean.getMobile());
                setTitleRightText(R.string.send);
                layoutEditYSSuggest.setVisibility(View.VISIBLE);
                initEditYSSuggest();
            } else if (doctorType == 3) { // 专家
                initTelView(bean.getDoctor().getName(), bean.getMobile());
            }
        } else if (bean.getConsStatus() == 21) {
            // Status 21 shows the header, note and the other party's contact, with editing hidden.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutEditZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
            if (doctorType == 2) { // 主诊
                initTelView(bean.getExpert().getName(), bean.getMobile());
            } else if (doctorType == 3) { // 专家
                initTelView(bean.getDoctor().getName(), bean.getMobile());
            }
        } else {
            // Any other status, including 0 and 12, shows only the header.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        }
        headViewVisible(bean);
    }

    /**
     * Fills the header from title and info, hiding each line when blank, then sets the right-side
     * text by status: a remaining-time label computed by MedicalUtils.timeCompare from a stored
     * time and now, "已完成" for status 11, or nothing. Each time field read must be a decimal number
     * string, since Long.parseLong throws on empty or other text. Status 5 leaves the right text
     * as it was.
     */
    private void headViewVisible(CaseHistoryLookBean bean) {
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
        if (bean.getConsStatus() == 1) {
            tvHeadRight.setVisibility(View.VISIBLE);
            // Reference times by status: 1 counts from the apply time, 2 and 17 from the doctor's
            // acceptance, 4 from the supply time, 6 and 16 from the finish time, 9 from the supply
            // end time, 15 (consultations only) from the expert's acceptance, 18 from the
            // send-to-expert time and 20 from the expert's answer time.
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getApplyTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 2) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorAcceptTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 3) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 4) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getSupplyTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 5) {
        } else if (bean.getConsStatus() == 6) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getFinishTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 7) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 8) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 9) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getSupplyEndTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 10) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 11) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("已完成");
        } else if (bean.getConsStatus() == 13) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 14) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 15) {
            if (bean.getConsType().equals("5")) {
                tvHeadRight.setVisibility(View.GONE);
            } else {
                tvHeadRight.setVisibility(View.VISIBLE);
                tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getExpertAcceptTime()), System.currentTimeMillis()));
            }
        } else if (bean.getConsStatus() == 16) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getFinishTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 17) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorAcceptTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 18) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorSendExpertTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 19) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (bean.getConsStatus() == 20) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("剩余时间：" + MedicalUtils.timeCompare(Long.parseLong(bean.getExpertAnswerTime()), System.currentTimeMillis()));
        } else if (bean.getConsStatus() == 21) {
            tvHeadRight.setVisibility(View.GONE);
        } else {
            tvHeadRight.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored entirely, including a cancel that returns no intent.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE:
                // Picker result: the new paths are uploaded together with the current grid's
                // existing URLs under tag 277, and loadFinish then replaces the grid with the
                // returned list. An empty pick sends nothing.
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                CaseImageAdapter adapter = getImageAdapter(getGridView());
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    upLoadp.upDataCaseHistoryImages(277, 0, Account.getUserId(), recordId, getGridView(), adapter.getImageUrls(), mSelectPath);
                }
                break;
            case REQUEST_LOOK_IMAGE:
                // Gallery result: only an OK result with a shorter list than the grid holds is
                // applied, that is, images were deleted. For example, 4 shown and 3 returned
                // replaces the grid and sends that kind's new URL list through
                // changeMedicalConsultation with tag 256; an equal or longer list changes nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                List list = (List) data.getSerializableExtra("imgList");
                if (list == null) {
                    break;
                }
                if (getImageAdapter(getGridView()).getAll().size() <= list.size()) {
                    break;
                }
                getImageAdapter(getGridView()).clear();
                getImageAdapter(getGridView()).addAll(list);
                final CaseEntity entity = new CaseEntity();
                setUpdateImagesList(entity);
                mCasePresenter.changeMedicalConsultation(256, entity);
                break;
        }
        if (data == null) {
            return;
        }
        // Any result with data may carry the id of a record an editor created; it is taken only
        // when no id is known yet.
        if (TextUtils.isEmpty(recordId)) {
            recordId = data.getStringExtra(UserConstant.EXTRA_RECORD_ID);
        }
        String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);
        // Editor results (request 10000) are dispatched by result code to the field that was
        // edited.
        if (requestCode == 10000) {
            switch (resultCode) {
                case 1001:
                    tvName.setText(content);
                    break;
                case 1002:
                    tvGender.setText(content);
                    break;
                case 1003:
                    tvAge.setText(content);
                    break;
                case 1004:
                    // Detail fields share one rule: an empty result hides the detail line, a
                    // non-empty one clears the middle placeholder and shows it, and the text is
                    // set either way.
                    if (TextUtils.isEmpty(content)) {
                        tvDesceibeNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvDesceibe, false);
                        tvDesceibeNext.setVisibility(View.VISIBLE);
                    }
                    tvDesceibeNext.setText(content);
                    break;
                case 1005:
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionOneNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionOne, false);
                        tvQuestionOneNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionOneNext.setText(content);
                    break;
                case 1006:
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionTwoNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionTwo, false);
                        tvQuestionTwoNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionTwoNext.setText(content);
                    break;
                case 1007:
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionThreeNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionThree, false);
                        tvQuestionThreeNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionThreeNext.setText(content);
                    break;
                case 1008: // 补充意见
                    // For consultations the returned voice replaces voiceEntity and the record is
                    // queried again, so the page is later rebuilt from the server.
                    if (caseBean.getConsType().equals("4")) { // 会诊
                        voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                        setViewVoiceItem(voiceEntity);
                    }
                    if (TextUtils.isEmpty(content)) {
                        tvEditAddCaseNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvEditAddCase, false);
                        tvEditAddCaseNext.setVisibility(View.VISIBLE);
                    }
                    if (caseBean.getConsType().equals("4")) {
                        initData();
                    }
                    tvEditAddCaseNext.setText(content);
                    break;
                case 1009: // 复诊提醒or主治医生意见
                    // Follow-up edit: with openFZ 0 the voice row is hidden; otherwise
                    // setViewVoiceItem shows the returned voice. setViewLableItem then stores the
                    // labels and updates lableStr.
                    openFZ = data.getIntExtra(UserConstant.EXTRA_FURTHER, 0);
                    voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                    if (openFZ == 0) {
                        rootEditVoice.setVisibility(View.GONE);
                    } else {
                        setViewVoiceItem(voiceEntity);
                    }

                    lables = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
                    setViewLableItem(lables);
                    date = data.getStringExtra(UserConstant.EXTRA_DATE);
                    reconsSuggest = content;
                    if ((TextUtils.isEmpty(reconsSuggest) && TextUtils.isEmpty(date)) || openFZ == 0) {
                        tvEditYSSuggestNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvEditYSSuggest, false);
                        tvEditYSSuggestNext.setVisibility(View.VISIBLE);
                    }
                    // Date D and suggestion S give "复诊时间：<strToStrDate(D)>\n复诊建议：S". With only one
                    // of them, only that line is shown. With both empty, content keeps the raw
                    // content extra.
                    if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(reconsSuggest)) {
                        content = String.format("复诊时间：%s\n复诊建议：%s", TimeUtils.strToStrDate(date), reconsSuggest);
                    } else if (!TextUtils.isEmpty(date)) {
                        content = String.format("复诊时间：%s", TimeUtils.strToStrDate(date));
                    } else if (!TextUtils.isEmpty(reconsSuggest)) {
                        content = String.format("复诊建议：%s", reconsSuggest);
                    }
                    tvEditYSSuggestNext.setText(content);
                    break;
                case 1010: // 专家意见
                    // Expert opinion: the editor's voice, labels and images replace the shown
                    // ones; images go through initExpertAdapter, so an empty string hides the grid
                    // and clears rootAdapter.
                    voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                    setViewVoiceItem(voiceEntity);

                    lables = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
                    setViewLableItem(lables);

                    String imgv = data.getStringExtra(UserConstant.EXTRA_IMAGE);

                    initExpertAdapter(rootImages, imgv);

                    if (TextUtils.isEmpty(content)) {
                        tvEditZJSuggestNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvEditZJSuggest, false);
                        tvEditZJSuggestNext.setVisibility(View.VISIBLE);
                    }
                    tvEditZJSuggestNext.setText(content);
                    break;
                case 1011: // 修改复诊提醒意见
                    // Same parsing as the follow-up edit, but written into the read-only block:
                    // its divider and text are hidden when both advice and date are empty or
                    // openFZ is 0. With openFZ 0 and date D the text is still set to the time
                    // line, just not shown. The voice row goes through setViewVoiceItems.
                    openFZ = data.getIntExtra(UserConstant.EXTRA_FURTHER, 0);
                    voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                    setViewVoiceItems(voiceEntity);

                    lables = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
                    setViewLableItem(lables);
                    date = data.getStringExtra(UserConstant.EXTRA_DATE);
                    reconsSuggest = content;
                    if ((TextUtils.isEmpty(reconsSuggest) && TextUtils.isEmpty(date)) || openFZ == 0) {
                        layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.line).setVisibility(View.GONE);
                        tvYSSuggestContent.setVisibility(View.GONE);
                    } else {
                        layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.line).setVisibility(View.VISIBLE);
                        tvYSSuggestContent.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(reconsSuggest)) {
                        content = String.format("复诊时间：%s\n复诊建议：%s", TimeUtils.strToStrDate(date), reconsSuggest);
                    } else if (!TextUtils.isEmpty(date)) {
                        content = String.format("复诊时间：%s", TimeUtils.strToStrDate(date));
                    } else if (!TextUtils.isEmpty(reconsSuggest)) {
                        content = String.format("复诊建议：%s", reconsSuggest);
                    }
                    tvYSSuggestContent.setText(content);
                    break;
            }
        }

    }

    /**
     * Fills a CaseEntity with the user, record id and the image URL string of the current grid
     * only, leaving the other kinds unset so only that kind is sent. A grid tag other than "1" to
     * "4" fills no image field.
     */
    private CaseEntity setUpdateImagesList(CaseEntity entity) {
        entity.userId = Account.getUserId();
        entity.caseId = recordId;
        if ((getGridView().equals(GRID_VIEW_1))) {
            entity.assayString = ImageUtil.listConverterStringNo(ivAdapter1.getImageUrls());
        } else if ((getGridView().equals(GRID_VIEW_2))) {
            entity.photoString = ImageUtil.listConverterStringNo(ivAdapter2.getImageUrls());
        } else if ((getGridView().equals(GRID_VIEW_3))) {
            entity.AffectedPartString = ImageUtil.listConverterStringNo(ivAdapter3.getImageUrls());
        } else if ((getGridView().equals(GRID_VIEW_4))) {
            entity.medicalString = ImageUtil.listConverterStringNo(ivAdapter4.getImageUrls());
        }
        return entity;
    }

    private boolean showShare(CaseHistoryLookBean bean) {
        // Share is offered for statuses 6 and 11.
        return 6 == bean.getConsStatus() || 11 == bean.getConsStatus();
    }

    private void share2WeChat(CaseHistoryLookBean bean) {
        // Sets up ShareSDK on each call, then shares the case's share URL to WeChat friends with a
        // fixed title and the launcher icon as image; share type 4 is passed to ShareSDK as is.
        CommonUtils.initShareSDK(this); // 初始化shareSDK
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("病例分享");
        sp.setShareType(4);
        sp.setUrl(bean.getShareURL());
        sp.setImageData(BitmapFactory.decodeResource(getResources(), com.chengyi.liver.doctor.R.drawable.ic_launcher));
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
    }

    @Override
    protected void onTitleRightPressed() {
        // Runs the title-bar action for the current status. Sharing is checked first and does not
        // stop the chain, so a completed case can both share and open the patient chat.
        // isFromPatientHis overrides every status branch, and without a record the screen finishes
        // with RESULT_OK and the record id if one exists.
        super.onTitleRightPressed();
        if (caseBean != null) {
            if (showShare(caseBean)) {
                share2WeChat(caseBean);
            }
            if (isFromPatientHis) {
                if (caseBean.getPatient() == null) return;
                startActivity(new Intent(this, ConversationActivity.class)
                        .putExtra("caseType", true)
                        .putExtra("userId", String.valueOf(caseBean.getPatient().getFansNo()))
                        .putExtra("userName", caseBean.getPatientName()));
            } else if (caseBean.getConsStatus() == 4) {
                // Status 4 asks the patient to supply more material through cp with tag 975, which
                // reloads the record.
                cp.patientSupplyCons(975, Account.getUserId(), caseBean.getConsNumber());
            } else if (caseBean.getConsStatus() == 0) {
                // Status 0 hands the record id back to the caller and closes.
                Intent intent = new Intent();
                intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
                setResult(RESULT_OK, intent);
                finish();
            } else if (caseBean.getConsStatus() == 17) {
                if (doctorType == 2) {// 主诊医生发送给专家
                    mCasePresenter.doctorSendCaseToExpert(778, Account.getUserId(), caseBean.getConsNumber());
                }
            } else if (caseBean.getConsStatus() == 15) { // 专家发送意见

                // An expert send needs opinion text or a voice; labels go as lableStr, and without
                // a voice an empty URL and length are sent.
                String content = tvEditZJSuggestNext.getText().toString();
                if (TextUtils.isEmpty(content) && voiceEntity == null) {
                    showToastShort("请填写专家意见或录制专家意见语音");
                    return;
                }

                if (doctorType == 3) { // 专家
                    if (voiceEntity == null) {
                        mCasePresenter.expertSuggest(778, Account.getUserId(), caseBean.getConsNumber(), content, "", "", lableStr);
                    } else {
                        mCasePresenter.expertSuggest(778, Account.getUserId(), caseBean.getConsNumber(), content, voiceEntity.getRemoteUrl(), String.valueOf(voiceEntity.getLength()), lableStr);
                    }
                }
            } else if (caseBean.getConsStatus() == 20) { // 主诊医生发送复诊意见
                // With follow-up on (openFZ 1) a date is required. It is converted by
                // TimeUtils.strToStrTime, openFZ is sent as "1" or "0", and send is always true.
                if (openFZ == 1 && TextUtils.isEmpty(date)) {
                    showToastShort("请填写复诊时间");
                    return;
                }
                if (doctorType == 2) {// 主诊医生
                    String time = "";
                    boolean send = true;
                    if (!TextUtils.isEmpty(date)) {
                        time = TimeUtils.strToStrTime(date);
                    }
                    if (voiceEntity == null) {
                        mCasePresenter.doctorRecons(778, Account.getUserId(), time, reconsSuggest, "", "", caseBean.getConsNumber(), lableStr, String.valueOf(openFZ), send);
                    } else {
                        mCasePresenter.doctorRecons(778, Account.getUserId(), time, reconsSuggest, voiceEntity.getRemoteUrl(), String.valueOf(voiceEntity.getLength()), caseBean.getConsNumber(), lableStr, String.valueOf(openFZ), send);
                    }
                }
            } else if (caseBean.getConsStatus() == 2) {
                showToastShort("请填写医生补充意见后发送给专家");
            } else if (caseBean.getConsStatus() == 11 || caseBean.getConsStatus() == 16) {
                // 提醒患者复诊
                if (caseBean.getReconsStatus() == 1 && caseBean.getSendStatus() == 1) {
                    // A chat with the patient opens only when follow-up is on and the reminder was
                    // sent (reconsStatus 1 and sendStatus 1); a missing patient stops it.
                    if (caseBean.getPatient() == null) return;
                    startActivity(new Intent(this, ConversationActivity.class)
                            .putExtra("caseType", true)
                            .putExtra("userId", String.valueOf(caseBean.getPatient().getFansNo()))
                            .putExtra("userName", caseBean.getPatientName()));
                }
            } else if (caseBean.getConsStatus() == 1 || caseBean.getConsStatus() == 18) {
                // 查看患者历史病历
                if (caseBean.getPatient() == null) return;
                // Statuses 1 and 18 open the patient's full case history list, keyed by the
                // patient's fans number.
                startActivity(new Intent(this, CaseHistoryListActivity.class)
                        .putExtra(UserConstant.EXTRA_USER_ID, String.valueOf(caseBean.getPatient().getFansNo()))
                        .putExtra(UserConstant.EXTRA_FLAG, "all"));
            }
        } else {
            if (TextUtils.isEmpty(recordId)) {
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    protected void onTitleBackPressed() {
        // Always returns RESULT_OK, with the record id when one exists, so the caller receives the
        // id of a record created on this screen.
        if (TextUtils.isEmpty(recordId)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
            setResult(RESULT_OK, intent);
        }
        super.onTitleBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // gridViewType is set from the tapped grid before anything else, so the picker, gallery
        // and their results use that grid's adapter. Read-only mode opens the gallery for every
        // tap.
        CaseImageAdapter adapter = (CaseImageAdapter) parent.getAdapter();
        setGridView(adapter.getGridViewType());
        if (isEditCase) {
            // In edit mode images need an existing record, since uploads are keyed by recordId;
            // without one a toast asks for the description first.
            if (TextUtils.isEmpty(recordId)) {
                showToastShort("请先填写病情描述");
                return;
            }
            setGridView(adapter.getGridViewType());
            // When getSuperCount() is below SELECT_IMAGE_MAX and the tap is at that position, it
            // hit the slot just past the counted items and opens the picker. For example, with a
            // count of 2, position 2 opens the picker and positions 0 or 1 open the gallery; with
            // a count of 6 every tap opens the gallery.
            if (adapter.getSuperCount() < SELECT_IMAGE_MAX
                    && position == adapter.getSuperCount()) {
                openPic();
            } else {
                lookPic(position);
            }
        } else {
            lookPic(position);
        }
    }

    /**
     * Sizes the three avatars and their wrappers from the screen width in units of v = width / 8,
     * enlarging the viewer's own avatar to 1.5v and giving it a 2 dp border while the others get
     * 1.25v.
     */
    private void setHeadSize(RoundImageView ivPatientHead, RoundImageView ivDoctorHead, RoundImageView ivExpertHead) {
        int width = (CommonUtils.getScreenWidth(this));

        // Any role other than 2 or 3 is turned into 2 here, and the field keeps that value, so
        // every later branch treats such a viewer as the attending doctor.
        if (doctorType != 2 && doctorType != 3) {
            doctorType = 2;
        }
        if (doctorType == 2) { // 主诊医生
            // For example, width 1080 px gives v = 135: patient and expert avatars 168 px (168.75
            // truncated), doctor avatar 202 px, each with a 135 px left margin and the expert also
            // 135 px on the right.
            float v = width / 8f;
            ivPatientHead.setmBorderThickness(0);
            ivDoctorHead.setmBorderThickness((int) AndroidUtil.dip2px(this, 2));
            ivExpertHead.setmBorderThickness(0);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ivPatientHead.getLayoutParams();
            lp1.height = lp1.width = (int) (v * 1.25f);
            lp1.leftMargin = (int) (v);
            ivPatientHead.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ivDoctorHead.getLayoutParams();
            lp2.height = lp2.width = (int) (v * 1.5f);
            lp2.leftMargin = (int) (v);
            ivDoctorHead.setLayoutParams(lp2);

            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) ivExpertHead.getLayoutParams();
            lp3.height = lp3.width = (int) (v * 1.25f);
            lp3.leftMargin = (int) (v);
            lp3.rightMargin = (int) (v);
            ivExpertHead.setLayoutParams(lp3);

            // Each wrapper is its avatar plus 20 dp. With addW = 60 px and v = 135: wrapper widths
            // 228, 262 and 228, first left margin 105, the other two left margins 75, and last
            // right margin 105, so the avatars keep their spacing.
            int addW = (int) AndroidUtil.dip2px(this, 20);

            LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll2);
            LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll3);

            LinearLayout.LayoutParams ll1LP = (LinearLayout.LayoutParams) ll1.getLayoutParams();
            LinearLayout.LayoutParams ll2LP = (LinearLayout.LayoutParams) ll2.getLayoutParams();
            LinearLayout.LayoutParams ll3LP = (LinearLayout.LayoutParams) ll3.getLayoutParams();

            ll1LP.width = addW + lp1.width;
            ll2LP.width = addW + lp2.width;
            ll3LP.width = addW + lp3.width;

            ll1LP.leftMargin = (int) (v - addW / 2f);
            ll2LP.leftMargin = (int) v - addW;
            ll3LP.rightMargin = (int) (v - addW / 2f);
            ll3LP.leftMargin = (int) v - addW;

            ll1.setLayoutParams(ll1LP);
            ll2.setLayoutParams(ll2LP);
            ll3.setLayoutParams(ll3LP);

            int dipl = (int) AndroidUtil.dip2px(this, 5);
            int dipw = (int) AndroidUtil.dip2px(this, 16);
            TextView tvTitle1 = (TextView) findViewById(R.id.tv_title1);
            TextView tvTitle2 = (TextView) findViewById(R.id.tv_title2);
            TextView tvTitle3 = (TextView) findViewById(R.id.tv_title3);

            // Name text is capped at the wrapper width minus 5 dp and 16 dp, so a long name stays
            // within its column.
            tvTitle1.setMaxWidth(ll1LP.width - dipl - dipw);
            tvTitle2.setMaxWidth(ll2LP.width - dipl - dipw);
            tvTitle3.setMaxWidth(ll3LP.width - dipl - dipw);
        } else if (doctorType == 3) { // 专家
            // Expert layout: the expert avatar is enlarged to 1.5v, the doctor avatar gets a left
            // margin of 8/7 v and the expert a right margin of 6/7 v. With v = 135 that gives 154
            // and 115 px, and with addW = 60 the wrapper margins become 105, 94, 75 and a right
            // margin of 85 px.
            float v = width / 8f;

            ivPatientHead.setmBorderThickness(0);
            ivDoctorHead.setmBorderThickness(0);
            ivExpertHead.setmBorderThickness((int) AndroidUtil.dip2px(this, 2));
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ivPatientHead.getLayoutParams();
            lp1.height = lp1.width = (int) (v * 1.25f);
            lp1.leftMargin = (int) (v);
            ivPatientHead.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ivDoctorHead.getLayoutParams();
            lp2.height = lp2.width = (int) (v * 1.25f);
            lp2.leftMargin = (int) (8f / 7 * v);
            ivDoctorHead.setLayoutParams(lp2);

            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) ivExpertHead.getLayoutParams();
            lp3.height = lp3.width = (int) (v * 1.5f);
            lp3.leftMargin = (int) (v);
            lp3.rightMargin = (int) (6f / 7 * v);
            ivExpertHead.setLayoutParams(lp3);

            int addW = (int) AndroidUtil.dip2px(this, 20);

            LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll2);
            LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll3);

            LinearLayout.LayoutParams ll1LP = (LinearLayout.LayoutParams) ll1.getLayoutParams();
            LinearLayout.LayoutParams ll2LP = (LinearLayout.LayoutParams) ll2.getLayoutParams();
            LinearLayout.LayoutParams ll3LP = (LinearLayout.LayoutParams) ll3.getLayoutParams();

            ll1LP.width = addW + lp1.width;
            ll2LP.width = addW + lp2.width;
            ll3LP.width = addW + lp3.width;

            ll1LP.leftMargin = (int) (v - addW / 2);
            ll2LP.leftMargin = (int) (8f / 7 * v) - addW;
            ll3LP.leftMargin = (int) (v - addW);
            ll3LP.rightMargin = (int) (6f / 7 * v) - addW / 2;

            ll1.setLayoutParams(ll1LP);
            ll2.setLayoutParams(ll2LP);
            ll3.setLayoutParams(ll3LP);

            int dipl = (int) AndroidUtil.dip2px(this, 5);
            int dipw = (int) AndroidUtil.dip2px(this, 16);
            TextView tvTitle1 = (TextView) findViewById(R.id.tv_title1);
            TextView tvTitle2 = (TextView) findViewById(R.id.tv_title2);
            TextView tvTitle3 = (TextView) findViewById(R.id.tv_title3);

            tvTitle1.setMaxWidth(ll1LP.width - dipl - dipw);
            tvTitle2.setMaxWidth(ll2LP.width - dipl - dipw);
            tvTitle3.setMaxWidth(ll3LP.width - dipl - dipw);
        }

    }


    /**
     * 初始化医生补充意见
     */
    private void initAddCaseView(String content) {
        // Shows the read-only note block, titled and iconed by consType, with the text hidden when
        // empty. A voice line appears when the doctor's voice URL is non-empty, dated by the
        // send-to-expert time or today, and a tap plays it through the two-argument startVoiec so
        // the animation moves between voice views.
        layoutAddCase.setVisibility(View.VISIBLE);
        tvAddCase = (TextView) layoutAddCase.findViewById(cn.com.lorravel.community.R.id.tv_title);
        TextView suggestTitle = (TextView) layoutAddCase.findViewById(R.id.tv_title_content);
        if (caseBean.getConsType().equals("4")) {
            suggestTitle.setText("医生补充意见");
            tvAddCase.setBackgroundResource(R.drawable.hz_icon_add_case);
        } else {
            suggestTitle.setText("转诊原因");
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

        if (!TextUtils.isEmpty(caseBean.getDoctorSupplyVoiceUrl())) {
            layoutAddCase.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView tvVoiceTitle = (TextView) layoutAddCase.findViewById(R.id.layout_voice_title);
            tvVoiceTitle.setText("医生补充意见语音：");
            doctorVoiceView = (ExpertVoiceView) layoutAddCase.findViewById(R.id.layout_voice_play);
            if (!TextUtils.isEmpty(caseBean.getDoctorSendExpertTime())) {
                doctorVoiceView.setDate(TimeUtils.strToStrTime(caseBean.getDoctorSendExpertTime()));
            } else {
                doctorVoiceView.setDate(TimeUtils.getStringDateShort());
            }
            doctorVoiceView.setTime(CommonUtils.getMin(caseBean.getDoctorSupplyVoiceTime()));
            doctorVoiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVoiec(caseBean.getDoctorSupplyVoiceUrl(), doctorVoiceView);
                }
            });
        }
    }

    /**
     * 初始化专家意见布局
     */
    private void initExpertView(String content) {
        // Shows the expert opinion text, then optional voice, images in a read-only grid tagged
        // "5", and label tags, each only when the record has them. Old tag views are removed
        // before the new set is added.
        layoutZJSuggest.setVisibility(View.VISIBLE);
        tvZJSuggest = (TextView) layoutZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_title);
        TextView suggestTitle = (TextView) layoutZJSuggest.findViewById(R.id.tv_title_content);
        suggestTitle.setText("专家意见");
        tvZJSuggest.setBackgroundResource(R.drawable.hz_icon_zj_yj);
        tvZJSuggestContent = (TextView) layoutZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            tvZJSuggestContent.setVisibility(View.GONE);
        } else {
            tvZJSuggestContent.setVisibility(View.VISIBLE);
            tvZJSuggestContent.setText(content);
        }
        layoutZJSuggest.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(caseBean.getExpertVoiceUrl())) {
            layoutZJSuggest.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView tvVoiceTitle = (TextView) layoutZJSuggest.findViewById(R.id.layout_voice_title);
            tvVoiceTitle.setText("专家意见语音：");
            expertVoiceView = (ExpertVoiceView) layoutZJSuggest.findViewById(R.id.layout_voice_play);
            if (!TextUtils.isEmpty(caseBean.getExpertAnswerTime())) {
                expertVoiceView.setDate(TimeUtils.strToStrTime(caseBean.getExpertAnswerTime()));
            } else {
                expertVoiceView.setDate(TimeUtils.getStringDateShort());
            }
            expertVoiceView.setTime(CommonUtils.getMin(caseBean.getExpertVoiceTime()));
            expertVoiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVoiec(caseBean.getExpertVoiceUrl(), expertVoiceView);
                }
            });
        }

        if (!TextUtils.isEmpty(caseBean.getExpertAnsImg())) {
            rootImages = (NoneScrollGridView) layoutZJSuggest.findViewById(R.id.view_zj_image);
            initExpertAdapter(rootImages, caseBean.getExpertAnsImg());
        }

        if (caseBean.getExpertLables() != null && caseBean.getExpertLables().size() > 0) {
            LinearLayout rootLable = (LinearLayout) layoutZJSuggest.findViewById(R.id.view_layout_lable);
            rootLable.setVisibility(View.VISIBLE);
            CaseTagView lable = new CaseTagView(this, caseBean.getExpertLables(), CaseTagView.CaseTagStyles.UNCLICKABLE_BLUE_STYLE, false);
            deleteViewItem(rootLable);
            rootLable.addView(lable.getCaseTagsView());
        }
    }

    /**
     * 初始化复诊提醒or主诊
     */
    private void initDoctorView(String content) {
        // Shows the follow-up block with its content, voice and labels, then calls setData so the
        // shared follow-up fields match the record.
        layoutYSSuggest.setVisibility(View.VISIBLE);
        View tvTitleEdit = layoutYSSuggest.findViewById(R.id.tv_title_edit);
        // The edit button appears only while the reminder is unsent (sendStatus 0) and the viewer
        // is the case's own doctor.
        if (caseBean.getSendStatus() == 0 && Account.getUserId().equals(String.valueOf(caseBean.getDoctorId()))) {
            tvTitleEdit.setVisibility(View.VISIBLE);
            tvTitleEdit.setOnClickListener(this);
        } else {
            tvTitleEdit.setVisibility(View.GONE);
        }
        tvYSSuggest = (TextView) layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_title);
        TextView suggestTitle = (TextView) layoutYSSuggest.findViewById(R.id.tv_title_content);
        suggestTitle.setText(R.string.str_ys_suggest);
        tvYSSuggest.setBackgroundResource(R.drawable.hz_icon_ys_yj);
        tvYSSuggestContent = (TextView) layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_content);
        // Empty content hides both text and divider; non-empty content shows the text and leaves
        // the divider as it was.
        if (TextUtils.isEmpty(content)) {
            tvYSSuggestContent.setVisibility(View.GONE);
            layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.line).setVisibility(View.GONE);
        } else {
            tvYSSuggestContent.setVisibility(View.VISIBLE);
            tvYSSuggestContent.setText(content);
        }
        layoutYSSuggest.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        layoutVoiceView = layoutYSSuggest.findViewById(R.id.view_layout_voice);
        TextView tvVoiceTitle = (TextView) layoutYSSuggest.findViewById(R.id.layout_voice_title);
        tvVoiceTitle.setText("复诊提醒语音：");
        voicePlayView = (ExpertVoiceView) layoutYSSuggest.findViewById(R.id.layout_voice_play);
        // The voice row becomes visible only with a follow-up voice and follow-up on; date and
        // length are still set when it stays hidden.
        if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
            if (caseBean.getReconsStatus() == 1) {
                layoutVoiceView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
                voicePlayView.setDate(TimeUtils.strToStrTime(caseBean.getFinishTime()));
            } else {
                voicePlayView.setDate(TimeUtils.getStringDateShort());
            }
            voicePlayView.setTime(CommonUtils.getMin(caseBean.getReconsVoiceTimes()));

            voicePlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap plays the local recording of voiceEntity when present, else the
                    // record's remote follow-up voice; nothing plays before voiceEntity exists.
                    if (voiceEntity == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(voiceEntity.getLocalUrl())) {
                        startVoiec(voiceEntity.getLocalUrl(), voicePlayView);
                    } else {
                        startVoiec(caseBean.getReconsVoice(), voicePlayView);
                    }
                }
            });
        }

        rootLable = (LinearLayout) layoutYSSuggest.findViewById(R.id.view_layout_lable);
        // Labels show only with a non-empty list and follow-up on; earlier tags are removed first
        // when a tag view was already created.
        if (caseBean.getDoctorLables() != null && caseBean.getDoctorLables().size() > 0
                && caseBean.getReconsStatus() == 1) {
            if (caseBean.getReconsStatus() == 1) {
                rootLable.setVisibility(View.VISIBLE);
            }
            if (tagView != null) {
                deleteViewItem(rootLable);
            }
            tagView = new CaseTagView(this, caseBean.getDoctorLables(), CaseTagView.CaseTagStyles.UNCLICKABLE_BLUE_STYLE, false);
            rootLable.addView(tagView.getCaseTagsView());
        }
        setData();
    }

    /**
     * An empty image string hides the grid and clears any expert adapter. Otherwise a new
     * read-only adapter with capacity 3 and tag "5" is attached, so a tap routes through
     * onItemClick to rootAdapter.
     */
    private void initExpertAdapter(NoneScrollGridView v, String data) {
        if (TextUtils.isEmpty(data)) {
            v.setVisibility(View.GONE);
            if (rootAdapter != null) {
                rootAdapter.clear();
            }
        } else {
            v.setVisibility(View.VISIBLE);
            v.setOnItemClickListener(this);
            rootAdapter = new CaseImageAdapter(this, 3);
            rootAdapter.setType(CaseImageAdapter.Type.SHOW);
            rootAdapter.setGridViewType(GRID_VIEW_5);
            v.setAdapter(rootAdapter);
            changeAdapter(data, rootAdapter);
        }
    }

    /**
     * 初始化电话信息
     */
    private void initTelView(String name, String data) {
        // Expects the mobile text as exactly two parts separated by ";": "x;y" shows x as the
        // number and y as the hint. "a;b;c" returns early, and "x;" also does, since String.split
        // drops trailing empty strings and leaves one part.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String[] arrs = data.split(";");
        if (arrs == null) {
            return;
        }
        if (arrs.length != 2) {
            return;
        }
        layoutTel.setVisibility(View.VISIBLE);
        tvTelName = (TextView) layoutTel.findViewById(cn.com.lorravel.community.R.id.tv_name);
        tvTelName.setText(name);
        tvTelphone = (TextView) layoutTel.findViewById(R.id.tv_telphone);
        tvTelphone.setText(arrs[0]);
        tvTelContent = (TextView) layoutTel.findViewById(R.id.tv_hint);
        tvTelContent.setText(arrs[1]);
        doctorPhoneNumber = arrs[0];
        tvTelphone.setOnClickListener(this);
    }

    /**
     * Confirmation dialog showing the number; only the positive button dials through
     * AndroidTools.startActivityTel.
     */
    private void telPhoneHint(final String data) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content(data)
                .positiveText("拨打")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AndroidTools.startActivityTel(ClinicCaseHistoryInfoActivity.this, data);
                    }
                }).show();
    }


    /**
     * Highlights score button 1 to 4 for satisfaction values 1 to 4; any other value highlights
     * the first button.
     */
    private void setBtnEvaluate(int n) {
        switch (n) {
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
     * Shows the current edit voice row with the voice's date and length, or hides it for null; the
     * non-null case needs voicePlayView already bound.
     */
    private void setViewVoiceItem(VoiceEntity data) {
        if (data == null) {
            if (rootEditVoice != null)
                rootEditVoice.setVisibility(View.GONE);
        } else {
            if (rootEditVoice != null)
                rootEditVoice.setVisibility(View.VISIBLE);
            voicePlayView.setDate(data.getDate());
            voicePlayView.setTime(CommonUtils.getMin(data.getLength()));
        }
    }

    /**
     * 非编辑状态下的复诊提醒语音
     */
    private void setViewVoiceItems(VoiceEntity data) {
        // Read-only follow-up voice row: hidden for a null voice or with follow-up off (openFZ 0),
        // otherwise shown with date and length.
        if (data == null || openFZ == 0) {
            if (layoutVoiceView != null)
                layoutVoiceView.setVisibility(View.GONE);
        } else {
            if (layoutVoiceView != null)
                layoutVoiceView.setVisibility(View.VISIBLE);
            voicePlayView.setDate(data.getDate());
            voicePlayView.setTime(CommonUtils.getMin(data.getLength()));
        }
    }

    /**
     * Labels currently shown for the opinion being edited; passed to editors and replaced by their
     * results.
     */
    private List<TagsBean> lables;

    /**
     * Stores the labels, then hides the container for an empty list or with follow-up off; an
     * empty list with follow-up on also clears lableStr. Otherwise old tags are removed, the new
     * tag view is added and lableStr is rebuilt from the tag ids.
     */
    private void setViewLableItem(List<TagsBean> data) {
        lables = data;
        if (data == null || data.size() <= 0 || openFZ == 0) {
            if (rootLable != null)
                rootLable.setVisibility(View.GONE);
            if (openFZ == 1) {
                lableStr = "";
            }
        } else {
            if (rootLable != null)
                rootLable.setVisibility(View.VISIBLE);
            if (tagView != null) {
                deleteViewItem(rootLable);
            }
            tagView = new CaseTagView(this, data, CaseTagView.CaseTagStyles.UNCLICKABLE_BLUE_STYLE, false);
            rootLable.addView(tagView.getCaseTagsView());
            lableStr = tagView.getLableIds(data);
        }
    }

    /**
     * Tag view last added by setViewLableItem or initDoctorView; non-null tells those methods to
     * remove old tags first.
     */
    private CaseTagView tagView;

    private void setImagesItem() {
        rootImages.setVisibility(View.VISIBLE);
    }

    /**
     * Removes children of a label container, keeping the one whose id is lable_title.
     */
    private void deleteViewItem(LinearLayout root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.lable_title) {
                continue;
            }
            root.removeViewAt(i);
        }
    }

    /**
     * Toggles voicePlayView's animation by whether the player is already playing, then plays the
     * path and stops the animation when playback completes.
     */
    private void startVoiec(String path) {
        if (mediaplayer == null) {
            mediaplayer = XMediaPlayer.getInstance();
        }
        if (mediaplayer.isPlaying()) {
            voicePlayView.stopAnimation();
        } else {
            voicePlayView.showAnimation();
        }
        mediaplayer.playRemPath(path);
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voicePlayView.stopAnimation();
            }
        });
    }

    /**
     * Plays a path for a given voice view and moves the animation to it. Tapping the expert view
     * while the doctor view was current starts the expert animation and stops the doctor's;
     * tapping the same view again stops its animation if playing, else restarts it.
     */
    private void startVoiec(String path, final ExpertVoiceView view) {
        if (mediaplayer == null) {
            mediaplayer = XMediaPlayer.getInstance();
        }
        if (currView != null) {
            if (currView != view) {
                view.showAnimation();
                currView.stopAnimation();
            } else {
                if (mediaplayer.isPlaying()) {
                    view.stopAnimation();
                } else {
                    view.showAnimation();
                }
            }
        } else {
            view.showAnimation();
        }
        mediaplayer.playRemPath(path);
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                view.stopAnimation();
            }
        });
        // Remembers the view so the next call can tell a switch from a repeat tap.
        currView = view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and releases the player and clears both the field and
        // XMediaPlayer's static reference, so the next play obtains a player again through
        // getInstance.
        if (mediaplayer != null) {
            mediaplayer.stop();
            mediaplayer.release();
            mediaplayer = null;
            XMediaPlayer.player = null;
        }
        // Stops the animation on every voice view that may have been playing, since their
        // completion listeners will not fire after release.
        if (voicePlayView != null) {
            voicePlayView.stopAnimation();
        }
        if (doctorVoiceView != null) {
            doctorVoiceView.stopAnimation();
        }
        if (expertVoiceView != null) {
            expertVoiceView.stopAnimation();
        }
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
