package cn.com.lorravel.common.interactor;

import android.content.Intent;

/**
 * Takes a photo or picks one from the album; the picture's path reaches the listener.
 */
public interface PictureInteractor {
    void photograph(int eventTag);

    void picture(int eventTag);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
