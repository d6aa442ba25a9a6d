package cn.com.lorravel.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AndroidTools {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void startActivityTel(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
