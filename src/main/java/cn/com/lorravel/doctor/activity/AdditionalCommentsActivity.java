/*
 * onCreate reads the part's extras into the fields, shows the parts that part needs, and sends the
 * label query and any later voice or picture uploads tagged LABLES, VOICE or IMAGES. loadFinish
 * sorts each answer by its tag: it builds the label boxes, takes the uploaded voice, or replaces
 * the picture grid. The finish button either sends a save tagged SUPPLY and closes only when that
 * answer arrives, or closes straight away. Closing always goes through finishWithResult, which
 * packs the current text, voice, labels, date, reminder choice and pictures.
 */
package cn.com.lorravel.doctor.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpDataVoiceResp;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.EaseVoiceRecorderView;
import cn.com.lorravel.common.widget.ExpertVoiceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The opinion editor: text, a voice note held to record and labels from the server's list; the
 * revisit titles (复诊提醒, 复诊建议) also say whether to remind the patient and on which date, and
 * the expert opinion takes up to 3 pictures, uploaded to the record at once. EXTRA_TITLE names the
 * part and so the result code: 1008 the doctor's supplement (saved to the record here first),
 * 1009 复诊提醒, 1010 专家意见, 1011 复诊建议 (a sent revisit changed: saved to the case of EXTRA_GROUP_ID
 * here first); EXTRA_FLAG 1000 gives RESULT_OK.
 */
