package cn.com.lorravel.common.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.JumpEvent;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lo.utils.PreferenceUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

/**
 * Starts what every screen needs: preferences, the signed-in account, the image loader, and the
 * opening of the screens that JumpEvents name.
 */
public class LiverApplication extends Application {

    public static LiverApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceUtil.init(this);
        Account.init(this);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
        EventBus.getDefault().register(this);
    }

    /**
     * Opens the screen that the event's type names, over the screen on top.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainThread(JumpEvent event) {
        Intent intent = event.getIntent();
        Class<?> target = getJumpTarget(intent.getIntExtra(UserConstant.EXTRA_TYPE, 0));
        if (target == null) {
            return;
        }
        intent.setClass(this, target);
        Activity top = BaseAppManager.getInstance().getForwardActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The screen that a jump type opens in this app, or null.
     */
    protected Class<?> getJumpTarget(int type) {
        return null;
    }

    /**
     * The app's picture folder, made on first use.
     */
    public File getAlbumDir() {
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "album");
        dir.mkdirs();
        return dir;
    }

    public void exit() {
        BaseAppManager.getInstance().exit(this);
    }
}
