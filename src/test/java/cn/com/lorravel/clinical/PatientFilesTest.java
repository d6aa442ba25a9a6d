package cn.com.lorravel.clinical;

import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ClinicalCreatePatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalMyPatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalPatientFileActivity;
import cn.com.lorravel.common.activity.QingFengPatFileActivity;
import cn.com.lorravel.common.bean.ClinicalPatientListBean;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Store;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity.ClassType.PRO_PATIENT_MANAGER;
import static cn.com.lorravel.common.constant.PatFileStatus.FileStatusEnum.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: a doctor's patients in a project, and one patient's file entries. */
public class PatientFilesTest extends ClinicalTest {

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

    void search(ClinicalMyPatientFileActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        click(a.findViewById(R.id.btn_search));
    }

    @Test
    public void myPatientsSearchAndCreate() {
        ClinicalMyPatientFileActivity a = myPatients(LUOSHI, 2);
        LoadMoreListView lv = list(a);
        assertEquals("我的患者档案", a.getTitle().toString());
        TextView info = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_clinical_info);
        assertEquals("姓名：刘洋\n年龄：52岁\n体重：79kg\n身高：168cm\n档案完成度：60%", info.getText().toString());
        search(a, "刘");
        loaded(lv, 1);
        assertEquals("刘洋", name(lv, 0));
        search(a, "王五");
        waitFor(() -> "暂无数据".equals(toast()));
        assertEquals(1, lv.getAdapter().getCount()); // the footer only
        titleRight(a);
        ClinicalCreatePatientFileActivity create = next(a);
        assertEquals(CREATE, create.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        assertEquals("1", create.getIntent().getStringExtra("clinical_class_id"));
    }

    @Test
    public void pagesKeepTheSearch() {
        for (int i = 0; i < 25; i++) {
            JsonObject f = Store.find("clinical.files", "RId", "R3").deepCopy();
            f.addProperty("RId", "T" + i);
            f.addProperty("PatNumber", "LS1" + i);
            f.addProperty("PatName", "测试" + i);
            Store.table("clinical.files").add(f);
        }
        ClinicalMyPatientFileActivity a = myPatients(LUOSHI, 20);
        LoadMoreListView lv = list(a);
        scrollToEnd(lv);
        loaded(lv, 27);
        search(a, "测试");
        loaded(lv, 20);
        scrollToEnd(lv);
        loaded(lv, 25);
        for (int i = 0; i < 25; i++) assertTrue(name(lv, i).startsWith("测试"));
        scrollToEnd(lv);
        idle();
        assertEquals(26, lv.getAdapter().getCount());
    }

    @Test
    public void qingfengPatientsAndFiles() {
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
        assertEquals(VIEW, first.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        assertTrue(first.getIntent().getBooleanExtra("EXTRA_IS_FIRST_EDIT", false));
        assertEquals("R1", first.getIntent().getStringExtra("EXTRA_CLINICAL_FILE_ID"));
        titleRight(file);
        ClinicalCreatePatientFileActivity update = next(file);
        assertEquals(UPDATE, update.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        assertEquals("第3次录入", update.getIntent().getStringExtra("EXTRA_CLINCIAL_SORT"));
        assertEquals(3, update.getIntent().getIntExtra("EXTRA_CLINCIAL_SORT_INT", 0));

        file.finish();
        tapRow(list(a), 1);
        ClinicalPatientFileActivity second = next(a);
        loaded(list(second), 2);
        assertEquals("60%", ((TextView) list(second).getAdapter().getView(1, null, list(second)).findViewById(R.id.tv_clinical_percent)).getText().toString());
        tapRow(list(second), 1);
        ClinicalCreatePatientFileActivity save = next(second);
        assertEquals(SAVE, save.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        assertFalse(save.getIntent().hasExtra("EXTRA_IS_FIRST_EDIT"));
        titleRight(second);
        assertEquals("当所有档案完成度100%时才能更新档案", toast());
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
