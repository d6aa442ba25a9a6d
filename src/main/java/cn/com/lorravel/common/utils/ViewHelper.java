/*
 * Passes straight through to View's own translationY getter and setter.
 */
package cn.com.lorravel.common.utils;

import android.view.View;

/**
 * A view's vertical translation.
 */
public class ViewHelper {
    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }
}
