package cn.com.lorravel.common.presenter;

import android.content.Intent;

/**
 * A picture from the camera or the album: its local path reaches the view under the given code.
 * The screen passes its onActivityResult on.
 */
public interface PicturePresenter {
    void picture(int what);

    void photograph(int what);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
