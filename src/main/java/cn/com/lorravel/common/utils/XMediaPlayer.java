package cn.com.lorravel.common.utils;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

/**
 * The app's one voice player: plays a URL or a local file, and while it plays calls the runnable
 * every 300 ms on the image view, which animates the speaker.
 */
public class XMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener {
    public static XMediaPlayer player;
    private String path;
    private ImageView ivAudio;
    private XRunnable runnable;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (runnable != null && ivAudio != null && isPlaying()) {
                runnable.onRun();
                ivAudio.postDelayed(this, 300);
            }
        }
    };

    public interface XRunnable {
        void onRun();
    }

    public static XMediaPlayer getInstance() {
        if (player == null) {
            player = new XMediaPlayer();
        }
        return player;
    }

    private XMediaPlayer() {
        setOnPreparedListener(this);
    }

    public ImageView getIvAudio() {
        return ivAudio;
    }

    public void setIvAudio(ImageView ivAudio) {
        this.ivAudio = ivAudio;
    }

    public void setRunnable(XRunnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Plays the voice from its start; a second call for the voice that is playing stops it.
     * Returns whether it plays.
     */
    public boolean playRemPath(String path) {
        boolean again = path.equals(this.path) && isPlaying();
        reset();
        this.path = path;
        if (again) {
            return false;
        }
        try {
            setDataSource(path);
            prepareAsync();
            return true;
        } catch (Exception e) {
            Log.w("XMediaPlayer", "cannot play " + path, e);
            return false;
        }
    }

    public void play(String url) {
        playRemPath(url);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        start();
    }

    @Override
    public void start() {
        super.start();
        if (ivAudio != null) {
            ivAudio.removeCallbacks(tick);
            ivAudio.post(tick);
        }
    }

    /** Pauses only what plays, so it may be called at any time. */
    @Override
    public void pause() {
        if (isPlaying()) {
            super.pause();
        }
    }
}
