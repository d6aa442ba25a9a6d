/*
 * Compresses a picture file through chained calls: with(context) makes the compressor, load(file)
 * sets the source, and get writes the result. load must run before get, or the null file fails on
 * first use.
 */
package cn.com.lorravel.common.utils.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a picture before upload: the longer side to at most 1280 px, saved as JPEG at quality 60.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private File file;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    /**
     * Compresses into the app's cache folder.
     */
    public File get() throws IOException {
        // The millisecond timestamp in the name keeps repeated compressions of one source from
        // sharing a file.
        return get(new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + "_" + file.getName()));
    }

    public File get(File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. A 4000x3000 picture gives 4000, then
        // 2000, then 1000, so it decodes at a quarter of each side, about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        return target;
    }
}
