/*
 * Decodes the picture at the "PATH" extra once in onCreate and shows it. The title bar's 确定 button
 * cuts the largest centred square out of that bitmap, writes it to the portrait folder and closes
 * with the file path as the result.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import cn.com.lorravel.common.utils.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the picture at the extra "PATH"; "确定" crops it to its centred square, saves it as a JPG and
 * returns the file's path as "image_url" with RESULT_OK.
 */
public class CropImageActivity extends BaseSwipeBackActivity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the path is missing or the file cannot be decoded; the button checks this first.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("PATH"));
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(bitmap);
        setContentView(iv);
        setTitle("裁剪头像");
        setTitleRightText("确定");
    }

    @Override
    protected void onTitleRightPressed() {
        if (bitmap == null) {
            showToastShort("图片无法读取");
            return;
        }
        // For an 800×600 picture, size is 600 and the offsets are (800−600)/2 = 100 and 0, which
        // keeps the middle 600×600.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // The time in the name gives each crop its own file instead of overwriting an earlier one.
        File file = new File(Config.getPublicDir(Config.DIR_PORTRAIT), "crop" + System.currentTimeMillis() + Config.FILE_NAME_EXTENSION_IMAGE_JPG);
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure the screen stays open and no result is set.
            showToastShort("图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image_url", file.getPath()));
        finish();
    }
}
