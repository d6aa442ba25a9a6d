/*
 * setVoiceEntity stores the voice and fills the length and date texts. onClick plays the voice
 * through the XMediaPlayer instance and drives the speaker animation from the play result and the
 * completion callback. The animation loops three frames of 300 ms each until stopAnimation resets
 * it to the first frame.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;

/**
 * A voice note: a speaker that moves while it plays, its length and its date. With a voice set,
 * onClick plays it (the recorded file if there is one, else its URL).
 */
public class ExpertVoiceView extends LinearLayout implements View.OnClickListener {
    private final AnimationDrawable speaker = new AnimationDrawable();
    private final TextView tvTime, tvDate;
    private VoiceEntity voice;

    public ExpertVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int id : new int[]{R.drawable.talk1, R.drawable.talk2, R.drawable.talk3}) {
            speaker.addFrame(getResources().getDrawable(id), 300);
        }
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(speaker);
        addView(icon);
        tvTime = new TextView(context);
        tvTime.setPadding(20, 0, 20, 0);
        addView(tvTime);
        tvDate = new TextView(context);
        addView(tvDate);
    }

    public void setDate(String date) {
        tvDate.setText(date);
    }

    public void setTime(String time) {
        tvTime.setText(time);
    }

    /**
     * voice must not be null, since its date is read at once.
     */
    public void setVoiceEntity(VoiceEntity voice) {
        this.voice = voice;
        setDate(voice.getDate());
        setTime(CommonUtils.getMin(voice.getLength()));
    }

    public void showAnimation() {
        speaker.start();
    }

    public void stopAnimation() {
        speaker.stop();
        speaker.selectDrawable(0);
    }

    /**
     * Runs only when a caller registers this view as a click listener; the constructor does not.
     * Without a voice set, a tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if (voice == null) {
            return;
        }
        XMediaPlayer player = XMediaPlayer.getInstance();
        // Resetting first keeps a replay from starting mid-cycle, and the animation restarts only
        // if playRemPath reports success.
        stopAnimation();
        if (player.playRemPath(TextUtils.isEmpty(voice.getLocalUrl()) ? voice.getRemoteUrl() : voice.getLocalUrl())) {
            showAnimation();
        }
        // The completion listener is set on each tap, so the animation stops when this playback
        // ends.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnimation();
            }
        });
    }
}
