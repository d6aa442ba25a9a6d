/*
 * Plays the video at the "url" extra full screen in a GSY player with its title and back controls
 * hidden. The fullscreen button rotates the screen through OrientationUtils. The hardware back key
 * and the title back both go to ExitPlay. In landscape, ExitPlay first rotates back. In portrait
 * it needs a second press within two seconds. Playback pauses in onPause, and onDestroy releases
 * the orientation listener and every player.
 */
package cn.com.lorravel.common.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.com.lorravel.common.R;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayActivity extends BaseActivity {
    public static final String TRANSITION = "TRANSITION";

    OrientationUtils orientationUtils;
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * Replaced by the "url" extra in onCreate before init() hands it to the player.
     */
    private String path = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("url");
        MobclickAgent.onEvent(this, "播放视频");
        requestWindowNoTitle(true);
        setContentView(R.layout.video_play_activity);
        // Window flags hide the status bar so the player fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.videoplayer);
        init();
    }

    /**
     * Starting at 0 makes the first back press always show the toast, since the current time minus
     * 0 far exceeds 2000.
     */
    private long exitTime = 0;

    private void init() {
        videoPlayer.setUp(path, true, "");//设置播放地址
        videoPlayer.getTitleTextView().setVisibility(View.GONE);//隐藏标题控件
        videoPlayer.getBackButton().setVisibility(View.GONE);//隐藏返回控件

        // ExitPlay reads this object, so it must exist before back can be pressed; it is created
        // here, during onCreate.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏图标点击事件监听
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.setIsTouchWiget(true);

        videoPlayer.startPlayLogic();//设置开始播放视频
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();//onVideoPause可实现当应用退入后台时，暂停播放视频
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Static release of all GSY players, not just this one.
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
    	ExitPlay();
    }

    @Override
	protected void onTitleBackPressed() {
    	ExitPlay();
	}
    
    
    public void ExitPlay(){
    	// In fullscreen, back first turns the screen back to portrait through the same click as
    	// the fullscreen button.
    	if(orientationUtils.getScreenType()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){ //横屏
    		videoPlayer.getFullscreenButton().performClick();
    	}else{
    		// In portrait, a second press within 2000 ms exits. Presses at t=0 and t=1500 ms
    		// exit. Presses at t=0 and t=2500 ms show the toast again and restart the window.
    		if (System.currentTimeMillis()-exitTime > 2000) {
    			showToastShort("再按一次退出播放");
    			exitTime=System.currentTimeMillis();
    		}else{
    			videoPlayer.setStandardVideoAllCallBack(null);
    			GSYVideoPlayer.releaseAllVideos();
    			finish();
    		}
    	}
    }
}
