/*
 * Tests the offline patient record a doctor opens from a fan's page. Each field is edited in its
 * own editor screen, and the editor's result is handed back by hand. Every save is then checked in
 * the record stored on the stub server, fetched through record(), and on the screen. The visit
 * date and advice, with their tags, and the case images go through the same round trip: the picker
 * and gallery screens change the record, and the grid and the server's comma-joined image list
 * must agree.
 */
package cn.com.lorravel.offline;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.doctor.activity.AdditionalCommentsActivity;
import cn.com.lorravel.doctor.activity.EditInfoActivity;
import cn.com.lorravel.doctor.activity.PatientOfflineRecordActivity;
import cn.com.lorravel.testing.AppTest;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 线下患者档案: a record loaded; its fields, visit and case images edited and saved. */
public class PatientOfflineRecordTest extends AppTest {

    /** From the home: 我的, 门诊转换, the fan 小周 (P2001), whose page offers the doctor's offline record of him. */
    private PatientOfflineRecordActivity open() {
        // The fan list, the fan's page and the record button are each waited for by their text
        // before being tapped.
        signIn("13800000001");
        Activity fans = openFromMyMenu("门诊转换");
        tapText(shown(fans, "小周"), "小周");
        Activity user = shown(next(fans), "线下病历");
        tapText(user, "线下病历");
        PatientOfflineRecordActivity screen = next(user);
        // The name row shows 周明 once the record has loaded, so the caller can read every field
        // straight away.
        waitFor(() -> "周明".equals(content(screen, R.id.layout_name)));
        return screen;
    }

    /**
     * The rows are TextArrowViews, whose value sits apart from their label.
     */
    private static String content(Activity screen, int id) {
        return ((TextArrowView) screen.findViewById(id)).getContent();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The server's stored copy of record 101, read again on each call so that it reflects the
     * latest save.
     */
    private static JsonObject record() {
        return Store.find("clinic.records", "recordId", "101");
    }

    /** Hands the closed screen's result to the screen that started it. */
    private void returnTo(Activity caller, Activity done) {
        // Robolectric does not deliver results on its own, so once the screen finishes, its result
        // code and data are passed to the caller as onActivityResult would receive them.
        waitFor(done::isFinishing);
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void editsNameGenderAgeAndRemark() {
        PatientOfflineRecordActivity screen = open();
        assertEquals("13900000011 男 34", content(screen, R.id.layout_phone) + " " + content(screen, R.id.layout_gender)
                + " " + content(screen, R.id.layout_age));
        assertEquals("乙肝病毒携带五年", text(screen, R.id.tv_remark_content));

        // The three arrays run in parallel: row i opens the editor for the stored key i, which is
        // set to value i.
        int[] rows = {R.id.layout_name, R.id.layout_gender, R.id.layout_age, R.id.layout_remark};
        String[] keys = {"name", "gender", "age", "remark"}, values = {"周明明", "女", "35", "已接种疫苗"};
        for (int i = 0; i < rows.length; i++) {
            click(screen.findViewById(rows[i]));
            EditInfoActivity editor = next(screen);
            EditText field = editor.findViewById(R.id.et_edit_info);
            if (i == 0) { // an emptied name is refused and the editor stays open
                field.setText("");
                click(editor.findViewById(R.id.tv_base_title_right));
                waitFor(() -> "姓名不能为空".equals(toast()));
                assertFalse(editor.isFinishing());
            }
            // After the refused empty save, the same editor takes the real value.
            field.setText(values[i]);
            click(editor.findViewById(R.id.tv_base_title_right));
            returnTo(screen, editor);
            // Checked after each save, so each field's request is tested on its own.
            assertEquals(values[i], record().get(keys[i]).getAsString());
        }
        assertEquals("周明明 女 35", content(screen, R.id.layout_name) + " " + content(screen, R.id.layout_gender)
                + " " + content(screen, R.id.layout_age));
        assertEquals("已接种疫苗", text(screen, R.id.tv_remark_content));
    }

    @Test
    public void editsTheVisit() {
        PatientOfflineRecordActivity screen = open();
        assertEquals("2024-05-10 09:30 两周后复查肝功能", text(screen, R.id.tv_date) + " " + text(screen, R.id.tv_suggest));
        // The visit row opens the editor of tags and advice.
        click(screen.findViewById(R.id.layout_remind));
        AdditionalCommentsActivity editor = next(screen);
        LinearLayout lables = editor.findViewById(R.id.ll_lables);
        // Three tags load from the server; the first comes already ticked from the record.
        waitFor(() -> lables.getChildCount() == 3);
        assertTrue(((CheckBox) lables.getChildAt(0)).isChecked());
        ((CheckBox) lables.getChildAt(1)).setChecked(true);
        ((EditText) editor.findViewById(R.id.et_content)).setText("一个月后复查B超");
        click(editor.findViewById(R.id.tv_base_title_right));
        returnTo(screen, editor);

        // The screen updates only after the result has been handed back and the save has answered.
        waitFor(() -> "一个月后复查B超".equals(text(screen, R.id.tv_suggest)));
        assertEquals("一个月后复查B超", record().get("suggest").getAsString());
        assertEquals(3, record().getAsJsonArray("tags").size());
        // The record has no voice note, so its row stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_voice).getVisibility());
        // Still no voice: the editor is not handed one whose URL is "null".
        click(screen.findViewById(R.id.layout_remind));
        assertNull(shadowOf(screen).getNextStartedActivity().getSerializableExtra(UserConstant.EXTRA_OBJECT));
    }

    @Test
    public void uploadsAndDeletesCaseImages() throws Exception {
        // Two small files, each holding its own name's bytes, give the picker two entries to
        // choose from.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            Files.write(new File(pictures, name).toPath(), name.getBytes());
        }
        PatientOfflineRecordActivity screen = open();
        GridView grid = screen.findViewById(R.id.gv_case);
        CaseImageAdapter images = (CaseImageAdapter) grid.getAdapter();
        // With no images, position 0 opens the picker; once images exist, the same position opens
        // the gallery on the first image.
        grid.performItemClick(null, 0, 0);
        MultiImageSelectorActivity picker = next(screen);
        // The picker's first view holds the list of pictures and the second is the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).setItemChecked(0, true);
        ((ListView) root.getChildAt(0)).setItemChecked(1, true);
        click(root.getChildAt(1));
        returnTo(screen, picker);
        waitFor(() -> images.getSuperCount() == 2);
        String second = images.getAll().get(1).getUrl();
        // The server keeps the images as one string of URLs joined by commas, in grid order.
        assertEquals(images.getAll().get(0).getUrl() + "," + second, record().get("images").getAsString());

        grid.performItemClick(null, 0, 0);
        PicGalleryActivity gallery = next(screen);
        // The title's right button deletes the shown image, and back closes the gallery with the
        // change.
        click(gallery.findViewById(R.id.tv_base_title_right));
        click(gallery.findViewById(R.id.iv_base_back));
        returnTo(screen, gallery);
        waitFor(() -> images.getSuperCount() == 1);
        // Only the second image is left, with no comma.
        assertEquals(second, record().get("images").getAsString());

        grid.performItemClick(null, 0, 0); // the last one deleted leaves none, on the server and on screen
        gallery = next(screen);
        // Deleting the last image finishes the gallery without a back press, which returnTo waits
        // for.
        click(gallery.findViewById(R.id.tv_base_title_right));
        returnTo(screen, gallery);
        waitFor(() -> images.getSuperCount() == 0);
        // No images are stored as an empty string, not as a missing key.
        assertEquals("", record().get("images").getAsString());
    }
}
