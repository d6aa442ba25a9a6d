/*
 * Tests a doctor's patient screens in a project: the patient list, one patient's file entries, and
 * the forms that create, complete or update an entry. myPatients signs in and opens a project's
 * patient list. create opens a new-patient form, sets the phone and fills the rest through fill,
 * which walks the view tree. saved waits for a form to close and resumes the screen behind it so
 * that screen reloads. Some tests change the stub server's Store tables before signing in, and
 * they check the clinical.files table size to show whether a save added a row.
 */
package cn.com.lorravel.clinical;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ClinicalCreatePatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalMyPatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalPatientFileActivity;
import cn.com.lorravel.common.activity.PatFileFormActivity;
import cn.com.lorravel.common.activity.QingFengPatFileActivity;
import cn.com.lorravel.common.bean.ClinicalPatientListBean;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.io.File;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity.ClassType.PRO_PATIENT_MANAGER;
import static cn.com.lorravel.common.constant.PatFileStatus.FileStatusEnum.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

/** A doctor's patients in a project, one patient's file entries, and the file forms. */
public class PatientFilesTest extends ClinicalTest {

    /**
     * rows is the expected count without the footer, and the method returns only after the list
     * shows that many.
     */
    ClinicalMyPatientFileActivity myPatients(String project, int rows) {
        signIn("13800000001");
        ClinicalMyPatientFileActivity a = open(projects(PRO_PATIENT_MANAGER), project);
        loaded(list(a), rows);
        return a;
    }

    static LoadMoreListView list(android.app.Activity a) {
        return (LoadMoreListView) a.findViewById(R.id.lv_clinical_files);
    }

    static String name(LoadMoreListView lv, int i) {
        return ((ClinicalPatientListBean.PatientsBean) lv.getAdapter().getItem(i)).getPatName();
    }

    /**
     * Builds a fresh row view for position i and reads the text of the view with this id in it.
     */
    static String rowText(LoadMoreListView lv, int i, int id) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * The search runs only when the button is tapped, so the text must be set first.
     */
    void search(ClinicalMyPatientFileActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        click(a.findViewById(R.id.btn_search));
    }

    @Test
    public void myPatientsSearchAndCreate() {
        ClinicalMyPatientFileActivity a = myPatients(LUOSHI, 2);
        LoadMoreListView lv = list(a);
        assertEquals("我的患者档案", a.getTitle().toString());
        // Row 1 shows the patient's details in one text, with a completion line at the end.
        TextView info = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_clinical_info);
        assertEquals("姓名：刘洋\n年龄：52岁\n体重：79kg\n身高：168cm\n档案完成度：60%", info.getText().toString());
        search(a, "刘");
        loaded(lv, 1);
        assertEquals("刘洋", name(lv, 0));
        search(a, "王五");
        // A search with no match shows a toast and leaves the list with no patient rows.
        waitFor(() -> "暂无数据".equals(toast()));
        assertEquals(1, lv.getAdapter().getCount()); // the footer only
        titleRight(a);
        ClinicalCreatePatientFileActivity create = next(a);
        assertEquals(CREATE, create.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        // The create form gets this project's class id, "1", along with the CREATE status.
        assertEquals("1", create.getIntent().getStringExtra("clinical_class_id"));
    }

    @Test
    public void pagesKeepTheSearch() {
        // Adds 25 deep copies of entry R3 with new ids, numbers and names that share one prefix,
        // so R3 itself is unchanged. The list starts with 2 patients, so it holds 27 in all.
        for (int i = 0; i < 25; i++) {
            JsonObject f = Store.find("clinical.files", "RId", "R3").deepCopy();
            f.addProperty("RId", "T" + i);
            f.addProperty("PatNumber", "LS1" + i);
            f.addProperty("PatName", "测试" + i);
            Store.table("clinical.files").add(f);
        }
        ClinicalMyPatientFileActivity a = myPatients(LUOSHI, 20);
        LoadMoreListView lv = list(a);
        // The first page shows 20 rows. Scrolling to the end loads the other 7, giving 27.
        scrollToEnd(lv);
        loaded(lv, 27);
        // Searching the shared prefix gives a first page of 20 of the 25 matches. The next scroll
        // adds the last 5.
        search(a, "测试");
        loaded(lv, 20);
        scrollToEnd(lv);
        loaded(lv, 25);
        for (int i = 0; i < 25; i++) assertTrue(name(lv, i).startsWith("测试"));
        scrollToEnd(lv);
        // A further scroll finds nothing more to load. After the queue runs, the count is still 25
        // plus the footer, 26.
        idle();
        assertEquals(26, lv.getAdapter().getCount());
    }

