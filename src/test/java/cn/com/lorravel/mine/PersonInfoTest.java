/*
 * Edits the signed-in doctor's profile on the 个人信息 screen and checks each change twice: in the
 * screen's row and in doctor 1001's record in the stub store. Text fields go through
 * EditInfoActivity. The area goes through the province and city lists, and the hospital through
 * ProvinceChoiceActivity, with AddHospitalActivity for a new one. The avatar goes through the
 * camera or album intent and CropImageActivity. Results travel back one screen at a time with
 * back, which waits for the finish, hands over the result and resumes the caller.
 */
package cn.com.lorravel.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CityListActivity;
import cn.com.lorravel.common.activity.CropImageActivity;
import cn.com.lorravel.common.activity.ProvinceListActivity;
import cn.com.lorravel.doctor.activity.AddHospitalActivity;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.EditInfoActivity;
import cn.com.lorravel.doctor.activity.PersonInfoActivity;
import cn.com.lorravel.doctor.activity.ProvinceChoiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息, from 医生资质认证 on the home page: the signed-in doctor, edited field by field. */
public class PersonInfoTest extends MineTest {

    /**
     * Every test starts only once the name row shows the loaded 王建国.
     */
    private PersonInfoActivity open() {
        signIn("13800000001");
        DoctorAuthenticateActivity hub = fromHome("医生资质认证");
        click(withText(hub, "个人信息"));
        PersonInfoActivity p = next(hub);
        waitFor(() -> "王建国".equals(middle(p, R.id.in_root_name)));
        return p;
    }

    /** Taps the hospital row, then the province and its city of this name: the city's hospitals show. */
    private ProvinceChoiceActivity hospitals(PersonInfoActivity p, String city) {
        // One list serves each level: the first tap on the name selects the province, the second
        // selects the city of the same name, after which the list holds that city's hospitals.
        click(p.findViewById(R.id.in_root_hospital));
        ProvinceChoiceActivity choice = next(p);
        tap(choice.findViewById(R.id.lv_province_city), city);
        tap(choice.findViewById(R.id.lv_province_city), city);
        return choice;
    }

    /**
     * Reads a field of doctor 1001's record in the stub store as a string.
     */
    private static String server(String key) {
        return Store.doctor("1001").get(key).getAsString();
    }

    /** The row shows the value, and the server keeps it under the key. */
    private static void shows(PersonInfoActivity p, int rowId, String key, String value) {
        // Row and server value are joined so one assertion reports both; for 王建华 it expects "王建华
        // 王建华".
        assertEquals(value + " " + value, middle(p, rowId) + " " + server(key));
    }

