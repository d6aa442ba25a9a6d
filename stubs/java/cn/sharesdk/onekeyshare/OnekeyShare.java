// Plain stand-in for ShareSDK's one-key share panel (no sharing service here): show() shares
// nothing; it keeps the parameters in lastShared.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    /** The parameters of the last show(), under the setters' names ("title", "titleUrl", ...). */
    public static Map<String, Object> lastShared;

    private final HashMap<String, Object> mParams = new HashMap<>();

    public void setTitle(String title) { mParams.put("title", title); }

    public void setTitleUrl(String titleUrl) { mParams.put("titleUrl", titleUrl); }

    public void setText(String text) { mParams.put("text", text); }

    public void setImageUrl(String imageUrl) { mParams.put("imageUrl", imageUrl); }

    public void setUrl(String url) { mParams.put("url", url); }

    public void show(Context context) {
        lastShared = new HashMap<>(mParams);
    }
}
