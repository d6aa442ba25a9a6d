package cn.com.lorravel.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.lorravel.common.bean.ImageBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures through the image loader. A URL of only digits is a drawable id of the app, and a
 * path without a scheme is a local file.
 */
public class ImageUtil {

    public static void display(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url)) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(Integer.parseInt(url));
        } else {
            ImageLoader.getInstance().displayImage(uri(url), imageView);
        }
    }

    public static void displayGallyPic(String url, ImageView imageView) {
        display(url, imageView);
    }

    public static Bitmap getBitMap(String url) {
        return ImageLoader.getInstance().loadImageSync(uri(url));
    }

    public static void removeCache(String url) {
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
    }

    /**
     * The file path of a picture chosen in the system album.
     */
    public static String getImagePathByIntent(Activity activity, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The URLs joined by commas, with no comma at the end; "" for none. */
    public static String listConverterStringNo(List<String> urls) {
        return urls == null ? "" : TextUtils.join(",", urls);
    }

    /** The pictures' URLs joined by commas, with no comma at the end; "" for none. */
    public static String beanlistConverterStringNo(List<ImageBean> images) {
        List<String> urls = new ArrayList<>();
        if (images != null) {
            for (ImageBean image : images) {
                urls.add(image.getUrl());
            }
        }
        return listConverterStringNo(urls);
    }

    private static String uri(String url) {
        return url != null && url.startsWith("/") ? "file://" + url : url;
    }
}