    /** Types the text into the editor and saves it. */
    private void save(EditInfoActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.et_edit_info)).setText(text);
        click(editor.findViewById(R.id.tv_base_title_right));
    }

    @Test
    public void editsNameAndGenderThroughTheEditor() {
        PersonInfoActivity p = open();
        assertEquals("男 上海市 徐汇区 市第一人民医院 主治医师", middle(p, R.id.in_root_gender) + " " + middle(p, R.id.in_root_city)
                + " " + middle(p, R.id.in_root_hospital) + " " + middle(p, R.id.in_root_title));

        click(p.findViewById(R.id.in_root_name));
        EditInfoActivity editor = next(p);
        // The editor is titled after the field and opens holding its current value.
        assertEquals("姓名 王建国", editor.getTitle() + " " + text(editor, R.id.et_edit_info));
        save(editor, " "); // an empty name is refused and the editor stays open
        // A lone space counts as empty, so the refusal is expected here too.
        waitFor(() -> "内容不能为空".equals(toast()));
        assertFalse(editor.isFinishing());
        save(editor, "王建华");
        // back waits for the saved editor to finish, then passes its result and resumes p before
        // the row is read.
        back(editor, p);
        shows(p, R.id.in_root_name, "Name", "王建华");

        // Gender uses the same free-text editor; 女 is typed, not picked.
        click(p.findViewById(R.id.in_root_gender));
        editor = next(p);
        save(editor, "女");
        back(editor, p);
        shows(p, R.id.in_root_gender, "Gender", "女");
    }

    @Test
    public void choosesTheAreaFromProvinceAndCity() {
        PersonInfoActivity p = open();
        click(p.findViewById(R.id.in_root_city));
        EditInfoActivity editor = next(p);
        // btn_choose_area opens the province list with the editor as its caller.
        click(editor.findViewById(R.id.btn_choose_area));
        ProvinceListActivity provinces = next(editor);
        ListView list = provinces.findViewById(R.id.lv_province_city);
        // The four provinces must be loaded before tap can find 江苏省.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        tap(list, "江苏省");
        CityListActivity cities = next(provinces);
        tap(cities.findViewById(R.id.lv_province_city), "南京市");
        // Choosing a city finishes both the city list and the province list, without back.
        assertTrue(cities.isFinishing() && provinces.isFinishing());
        // The editor is resumed by hand before its text is read.
        resume(editor);
        assertEquals("江苏省南京市", text(editor, R.id.et_edit_info));
        // Saving with the title button sends the chosen area as the Area value.
        click(editor.findViewById(R.id.tv_base_title_right));
        back(editor, p);
        shows(p, R.id.in_root_city, "Area", "江苏省南京市");
    }

    @Test
    public void choosesTheHospitalOfACity() {
        PersonInfoActivity p = open();
        ProvinceChoiceActivity choice = hospitals(p, "上海市");
        ListView list = choice.findViewById(R.id.lv_province_city);
        waitFor(() -> list.getAdapter().getCount() == 3); // two hospitals and "新增医院"
        tap(list, "市第二人民医院");
        // Picking a hospital finishes the choice screen, whose result goes straight to p.
        back(choice, p);
        shows(p, R.id.in_root_hospital, "Hospital", "市第二人民医院");
    }

    @Test
    public void addsAHospitalByName() {
        PersonInfoActivity p = open();
        ProvinceChoiceActivity choice = hospitals(p, "北京市");
        // 新增医院 is a row of the list like the hospitals, and it opens AddHospitalActivity.
        tap(choice.findViewById(R.id.lv_province_city), "新增医院");
        AddHospitalActivity add = next(choice);
        click(add.findViewById(R.id.add_ok)); // nothing typed
        // An empty name keeps AddHospitalActivity open and shows this toast.
        assertEquals("添加的地址不能为空！", toast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.add_edite)).setText("北京协和医院");
        click(add.findViewById(R.id.add_ok));
        // Two steps back: the new name goes to the choice screen, which passes it on to p.
        back(add, choice);
        back(choice, p);
        shows(p, R.id.in_root_hospital, "Hospital", "北京协和医院");
    }

    @Test
    public void changesTheAvatarFromTheAlbumAndIgnoresACancelledPhoto() throws Exception {
        PersonInfoActivity p = open();
        // External storage is reported as mounted before the avatar dialog is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(p.findViewById(R.id.rl_root_avatar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo));
        Intent camera = shadowOf(p).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture returns with no data, and the null check below shows that no crop is
        // started.
        shadowOf(p).receiveResult(camera, Activity.RESULT_CANCELED, null);
        idle();
        assertNull("no crop of a photo never taken", shadowOf(p).getNextStartedActivity());

        click(p.findViewById(R.id.rl_root_avatar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo));
        Intent album = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // An 80 by 60 PNG is written to the cache directory, so the returned file URI points at a
        // real, decodable image.
        File picture = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album result carries a file URI; p passes its path on to the crop screen as the PATH
        // extra.
        shadowOf(p).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropImageActivity crop = next(p);
        assertEquals(picture.getPath(), crop.getIntent().getStringExtra("PATH"));
        click(crop.findViewById(R.id.tv_base_title_right));
        // After the crop, back hands the result to p; the upload ends with a .jpg name in
        // FansFace, which is waited for.
        back(crop, p);
        waitFor(() -> server("FansFace").endsWith(".jpg"));
    }
}
