/*
 * onTouchEvent drives one MediaRecorder field. A press creates and starts it and stamps the start
 * time; a release or cancel stops it, releases it and clears the field. A null recorder means
 * nothing is recording, so a release after a refused permission or a failed start passes silently.
 */
package cn.com.lorravel.common.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Hold to record a voice note (once the app may use the microphone): pressing starts recording an
 * AMR file in the cache folder, letting go ends it and hands the file and its length in whole
 * seconds to the callback; a cancelled touch drops it.
 */
public class EaseVoiceRecorderView extends TextView {
    public interface Callback {
        void onVoiceRecordComplete(String path, int seconds);
    }

    private MediaRecorder recorder;
    private String path;
    private long start;
    private Callback callback;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("按住 说话");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecording(event.getAction() == MotionEvent.ACTION_UP);
        }
        // Returning true claims the whole gesture; without it the view would not receive the
        // matching up or cancel.
        return true;
    }

    private void startRecording() {
        // Without the permission, this press only sends the request, and only from an Activity,
        // and records nothing. The user must press again once the permission is granted.
        if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
            return;
        }
        recorder = new MediaRecorder();
        try {
            path = File.createTempFile("voice", ".amr", getContext().getCacheDir()).getPath();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            start = SystemClock.elapsedRealtime();
            setText("松开 结束");
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording(boolean keep) {
        if (recorder == null) {
            return;
        }
        // Rounds up to whole seconds: 1001 ms gives 2 and 1000 ms gives 1. 0 ms gives 0, which
        // Math.max below lifts to 1.
        int seconds = (int) ((SystemClock.elapsedRealtime() - start + 999) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no audio was captured, as on a very short press, so such a
            // recording is not handed on.
            keep = false;
        }
        recorder.release();
        recorder = null;
        setText("按住 说话");
        if (keep && callback != null) {
            callback.onVoiceRecordComplete(path, Math.max(seconds, 1));
        }
    }
}