@ContentView(R.layout.activity_additional_comments)
public class AdditionalCommentsActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    /**
     * The order matters: a title's index i gives the result code 1008 + i in finishWithResult.
     */
    private static final int[] TITLES = {R.string.str_doctor_add_case, R.string.str_ys_suggest, R.string.str_zj_suggest,
            R.string.str_fz_suggest};
    /**
     * Tags that pair each request with its branch in loadFinish.
     */
    private static final int LABLES = 1, VOICE = 2, IMAGES = 3, SUPPLY = 4;

    @ViewInject(R.id.et_content)
    private EditText etContent;
    @ViewInject(R.id.ll_recons)
    private View llRecons;
    @ViewInject(R.id.cb_further)
    private CheckBox cbFurther;
    @ViewInject(R.id.tv_date)
    private TextView tvDate;
    @ViewInject(R.id.ll_lables)
    private LinearLayout llLables;
    @ViewInject(R.id.gv_images)
    private GridView gvImages;
    @ViewInject(R.id.layout_voice_play)
    private ExpertVoiceView voiceView;
    @ViewInject(R.id.voice_recorder)
    private EaseVoiceRecorderView recorder;

    /**
     * A string resource id: it picks the screen title, which parts are shown and the result code.
     */
    private int title;
    private String recordId, date;
    /**
     * voice is the note that is shown and returned; recording is held between the recorder
     * callback and its upload answer.
     */
    private VoiceEntity voice, recording;
    /**
     * The labels passed in; they pre-tick the boxes and stand in for the selection until the
     * server's list arrives.
     */
    private List<TagsBean> lables;
    private final List<CheckBox> boxes = new ArrayList<>();
    private CaseImageAdapter images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // With no EXTRA_TITLE the screen acts as the doctor's supplement.
        title = in.getIntExtra(UserConstant.EXTRA_TITLE, R.string.str_doctor_add_case);
        setTitle(getString(title));
        setTitleRightText(R.string.finish);
        recordId = in.getStringExtra(UserConstant.EXTRA_RECORD_ID);
        etContent.setText(in.getStringExtra(UserConstant.EXTRA_CONTENT));
        showVoice((VoiceEntity) in.getSerializableExtra(UserConstant.EXTRA_OBJECT));
        lables = (List<TagsBean>) in.getSerializableExtra(UserConstant.EXTRA_KEY);
        if (title == R.string.str_ys_suggest || title == R.string.str_fz_suggest) {
            llRecons.setVisibility(View.VISIBLE);
            // A missing EXTRA_FURTHER counts as 1, so the reminder starts ticked.
            cbFurther.setChecked(in.getIntExtra(UserConstant.EXTRA_FURTHER, 1) == 1);
            date = in.getStringExtra(UserConstant.EXTRA_DATE);
            tvDate.setText(TimeUtils.strToStrDate(date));
            tvDate.setOnClickListener(v -> pickDate());
        }
        if (title != R.string.str_doctor_add_case) {
            // The supplement has no labels, so the list is queried for the other titles only.
            CaseHistoryReq.getInstance(this).queryLables(CaseHistoryPresenterImpl.answer(this, LABLES));
        }
        if (title == R.string.str_zj_suggest) {
            // The grid holds at most 3 pictures and starts from the comma-joined URLs given in
            // EXTRA_IMAGE.
            images = new CaseImageAdapter(this, 3);
            images.setType(CaseImageAdapter.Type.EDIT);
            for (String url : MedicalUtils.splitStrToArr(in.getStringExtra(UserConstant.EXTRA_IMAGE))) {
                images.add(new ImageBean(url));
            }
            gvImages.setAdapter(images);
            gvImages.setOnItemClickListener(this);
            gvImages.setVisibility(View.VISIBLE);
        }
        // The voice view handles its own taps.
        voiceView.setOnClickListener(voiceView);
        // The recording counts once the server has stored it: the senders need its URL.
        recorder.setCallback((path, seconds) -> {
            recording = new VoiceEntity();
            recording.setLocalUrl(path);
            recording.setLength(seconds);
            recording.setDate(TimeUtils.getStringDateShort());
            // The recording is uploaded under VOICE; it replaces the shown voice only when
            // loadFinish gets the URL.
            new CaseHistoryPresenterImpl(this, this).upDataVoice(VOICE, path, in.getStringExtra(UserConstant.EXTRA_GROUP_ID));
        });
    }

    private void showVoice(VoiceEntity entity) {
        voice = entity;
        // A null entry hides the player and also clears voice, so the result and the save send no
        // voice.
        voiceView.setVisibility(entity == null ? View.GONE : View.VISIBLE);
        if (entity != null) {
            voiceView.setVoiceEntity(entity);
        }
    }

    private void pickDate() {
        final Calendar c = Calendar.getInstance();
        // The dialog opens on today's date; the picked month is zero-based, as Calendar expects.
        new DatePickerDialog(this, (DatePicker view, int y, int m, int d) -> {
            c.clear();
            // clear() resets the seconds and milliseconds, so the picked day is stored as exactly
            // 09:00:00.000 local time, in milliseconds.
            c.set(y, m, d, 9, 0);
            date = String.valueOf(c.getTimeInMillis());
            tvDate.setText(TimeUtils.strToStrDate(date));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell just after the pictures is the add cell. With 1 picture, position 1 asks the
        // selector for up to 2 more.
        if (position == images.getSuperCount()) {
            startActivityForResult(new Intent(this, MultiImageSelectorActivity.class)
                    .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 3 - images.getSuperCount()), 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            // Sends the URLs already in the grid together with the newly picked paths. The IMAGES
            // answer then replaces the grid with the server's list.
            new UpLoadPresenterImpl(this, this).upDataCaseHistoryImages(IMAGES, 0, Account.getUserId(), recordId, "5",
                    images.getImageUrls(), data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
        }
    }

    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        if (what == LABLES) {
            for (TagsBean tag : (List<TagsBean>) result) {
                CheckBox box = new CheckBox(this);
                box.setText(tag.name);
                box.setTag(tag);
                if (lables != null) {
                    for (TagsBean chosen : lables) {
                        // The OR keeps a box ticked once any given label matches, so later labels
                        // with other ids don't untick it.
                        box.setChecked(box.isChecked() || tag.id.equals(chosen.id));
                    }
                }
                boxes.add(box);
                llLables.addView(box);
            }
        } else if (what == VOICE) {
            recording.setRemoteUrl(((UpDataVoiceResp) result).url);
            // The recording becomes voice, now with its remote URL, ready for saving.
            showVoice(recording);
        } else if (what == IMAGES) {
            images.clear();
            for (String url : ((UpLoadImagesResp) result).getImgs()) {
                images.add(new ImageBean(url));
            }
        } else if (what == SUPPLY) {
            finishWithResult();
        }
    }

    @Override
    protected void onTitleRightPressed() {
        // Flag 1000 skips the server save for both savable titles and returns the data straight
        // away.
        if (title == R.string.str_doctor_add_case && getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0) != 1000) {
            CaseHistoryReq.getInstance(this).doctorSupply(Account.getUserId(), recordId, content(),
                    voice == null ? "" : voice.getRemoteUrl(), voice == null ? "" : String.valueOf(voice.getLength()),
                    CaseHistoryPresenterImpl.answer(this, SUPPLY));
        } else if (title == R.string.str_fz_suggest && getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0) != 1000) {
            // The date is converted before it is sent; it goes with the ticked label ids and "1"
            // or "0" for the reminder. The answer comes back as SUPPLY.
            CaseHistoryReq.getInstance(this).doctorRecons(Account.getUserId(), TimeUtils.strToStrTime(date), content(),
                    voice == null ? "" : voice.getRemoteUrl(), voice == null ? "" : String.valueOf(voice.getLength()),
                    getIntent().getStringExtra(UserConstant.EXTRA_GROUP_ID), CaseTagView.getLableIds(chosen()),
                    cbFurther.isChecked() ? "1" : "0", false, CaseHistoryPresenterImpl.answer(this, SUPPLY));
        } else {
            // 复诊提醒 and 专家意见 have no save here; their pictures were already uploaded as they were
            // added.
            finishWithResult();
        }
    }

    private String content() {
        // Surrounding whitespace is dropped, so text of only spaces is sent as empty.
        return etContent.getText().toString().trim();
    }

    /** The ticked labels; the given ones while the server's list has not come. */
    private ArrayList<TagsBean> chosen() {
        ArrayList<TagsBean> chosen = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                chosen.add((TagsBean) box.getTag());
            }
        }
        // Once boxes exist, the ticked ones win, even when none are ticked.
        return boxes.isEmpty() && lables != null ? new ArrayList<>(lables) : chosen;
    }

    private void finishWithResult() {
        Intent data = new Intent().putExtra(UserConstant.EXTRA_CONTENT, content())
                .putExtra(UserConstant.EXTRA_OBJECT, voice)
                .putExtra(UserConstant.EXTRA_KEY, chosen())
                .putExtra(UserConstant.EXTRA_DATE, date)
                .putExtra(UserConstant.EXTRA_FURTHER, cbFurther.isChecked() ? 1 : 0);
        // Only the expert opinion has a picture grid; for it the URLs are joined into one string.
        if (images != null) {
            data.putExtra(UserConstant.EXTRA_IMAGE, ImageUtil.beanlistConverterStringNo(images.getAll()));
        }
        int code = RESULT_OK;
        // Flag 1000 skips the search, so the code stays RESULT_OK; otherwise str_zj_suggest at
        // index 2 gives 1010. A title outside TITLES also leaves RESULT_OK.
        for (int i = 0; i < TITLES.length && getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0) != 1000; i++) {
            if (TITLES[i] == title) {
                code = 1008 + i;
            }
        }
        setResult(code, data);
        finish();
    }
}
