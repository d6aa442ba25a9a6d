/*
 * Checks the app's start and records it. The launcher activity is resolved from the package
 * manager and started, and the test waits until loaded home text appears. The window is then
 * measured, laid out and drawn into a bitmap, which is written as a PNG, and the visible text is
 * printed.
 */
package cn.com.lorravel.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.lorravel.doctor.application.DoctorApplication;
import cn.com.lorravel.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The app's start: the stub server, DoctorApplication, then the launcher screen. Saves the screen as
 * a PNG (system property start.png, default target/app-start.png) and prints its visible text; the
 * README's start command runs this.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTest {

    @Test
    public void startsOnTheHomePage() throws Exception {
        assertTrue(app() instanceof DoctorApplication);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher class is looked up by name from the launch intent, so the test follows
        // whatever the manifest declares; the unchecked cast lets it be passed to start.
        Activity home = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        // 陈志明 comes from the loaded home data, so waiting for it means the lists are filled before
        // the text is captured.
        waitFor(() -> screenText(home.getWindow().getDecorView()).contains("陈志明"));
        String text = screenText(home.getWindow().getDecorView());
        assertTrue(text, text.contains("精彩视频") && text.contains("会诊专家") && text.contains("项目专家"));

        View root = home.getWindow().getDecorView();
        int w = home.getResources().getDisplayMetrics().widthPixels, h = home.getResources().getDisplayMetrics().heightPixels;
        // The window is measured at the display size, which is 720 by 1280 pixels for 360 by 640
        // dp at xhdpi, so the bitmap matches the screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/app-start.png"));
        // Creating the parent folders first keeps FileOutputStream from failing when the target
        // folder does not exist yet.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath() + "\nVisible text:\n" + text);
    }

}
