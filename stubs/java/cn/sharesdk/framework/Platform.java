// Plain stand-in for a ShareSDK platform (no sharing service here): share() sends nothing; it
// keeps the parameters in lastShared and reports completion to the listener, if one is set.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int ACTION_SHARE = 9;

    /** The parameters of the last share() on any platform, with "platform" added. */
    public static ShareParams lastShared;

    public interface PlatformActionListener {
        void onComplete(Platform platform, int action, HashMap<String, Object> result);
    }

    /** Share parameters, kept under the setters' names. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) { put("title", title); }

        public void setText(String text) { put("text", text); }

        public void setUrl(String url) { put("url", url); }

        public void setShareType(int shareType) { put("shareType", shareType); }

        public void setImageData(Bitmap imageData) { put("imageData", imageData); }
    }

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        params.put("platform", mName);
        lastShared = params;
        if (mListener != null) mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }
}
