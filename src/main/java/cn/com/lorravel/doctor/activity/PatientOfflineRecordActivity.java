/*
 * Shows one offline patient record, loaded by the record id in the launching intent, and lets the
 * doctor edit its fields and case images. The presenters report back to loadFinish by request
 * number: 266 for the load, 277 for a save and 5268 for an image upload. Both 266 and 277 end in
 * updateView, which makes the given entity the one held in mRecordEntity. Edit screens return to
 * onActivityResult, where name, gender, age, remark and phone results only change the held entity
 * and views, while the suggestion result and image deletions are saved at once through onChange.
 * The click, title, result and upload paths read mRecordEntity, so they depend on the 266 load
 * having finished first.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.doctor.presenter.PatientManagePresenter;
import cn.com.lorravel.doctor.presenter.impl.PatientManagePresenterImpl;

import java.io.Serializable;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The layout is bound through the ContentView annotation and each view through ViewInject; the
 * date view takes its id from another module's R class.
 */
@ContentView(R.layout.activity_patient_offline_record)
public class PatientOfflineRecordActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.layout_phone)
    TextArrowView mLayoutPhone;

    @ViewInject(R.id.layout_name)
    TextArrowView mLayoutName;

    @ViewInject(R.id.layout_gender)
    TextArrowView mLayoutGender;

    @ViewInject(R.id.layout_age)
    TextArrowView mLayoutAge;

    @ViewInject(cn.com.lorravel.community.R.id.tv_date)
    TextView mTextDate;

    @ViewInject(R.id.tv_suggest)
    TextView mTextSuggest;

    @ViewInject(R.id.layout_remark)
    TextArrowView mLayoutRemark;

    @ViewInject(R.id.tv_remark_content)
    TextView mRemarkContent;

    @ViewInject(R.id.layout_tags)
    View mLayoutTagsRoot;

    @ViewInject(R.id.layout_label_view)
    LinearLayout mLayoutTags;

    @ViewInject(R.id.layout_voice)
    View mLayoutVoice;

    @ViewInject(R.id.layout_voice_play)
    ExpertVoiceView mVoicePlay;

    @ViewInject(R.id.gv_case)
    NoneScrollGridView mGridViewCase;

    private CaseImageAdapter mCaseAdapter;
    private CommonPresenter mCommonPresenter;
    private PatientManagePresenter mPatientManagePresenter;
    private UpLoadPresenter mUpLoadPresenter;
    /**
     * The record currently shown; updateView replaces it, and onActivityResult edits it in place
     * before saving.
     */
    private PatientRecordEntity mRecordEntity;
    /**
     * The phone number captured from the 266 load; updateView shows this value, not the entity's
     * phone, because onChange blanks the entity's phone before each save.
     */
    private String phone;

    /**
     * Set in the REQUEST_LOOK_IMAGE branch with the reduced image string and read back when the
     * 277 save completes.
     */
    private PatientRecordEntity mTempRecordEntity;
    /**
     * Upper bound on case images: passed to the adapter and used in onItemClick to limit how many
     * more the picker may return.
     */
    private final int SELECT_IMAGE_MAX = 6;

    /**
     * Request code for the gallery opened on an existing image, which may return a shortened list.
     */
    private final int REQUEST_LOOK_IMAGE = 100;
    //图库
    private final int REQUEST_OPEN_IMAGE = 200;

    /**
     * True between a save that drops images and its 277 completion, so that completion copies the
     * saved image string back before redrawing.
     */
    private boolean imageDelete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_offline_patient_record));
        mLayoutPhone.setTitle("患者手机号");
        mLayoutPhone.setArrowVisible(false);
        mCaseAdapter = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        mCaseAdapter.setType(CaseImageAdapter.Type.EDIT);
        mGridViewCase.setAdapter(mCaseAdapter);
        mGridViewCase.setOnItemClickListener(this);
        mPatientManagePresenter = new PatientManagePresenterImpl(this, this);
        mCommonPresenter = new CommonPresenterImpl(this, this);
        mUpLoadPresenter = new UpLoadPresenterImpl(this, this);
        // Starts the 266 load; the views are filled only when loadFinish receives the record.
        onRefresh();
    }

    private void onRefresh() {
        // The record id arrives as a string extra and is parsed to long; a missing or non-numeric
        // extra makes parseLong throw.
        mCommonPresenter.queryOffLinePatientRecord(266, Long.parseLong(getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID)));
    }

    //点击修改
    private void onChange(PatientRecordEntity patientRecordEntity) {
        // The phone is blanked on the entity before every save; the screen keeps showing the
        // number held in the phone field.
        patientRecordEntity.setPhone("");
        // Completion arrives at loadFinish as 277, which redraws the screen from mRecordEntity.
        mPatientManagePresenter.saveOffLinePatientRecord(277, patientRecordEntity);
    }

    /**
     * Only these views route here; the phone row has its arrow hidden and is not listed, so this
     * screen offers no edit for it.
     */
    @Event({R.id.layout_name, R.id.layout_gender, R.id.layout_age, R.id.layout_remark, R.id.layout_remind, R.id.layout_voice_play})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_name:
                jumpToEditActivity(R.string.str_name, mLayoutName.getContent());
                break;
            case R.id.layout_gender:
                jumpToEditActivity(R.string.str_sex, mLayoutGender.getContent());
                break;
            case R.id.layout_age:
                jumpToEditActivity(R.string.str_age, mLayoutAge.getContent());
                break;
            case R.id.layout_remark:
                jumpToEditActivity(R.string.text_remark, mRemarkContent.getText().toString());
                break;
            case R.id.layout_remind:
                // This needs mRecordEntity from the 266 load. The voice is passed only when it has
                // a remote URL (not the "null" of no voice), and the date travels as a millisecond
                // string that case 945 converts back.
                startActivityForResult(new Intent(this, AdditionalCommentsActivity.class)
                        .putExtra(UserConstant.EXTRA_TITLE, R.string.str_fz_suggest)
                        .putExtra(UserConstant.EXTRA_CONTENT, mRecordEntity.getSuggest())
                        .putExtra(UserConstant.EXTRA_OBJECT, TextUtils.isEmpty(mRecordEntity.getVoiceEntity().getRemoteUrl()) || "null".equals(mRecordEntity.getVoiceEntity().getRemoteUrl()) ? null : mRecordEntity.getVoiceEntity())
                        .putExtra(UserConstant.EXTRA_KEY, mRecordEntity.getTags() != null ? (Serializable) mRecordEntity.getTags() : null)
                        .putExtra(UserConstant.EXTRA_DATE, "" + TimeUtils.strToDate(mRecordEntity.getDate()).getTime())
                        .putExtra(UserConstant.EXTRA_FLAG, 1000), 945);
                break;
            case R.id.layout_voice_play:
                // Forwards the click to the voice view so it handles playback itself.
                mVoicePlay.onClick(view);
                break;
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // A positive patient id means the patient is registered on the platform and a chat can be
        // opened; zero or negative shows an error instead.
        if (0 < mRecordEntity.getPatientId()) {
            // When this screen was opened from a conversation, finishing returns to it instead of
            // starting a second conversation.
            if (!getIntent().getBooleanExtra(UserConstant.EXTRA_CONVERSATION, false)) {
                startActivity(new Intent(this, ConversationActivity.class).putExtra("userId", String.valueOf(mRecordEntity.getPatientId())).putExtra("userName", mLayoutName.getContent()));
            } else {
                finish();
            }
        } else {
            showError("该患者未在平台注册");
        }
    }

    @Override
    public void loadFinish(int what, Object data) {
        super.loadFinish(what, data);
        switch (what) {
            // Initial load: the phone is stored separately before updateView takes over the
            // entity.
            case 266:
                PatientRecordEntity patientRecord = (PatientRecordEntity) data;
                phone = patientRecord.getPhone();
                updateView(patientRecord);
                break;

            // Save completed. When images were removed, the saved image string held in
            // mTempRecordEntity is copied onto mRecordEntity and the flag reset before the whole
            // screen is redrawn.
            case 277:
                if (imageDelete) {
                    mRecordEntity.setImages(mTempRecordEntity.getImages());
                    imageDelete = false;
                }
                updateView(mRecordEntity);
                break;

            // Image upload completed; the returned URLs replace the adapter's contents.
            case 5268:
                final UpLoadImagesResp bean = (UpLoadImagesResp) data;
                // The adapter is rebuilt inside runOnUiThread so the grid changes on the UI thread
                // whatever thread delivered the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCaseAdapter.clear();
                        for (String url : bean.getImgs()) {
                            ImageBean imageBean = new ImageBean(url);
                            mCaseAdapter.add(imageBean);
                        }
                    }
                });
                // The returned list is joined with commas by LiverUtils into the entity's image
                // string, so later saves carry the uploaded images.
                mRecordEntity.setImages(LiverUtils.transAppendComma(bean.getImgs()));
                break;
        }
    }

    /**
     * Makes the given entity the current record, fills the text rows, then the voice, image and
     * tag sections from it.
     */
    private void updateView(PatientRecordEntity patientRecordEntity) {
        mRecordEntity = patientRecordEntity;
        // Shows the phone captured at load, since the entity's phone is blanked by each save.
        mLayoutPhone.setContent(phone);
        mLayoutName.setContent(patientRecordEntity.getName());
        mLayoutGender.setContent(patientRecordEntity.getGender());
        mLayoutAge.setContent(patientRecordEntity.getAge());
        mTextDate.setText(patientRecordEntity.getDate());
        mTextSuggest.setText(patientRecordEntity.getSuggest());
        // MedicalUtils fills both the remark row and the remark content view from the remark
        // value.
        MedicalUtils.setTextDefaultUnfilled(mLayoutRemark.getContentTextView(), mRemarkContent, patientRecordEntity.getRemark());

        updateVoice(patientRecordEntity);
        updateCaseAdapter(patientRecordEntity);
        updateTags(patientRecordEntity);
    }

    /**
     * Hides the voice section when the voice URL is empty or the literal "null", which case 945
     * writes when the voice is removed; otherwise shows a fresh entity holding the URL, length and
     * date.
     */
    private void updateVoice(PatientRecordEntity patientRecordEntity) {
        if (TextUtils.isEmpty(patientRecordEntity.getVoiceEntity().getRemoteUrl()) || "null".equals(patientRecordEntity.getVoiceEntity().getRemoteUrl())) {
            mLayoutVoice.setVisibility(View.GONE);
        } else {
            mLayoutVoice.setVisibility(View.VISIBLE);
            VoiceEntity voiceEntity = new VoiceEntity();
            voiceEntity.setRemoteUrl(patientRecordEntity.getVoiceEntity().getRemoteUrl());
            voiceEntity.setLength(patientRecordEntity.getVoiceEntity().getLength());
            voiceEntity.setDate(patientRecordEntity.getVoiceEntity().getDate());
            mVoicePlay.setVoiceEntity(voiceEntity);
        }
    }

    private void updateTags(PatientRecordEntity patientRecordEntity) {
        // Old tag views are removed first so repeated redraws don't stack tags; a null or empty
        // tag list hides the whole section.
        mLayoutTags.removeAllViews();
        if (patientRecordEntity.getTags() == null || patientRecordEntity.getTags().size() <= 0) {
            mLayoutTagsRoot.setVisibility(View.GONE);
        } else {
            CaseTagView caseTagView = new CaseTagView(this, patientRecordEntity.getTags(),
                    CaseTagView.CaseTagStyles.CLICKABLE_BLUE_SELECTOR, false);
            mLayoutTags.addView(caseTagView.getCaseTagsView());
            mLayoutTagsRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the grid from the comma-separated image string; an empty or "null" string leaves it
     * with no images.
     */
    private void updateCaseAdapter(PatientRecordEntity patientRecordEntity) {
        mCaseAdapter.clear();
        // "null" is what this screen saves when every image was removed.
        if (!TextUtils.isEmpty(patientRecordEntity.getImages()) && !"null".equals(patientRecordEntity.getImages())) {
            List<String> images = LiverUtils.splitCommaToList(patientRecordEntity.getImages());
            for (String url : images) {
                ImageBean imageBean = new ImageBean(url);
                mCaseAdapter.add(imageBean);
            }
        }
    }

    /**
     * Opens the shared edit screen for one field with its title resource, current text and this
     * record's id.
     */
    private void jumpToEditActivity(int resId, String content) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_FLAG, 1000);
        intent.putExtra(UserConstant.EXTRA_TITLE, resId);
        intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, mRecordEntity.getRecordId());
        // Resource ids are large values; taking them modulo 999 keeps the request code between 0
        // and 998.
        startActivityForResult(intent, resId % 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or empty results leave the record untouched.
        if (RESULT_OK == resultCode && intent != null) {
            // Each edit screen returns its text under EXTRA_CONTENT; for case 945 it is the
            // follow-up suggestion.
            String content = intent.getStringExtra(UserConstant.EXTRA_CONTENT);
            // edit pages are started with the title resource id % 999 as request code
            switch (requestCode) {
                // The field cases from here through 109 change only the held entity and its row;
                // nothing is saved by them.
                case 949:
                    mRecordEntity.setName(content);
                    mLayoutName.setContent(content);
                    break;
                case 966:
                    mRecordEntity.setGender(content);
                    mLayoutGender.setContent(content);
                    break;
                case 937:
                    mRecordEntity.setAge(content);
                    mLayoutAge.setContent(content);
                    break;
                case 117:
                    mRecordEntity.setRemark(content);
                    MedicalUtils.setTextDefaultUnfilled(mLayoutRemark.getContentTextView(), mRemarkContent, content);
                    break;
                case 109:
                    mRecordEntity.setPhone(content);
                    mLayoutPhone.setContent(content);
                    break;

                // Result of the follow-up suggestion screen started with code 945 from the remind
                // row.
                case 945:
                    String date = intent.getStringExtra(UserConstant.EXTRA_DATE);
                    VoiceEntity voiceEntity = (VoiceEntity) intent.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                    List caseTagsEntities = (List) intent.getSerializableExtra(UserConstant.EXTRA_KEY);
                    String tags = intent.getStringExtra(UserConstant.EXTRA_CUS_TAGS);
                    // The date comes back as the millisecond string it was sent as, and TimeUtils
                    // turns it back into the stored text form.
                    mRecordEntity.setDate(TimeUtils.strToStrTime(date));
                    mRecordEntity.setSuggest(content);
                    // A returned voice is shown at once; when none returns, the existing voice
                    // object is kept with its URL set to "null", which updateVoice treats as no
                    // voice after the save redraws.
                    if (voiceEntity != null) {
                        mVoicePlay.setVoiceEntity(voiceEntity);
                    } else {
                        voiceEntity = mRecordEntity.getVoiceEntity();
                        voiceEntity.setRemoteUrl("null");
                    }
                    mRecordEntity.setVoiceEntity(voiceEntity);
                    mRecordEntity.setTags(caseTagsEntities);
                    mRecordEntity.setCusTags(tags);
                    // Saves the whole record, including tags and custom tags; the 277 completion
                    // redraws the screen.
                    onChange(mRecordEntity);
                    break;

                // Gallery result: acts only when the returned list is shorter than the grid,
                // meaning images were deleted. Example: the grid holds 3 and the gallery returns
                // URLs a and b, so the image string becomes "a,b," with a trailing comma;
                // returning an empty list gives "null".
                case REQUEST_LOOK_IMAGE:
                    List<ImageBean> imgList = (List<ImageBean>) intent.getSerializableExtra("imgList");
                    if (imgList != null) {
                        if (mCaseAdapter.getAll().size() > imgList.size()) {
                            StringBuilder images = new StringBuilder();
                            if (imgList.size() <= 0) {
                                images.append("null");
                            } else {
                                for (ImageBean image : imgList) {
                                    images.append(image.getUrl());
                                    images.append(",");
                                }
                            }
                            // mTempRecordEntity refers to the same object as mRecordEntity, so the
                            // new image string is set on the held record itself.
                            mTempRecordEntity = mRecordEntity;
                            mTempRecordEntity.setImages(images.toString());
                            // Tells the 277 handler to copy this image string back before
                            // redrawing.
                            imageDelete = true;
                            onChange(mTempRecordEntity);
                        }
                    } else {
                        // A missing list is treated as every image removed and saved as "null".
                        mRecordEntity.setImages("null");
                        onChange(mRecordEntity);
                    }
                    break;

                // Newly picked local paths are uploaded together with the current image string;
                // the 5268 completion refreshes the grid.
                case REQUEST_OPEN_IMAGE:
                    List<String> selectPath = intent.getStringArrayListExtra("select_result");
                    if (selectPath != null && selectPath.size() > 0) {
                        uploadImage(mRecordEntity.getImages(), selectPath);
                    }
                    break;
            }
        }
    }

    private void uploadImage(String images, List<String> list) {
        // Answered as 5268; sends the user id, the record id as a string, the existing image
        // string and the new local paths.
        mUpLoadPresenter.updataOfflinePatientRecordImages(5268, Account.getUserId(), String.valueOf(mRecordEntity.getRecordId()), images, list);
    }

    /**
     * A tap at the position equal to the adapter's getSuperCount, while that count is below
     * SELECT_IMAGE_MAX, opens the image picker; any other tap opens the gallery at the tapped
     * position.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if ((mCaseAdapter.getSuperCount() < SELECT_IMAGE_MAX) && (pos == mCaseAdapter.getSuperCount())) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // The picker limit is the room left: with 4 images it allows 2 more.
            intent.putExtra("max_select_count", SELECT_IMAGE_MAX - mCaseAdapter.getSuperCount());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_OPEN_IMAGE);
        } else {
            Intent intent = new Intent(this, PicGalleryActivity.class);
            intent.putExtra("curPos", pos);
            intent.putExtra("imgList", (Serializable) mCaseAdapter.getAll());
            // canDel lets the gallery delete images, and the shortened list comes back under
            // REQUEST_LOOK_IMAGE.
            intent.putExtra("canDel", true);
            startActivityForResult(intent, REQUEST_LOOK_IMAGE);
        }
    }
}
