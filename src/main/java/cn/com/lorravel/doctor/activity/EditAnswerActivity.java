/*
 * onCreate copies the caller's extras into the views and fields. onClick then dispatches each tap:
 * to a date picker, or to starting or stopping a recording. A non-null recorder means a recording
 * is running, and recordButton remembers which button started it. stopRecording stores the new
 * voice in its slot and starts an upload. The uploading counter goes up for each upload and down
 * in loadFinish or showError. onTitleRightPressed refuses while anything is still recording or
 * uploading, then returns every field in one Intent.
 */
package cn.com.lorravel.doctor.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpDataVoiceResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.widget.ExpertVoiceView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * The editor of a case's answer (EXTRA_TITLE str_answer, result 1001), follow-up answer (str_zanswer,
 * 1002) or revisit suggestion alone (str_ys_suggest, 1003): text and a recorded voice, and for the answer
 * and the revisit whether the patient comes back, on which day, with what advice and voice. A recorded
 * voice is uploaded at once, so that the case screen can send its URL.
 */
@ContentView(R.layout.activity_edit_answer)
public class EditAnswerActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    @ViewInject(R.id.ll_answer)
    private View layoutAnswer;
    @ViewInject(R.id.et_answer)
    private EditText etAnswer;
    @ViewInject(R.id.btn_record_answer)
    private Button btnRecordAnswer;
    @ViewInject(R.id.voice_answer)
    private ExpertVoiceView answerView;
    @ViewInject(R.id.ll_recons)
    private View layoutRecons;
    @ViewInject(R.id.cb_recons)
    private CheckBox cbRecons;
    @ViewInject(R.id.tv_recons_date)
    private TextView tvDate;
    @ViewInject(R.id.et_recons_suggest)
    private EditText etSuggest;
    @ViewInject(R.id.btn_record_recons)
    private Button btnRecordRecons;
    @ViewInject(R.id.voice_recons)
    private ExpertVoiceView reconsView;

    private int resultCode;
    private VoiceEntity answerVoice, reconsVoice;
    /** The revisit day as a timestamp. */
    private String date;
    private String consNumber;
    private CaseHistoryPresenterImpl presenter;
    private MediaRecorder recorder;
    private Button recordButton;
    private File recording;
    private long recordStart;
    private int uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int title = intent.getIntExtra(UserConstant.EXTRA_TITLE, R.string.str_answer);
        setTitle(title);
        setTitleRightText("完成");
        // Any title other than str_answer or str_zanswer falls to 1003. For example, str_zanswer
        // gives 1002, which shows the answer section and hides the revisit section on the next two
        // lines.
        resultCode = title == R.string.str_answer ? 1001 : title == R.string.str_zanswer ? 1002 : 1003;
        layoutAnswer.setVisibility(resultCode == 1003 ? View.GONE : View.VISIBLE);
        layoutRecons.setVisibility(resultCode == 1002 ? View.GONE : View.VISIBLE);
        etAnswer.setText(intent.getStringExtra(UserConstant.EXTRA_CONTENT));
        etSuggest.setText(intent.getStringExtra(UserConstant.EXTRA_EDIT));
        // A missing EXTRA_FURTHER counts as 1, so the checkbox starts checked.
        cbRecons.setChecked(intent.getIntExtra(UserConstant.EXTRA_FURTHER, 1) == 1);
        date = intent.getStringExtra(UserConstant.EXTRA_DATE);
        tvDate.setText(TimeUtils.strToStrDate(date));
        answerVoice = (VoiceEntity) intent.getSerializableExtra(UserConstant.EXTRA_VOICE_ENTITY);
        reconsVoice = (VoiceEntity) intent.getSerializableExtra(UserConstant.EXTRA_VOICE);
        showVoice(answerView, answerVoice);
        showVoice(reconsView, reconsVoice);
        CaseHistoryLookBean bean = (CaseHistoryLookBean) intent.getSerializableExtra(UserConstant.EXTRA_OBJECT);
        // With no case bean, consNumber stays null and is still passed to every voice upload.
        consNumber = bean == null ? null : bean.getConsNumber();
        presenter = new CaseHistoryPresenterImpl(this, this);
        tvDate.setOnClickListener(this);
        btnRecordAnswer.setOnClickListener(this);
        btnRecordRecons.setOnClickListener(this);
        // Each voice view is its own listener, so taps on it never reach this activity's onClick
        // and never start or stop a recording.
        answerView.setOnClickListener(answerView);
        reconsView.setOnClickListener(reconsView);
    }

    private void showVoice(ExpertVoiceView view, VoiceEntity voice) {
        view.setVisibility(voice == null ? View.GONE : View.VISIBLE);
        if (voice != null) {
            view.setVoiceEntity(voice);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date text and the two record buttons are given this listener, which is why the
        // later branches can cast the view to Button.
        if (v == tvDate) {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Calendar chosen = Calendar.getInstance();
                    // clear() zeroes the time-of-day fields, so the stored timestamp is midnight
                    // of the chosen day in the default time zone rather than that day at the
                    // current time. The month is 0-based in both DatePicker and Calendar, so it
                    // passes straight through.
                    chosen.clear();
                    chosen.set(year, month, day);
                    date = String.valueOf(chosen.getTimeInMillis());
                    tvDate.setText(TimeUtils.strToStrDate(date));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (recorder == null) {
            startRecording((Button) v);
        } else if (v == recordButton) {
            stopRecording();
        }
    }

    private void startRecording(Button button) {
        // Without RECORD_AUDIO this tap only asks for it and starts nothing; a later tap records
        // once the permission is granted.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        try {
            // Each recording gets its own new temp file in the cache dir, so a second recording
            // does not overwrite the first one's path.
            recording = File.createTempFile("voice", ".amr", getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Resetting recorder to null lets the next tap try again. recordButton and recordStart
            // are set only after start() succeeds.
            recorder = null;
            showToastShort("无法录音");
            return;
        }
        recordStart = System.currentTimeMillis();
        recordButton = button;
        button.setText("停止录音");
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        recordButton.setText("录音");
        long now = System.currentTimeMillis();
        VoiceEntity voice = new VoiceEntity();
        voice.setLocalUrl(recording.getPath());
        // The length is whole seconds, truncated: a 2.9 s recording gives 2.
        voice.setLength((int) ((now - recordStart) / 1000));
        voice.setDate(TimeUtils.strToStrTime(String.valueOf(now)));
        // The slot is chosen by which button started the recording, not by which one stopped it.
        boolean answer = recordButton == btnRecordAnswer;
        if (answer) {
            answerVoice = voice;
        } else {
            reconsVoice = voice;
        }
        showVoice(answer ? answerView : reconsView, voice);
        uploading++;
        // The what code, 1 for the answer and 2 for the revisit, is how loadFinish later picks the
        // voice that receives the remote URL.
        presenter.upDataVoice(answer ? 1 : 2, voice.getLocalUrl(), consNumber);
    }

    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        // Any what other than 1 goes to reconsVoice, and the result is cast to UpDataVoiceResp
        // without a check.
        uploading--;
        (what == 1 ? answerVoice : reconsVoice).setRemoteUrl(((UpDataVoiceResp) result).url);
    }

    @Override
    public void showError(int what, String msg) {
        super.showError(what, msg);
        // Decrementing on failure keeps 完成 from staying blocked; that voice keeps only its local
        // path.
        uploading--;
    }

    @Override
    protected void onTitleRightPressed() {
        // This guard waits until the recorder is stopped and every upload has come back.
        if (recorder != null || uploading > 0) {
            showToastShort("语音上传中，请稍候");
            return;
        }
        // Every field goes back whatever the mode, hidden sections included, and EXTRA_KEY passes
        // through unchanged from the caller. The suggestion arrives as EXTRA_EDIT but returns as
        // EXTRA_END.
        setResult(resultCode, new Intent()
                .putExtra(UserConstant.EXTRA_CONTENT, etAnswer.getText().toString())
                .putExtra(UserConstant.EXTRA_VOICE_ENTITY, answerVoice)
                .putExtra(UserConstant.EXTRA_FURTHER, cbRecons.isChecked() ? 1 : 0)
                .putExtra(UserConstant.EXTRA_DATE, date)
                .putExtra(UserConstant.EXTRA_END, etSuggest.getText().toString())
                .putExtra(UserConstant.EXTRA_VOICE, reconsVoice)
                .putExtra(UserConstant.EXTRA_KEY, getIntent().getSerializableExtra(UserConstant.EXTRA_KEY)));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen mid-recording releases the recorder without stop(), and no voice is
        // kept.
        if (recorder != null) {
            recorder.release();
        }
        super.onDestroy();
    }
}
