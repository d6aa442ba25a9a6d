/*
 * Tests for the form that books one of the doctor's experts for a patient, and for the two QR code
 * pages. The first test fills the form and checks that it refuses to submit without an expert. It
 * then picks an expert from the dialog and a picture from the grid, and checks the request kept in
 * the vip.requests table, including the picture's address. The second removes a picture file
 * before submitting and expects a failure toast, an open form and no stored request. The third
 * tells the two QR pages apart by the colour of one pixel.
 */
package cn.com.lorravel.home;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.testing.AppTest;
import stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 帮患者预约专家 (a service request for one of the doctor's experts) and the apps' QR codes. */
public class ServiceRequestTest extends AppTest {

    @Test
    public void requestWithAnExpertAndAPictureIsKeptOnTheServer() throws Exception {
        signIn("13800000001");
        Activity form = openFromHome("帮患者预约专家");
        // Values and view ids are paired by index: name, age, illness and need.
        String[] fields = {"李四", "52", "肝硬化三年", "评估手术"};
        int[] ids = {R.id.et_name, R.id.et_age, R.id.et_illnessDes, R.id.et_cureNeed};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(fields[i]);
        }
        form.findViewById(R.id.rb_female).performClick();
        click(form.findViewById(R.id.tv_base_title_right));
        // Even with every field filled, submitting without an expert only gives a toast.
        assertEquals("请选择专家", toast());

        click(form.findViewById(R.id.tv_expert));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog experts = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Each dialog item is the expert's name and hospital joined by two spaces; item 1 is then
        // chosen, and its name must show on the form.
        assertEquals("陈志明  大学附属医院", experts.getItems()[0].toString());
        experts.clickOnItem(1);
        shown(form, "赵立新");

        GridView grid = form.findViewById(R.id.gv_publish);
        // Tapping cell 0 of the grid starts picking a picture; afterwards the adapter counts two
        // entries, while the kept request carries one image.
        grid.performItemClick(null, 0, 0);
        pickPicture(form);
        assertEquals(2, grid.getAdapter().getCount());

        click(form.findViewById(R.id.tv_base_title_right));
        waitFor(form::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject kept = Store.table("vip.requests").get(0);
        // Keys and expected values pair by index: the chosen gender is stored as 女, DoctorId is
        // the signed-in doctor 1001, and ExpertId 1004 is the expert chosen in the dialog.
        String[] keys = {"PatientName", "Age", "Description", "Need", "Gender", "DoctorId", "DoctorName", "ExpertId", "ExpertName"};
        String[] values = {"李四", "52", "肝硬化三年", "评估手术", "女", "1001", "王建国", "1004", "赵立新"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], kept.get(keys[i]).getAsString());
        }
        assertEquals(1, kept.getAsJsonArray("Images").size());
        // The picture is kept as an address under the server's files/ path, not as local data.
        assertTrue(kept.getAsJsonArray("Images").get(0).getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void pictureGoneBeforeSubmitIsToldAndNothingIsSent() throws Exception {
        signIn("13800000001");
        Activity form = openFromHome("帮患者预约专家");
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        click(form.findViewById(R.id.tv_expert));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((GridView) form.findViewById(R.id.gv_publish)).performItemClick(null, 0, 0);
        pickPicture(form);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no picture
        // The test expects deleting this file to make the submit fail with the network-failure
        // message, leaving the form open and vip.requests empty.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "scan.png").delete();
        click(form.findViewById(R.id.tv_base_title_right));
        waitFor(() -> "网络连接失败，请稍后再试".equals(toast()));
        assertFalse(form.isFinishing());
        assertTrue(Store.table("vip.requests").isEmpty());
    }

    @Test
    public void eachQrCodeShowsAPictureOfItsOwnColour() {
        assertNotEquals(codeColour("医生端二维码"), codeColour("患者端二维码"));
    }

    /**
     * Opens the entry from the home, waits for its title text, then reads pixel (0, 0) of the
     * bitmap in the first child of fl_base_content; the casts fail if that child is not an
     * ImageView holding a BitmapDrawable.
     */
    private int codeColour(String entry) {
        Activity codes = shown(openFromHome(entry), entry);
        ImageView code = (ImageView) ((ViewGroup) codes.findViewById(R.id.fl_base_content)).getChildAt(0);
        return ((BitmapDrawable) code.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