    @Test
    public void qingfengPatientsAndFiles() {
        // This project's patient row has no completion line, and its forms open
        // QingFengPatFileActivity.
        ClinicalMyPatientFileActivity a = myPatients(QINGFENG, 1);
        LoadMoreListView lv = list(a);
        TextView info = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_clinical_info);
        assertEquals("姓名：周强\n年龄：1978-02-14岁\n体重：75kg\n身高：176cm", info.getText().toString());
        titleRight(a);
        QingFengPatFileActivity create = next(a);
        assertEquals(CREATE, create.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        tapRow(lv, 0);
        ClinicalPatientFileActivity file = next(a);
        loaded(list(file), 1);
        titleRight(file);
        QingFengPatFileActivity update = next(file);
        assertEquals(UPDATE, update.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        // The patient has one entry, so an update is offered as entry 2.
        assertEquals("第2次录入", update.getIntent().getStringExtra("EXTRA_CLINCIAL_SORT"));
    }

    @Test
    public void completeFilesUpdateAndIncompleteOnesAreSaved() {
        ClinicalMyPatientFileActivity a = myPatients(LUOSHI, 2);
        tapRow(list(a), 0);
        ClinicalPatientFileActivity file = next(a);
        LoadMoreListView lv = list(file);
        loaded(lv, 2);
        assertEquals("患者档案", file.getTitle().toString());
        assertEquals("患者编号：LS0001", ((TextView) file.findViewById(R.id.tv_clinical_doc_name)).getText().toString());
        tapRow(lv, 0);
        ClinicalCreatePatientFileActivity first = next(file);
        // The first, complete entry opens in VIEW mode, with the first-edit flag and its own file
        // id.
        assertEquals(VIEW, first.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        assertTrue(first.getIntent().getBooleanExtra("EXTRA_IS_FIRST_EDIT", false));
        assertEquals("R1", first.getIntent().getStringExtra("EXTRA_CLINICAL_FILE_ID"));
        titleRight(file);
        ClinicalCreatePatientFileActivity update = next(file);
        assertEquals(UPDATE, update.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        // With two entries saved, an update becomes entry 3, passed both as text and as the number
        // 3.
        assertEquals("第3次录入", update.getIntent().getStringExtra("EXTRA_CLINCIAL_SORT"));
        assertEquals(3, update.getIntent().getIntExtra("EXTRA_CLINCIAL_SORT_INT", 0));

        // Closing the file screen lets the test go back to the patient list a.
        file.finish();
        tapRow(list(a), 1);
        ClinicalPatientFileActivity second = next(a);
        loaded(list(second), 2);
        // The second patient's second entry is at 60%. Tapping it opens SAVE so the entry can be
        // completed, without the first-edit flag.
        assertEquals("60%", rowText(list(second), 1, R.id.tv_clinical_percent));
        tapRow(list(second), 1);
        ClinicalCreatePatientFileActivity save = next(second);
        assertEquals(SAVE, save.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        assertFalse(save.getIntent().hasExtra("EXTRA_IS_FIRST_EDIT"));
        titleRight(second);
        // While any entry is below 100%, the title button only shows this toast and starts no
        // screen.
        assertEquals("当所有档案完成度100%时才能更新档案", toast());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** The input under this label of a file form. */
    static View input(Activity form, String label) {
        // Labels end with a full-width colon. The input is taken as the view right after the label
        // in the same parent.
        TextView l = findText(form, label + "：");
        ViewGroup p = (ViewGroup) l.getParent();
        return p.getChildAt(p.indexOfChild(l) + 1);
    }

    /** Fills the empty inputs: texts with this text, choices with their first answer. */
    static void fill(View v, String text) {
        // Only empty texts and unchecked groups are changed. A RadioGroup that is already checked
        // falls to the last branch, which reaches its buttons and changes nothing.
        if (v instanceof EditText && ((EditText) v).length() == 0) {
            ((EditText) v).setText(text);
        } else if (v instanceof RadioGroup && ((RadioGroup) v).getCheckedRadioButtonId() == -1) {
            ((RadioButton) ((RadioGroup) v).getChildAt(0)).setChecked(true);
        } else if (v instanceof ViewGroup) {
            // Recursion covers nested layouts, so passing the window's decor view fills every
            // input on the form.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /** A new patient's form from the list (his number shown), its phone set and filled with the name. */
    PatFileFormActivity create(ClinicalMyPatientFileActivity a, String number, String phone, String name) {
        // The new form's heading must show this patient number and the first entry.
        titleRight(a);
        PatFileFormActivity form = shown(next(a), "患者编号：" + number + "\n第1次录入");
        ((EditText) input(form, "手机号码")).setText(phone);
        // The phone is set before fill, so fill leaves it as it is and fills the other empty
        // inputs with the name.
        fill(form.getWindow().getDecorView(), name);
        return form;
    }

    /** Waits until the form has saved and closed, then comes back to the list, which reloads. */
    void saved(Activity form, Activity list) {
        // The form finishes only after the server accepts the save.
        waitFor(form::isFinishing);
        // The list is resumed through instrumentation so that its reload on resume runs.
        getInstrumentation().callActivityOnResume(list);
    }

    @Test
    public void createdPatientIsListedAndViewed() throws Exception {
        signIn("13800000001");
        // Each case gives the project, the new patient number, the patients already listed and the
        // pictures expected in the first test group.
        for (String[] p : new String[][]{{LUOSHI, "LS0004", "2", "0"}, {QINGFENG, "QF0002", "1", "2"}}) {
            ClinicalMyPatientFileActivity a = open(projects(PRO_PATIENT_MANAGER), p[0]);
            int rows = Integer.parseInt(p[2]), tests = Integer.parseInt(p[3]);
            loaded(list(a), rows);
            // The phone ends in the row count, so each project gets its own number.
            PatFileFormActivity form = create(a, p[1], "1390000002" + rows, "新患者");
            // With tests, the 检查单一 group gets two pictures, one for each of its two entries in
            // this array.
            String[] groups = tests == 0 ? new String[]{"知情同意书"} : new String[]{"知情同意书", "检查单一", "检查单一"};
            for (String group : groups) { // pictures through the picker
                // The group's first child is the add button, which opens the picture picker.
                click(((ViewGroup) input(form, group)).getChildAt(0));
                pickPicture(form);
            }
            if (tests > 0) { // QINGFENG's consent holds one: no second is offered
                assertEquals(View.GONE, ((ViewGroup) input(form, "知情同意书")).getChildAt(0).getVisibility());
                ((EditText) input(form, "耐药位点一")).setText("rtL180M+rtM204V");
            }
            titleRight(form);
            saved(form, a);
            // The new patient is added after the existing rows, at index rows.
            loaded(list(a), rows + 1);
            assertEquals("新患者", name(list(a), rows));
            tapRow(list(a), rows);
            ClinicalPatientFileActivity file = next(a);
            loaded(list(file), 1);
            assertEquals("100%", rowText(list(file), 0, R.id.tv_clinical_percent));
            tapRow(list(file), 0);
            PatFileFormActivity view = shown(next(file), "患者编号：" + p[1] + "\n第1次录入\n录入时间：" + java.time.LocalDate.now());
            EditText phone = (EditText) input(view, "手机号码");
            assertEquals("1390000002" + rows, phone.getText().toString());
            // In the saved entry, the phone can't be edited and there is no 保存 button.
            assertFalse(phone.isEnabled());
            assertEquals("新患者", ((EditText) input(view, "姓名")).getText().toString());
            assertTrue(((RadioButton) ((RadioGroup) input(view, "性别")).getChildAt(0)).isChecked());
            assertNull(findText(view, "保存"));
            // Each picture group has one child besides its pictures, so subtracting one gives the
            // picture count.
            assertEquals(1, ((ViewGroup) input(view, "知情同意书")).getChildCount() - 1);
            if (tests > 0) {
                assertEquals(tests, ((ViewGroup) input(view, "检查单一")).getChildCount() - 1);
                assertEquals("rtL180M+rtM204V", ((EditText) input(view, "耐药位点一")).getText().toString());
            }
            titleRight(file); // 更新档案: the next entry keeps the pictures
            PatFileFormActivity update = shown(next(file), "患者编号：" + p[1] + "\n第2次录入");
            titleRight(update);
            saved(update, file);
            loaded(list(file), 2);
            // The update is the last row added to the table: it records entry 2 and carries over
            // the first entry's picture lists.
            JsonObject second = Store.table("clinical.files").get(Store.table("clinical.files").size() - 1);
            assertEquals(2, second.get("Dijici").getAsInt());
            assertEquals(1, second.getAsJsonObject("imgListTongyishu").getAsJsonArray("imgList").size());
            if (tests > 0) assertEquals(tests, second.getAsJsonObject("imgListJianchadan1").getAsJsonArray("imgList").size());
        }
    }

    @Test
    public void unfinishedEntryIsCompletedThenUpdated() {
        // Entry R6 is set to 40% before signing in, so it loads as unfinished.
        Store.find("clinical.files", "RId", "R6").addProperty("Percent", 40);
        signIn("13800000001");
        for (String[] p : new String[][]{{LUOSHI, "1", "LS0002", "2", "2024-07-10"}, {QINGFENG, "0", "QF0001", "1", "2024-02-20"}}) {
            ClinicalMyPatientFileActivity a = open(projects(PRO_PATIENT_MANAGER), p[0]);
            // The two projects list different numbers of patients, so the test only waits for any
            // row.
            waitFor(() -> list(a).getAdapter().getCount() > 1);
            tapRow(list(a), Integer.parseInt(p[1]));
            ClinicalPatientFileActivity file = next(a);
            int n = Integer.parseInt(p[3]);
            loaded(list(file), n);
            // The last entry, n - 1, is the unfinished one, and it opens with its number, entry
            // count and saved date.
            tapRow(list(file), n - 1);
            PatFileFormActivity save = shown(next(file), "患者编号：" + p[2] + "\n第" + n + "次录入\n录入时间：" + p[4]);
            // Filling only the empty inputs completes the entry, and saving it raises it to 100%.
            fill(save.getWindow().getDecorView(), "补充");
            titleRight(save);
            saved(save, file);
            waitFor(() -> "100%".equals(rowText(list(file), n - 1, R.id.tv_clinical_percent)));
            titleRight(file);
            PatFileFormActivity update = shown(next(file), "患者编号：" + p[2] + "\n第" + (n + 1) + "次录入");
            titleRight(update);
            saved(update, file);
            loaded(list(file), n + 1);
            // The update is added as row n, numbered entry n + 1 and dated today.
            assertEquals("第" + (n + 1) + "次录入\n录入时间：" + java.time.LocalDate.now(), rowText(list(file), n, R.id.tv_clinical_info));
        }
    }

    @Test
    public void refusedPhoneSavesNothing() {
        signIn("13800000001");
        // The given phone numbers are already on file in the stub server, so each save is refused.
        for (String[] p : new String[][]{{LUOSHI, "LS0004", "13911110001"}, {QINGFENG, "QF0002", "13922220001"}}) {
            PatFileFormActivity form = create(open(projects(PRO_PATIENT_MANAGER), p[0]), p[1], p[2], "重复");
            // Clearing old toasts makes sure the awaited toast comes from this save.
            ShadowToast.reset();
            titleRight(form);
            waitFor(() -> "该手机号已建档".equals(toast()));
            assertFalse(form.isFinishing());
        }
        // Neither refusal added a row to clinical.files, which stays at 6.
        assertEquals(6, Store.table("clinical.files").size());
    }

    @Test
    public void pictureGoneBeforeSavingIsToldAndSavesNothing() throws Exception {
        signIn("13800000001");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no picture
        for (String[] p : new String[][]{{LUOSHI, "LS0004"}, {QINGFENG, "QF0002"}}) {
            PatFileFormActivity form = create(open(projects(PRO_PATIENT_MANAGER), p[0]), p[1], "13900000031", "新患者");
            click(((ViewGroup) input(form, "知情同意书")).getChildAt(0));
            pickPicture(form);
            // The picked file is deleted after picking, so the form can't read it when saving.
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "scan.png").delete();
            ShadowToast.reset();
            titleRight(form);
            // The missing picture is reported with the network-failure toast, and the form stays
            // open.
            waitFor(() -> "网络连接失败，请稍后再试".equals(toast()));
            assertFalse(form.isFinishing());
        }
        assertEquals(6, Store.table("clinical.files").size());
    }
}
