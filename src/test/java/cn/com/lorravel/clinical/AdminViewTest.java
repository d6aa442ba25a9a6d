/*
 * Runs a data manager's way into a project's administrator view and checks what it shows.
 * adminList signs in, opens the project's intro, answers the administrator password dialog and
 * returns the doctor list that starts once the answer is accepted. The first test searches doctors
 * by name, refreshes, opens one doctor's patients and one patient's entries, and checks that each
 * screen is read-only. The second test reaches the doctors of one hospital by choosing a city and
 * then a hospital. Both tests read rows from the list adapters, and the expected names and counts
 * come from the stub server's data.
 */
package cn.com.lorravel.clinical;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ClinicalAdminViewDocListActivity;
import cn.com.lorravel.common.activity.ClinicalCreatePatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalMyPatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalPatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalTrialInfoActivity;
import cn.com.lorravel.common.activity.VIPCityListActivity;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;

import org.junit.Test;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER;
import static cn.com.lorravel.common.constant.PatFileStatus.FileStatusEnum.VIEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An administrator's list of a project's doctors, by name or by hospital, and their patients. */
public class AdminViewTest extends ClinicalTest {

    /**
     * The order matters: the intro must be on screen before its title button opens the password
     * dialog, and the doctor list starts only after the password check replies.
     */
    ClinicalAdminViewDocListActivity adminList() {
        signIn("13800000001");
        ClinicalTrialInfoActivity info = open(projects(DATA_MANAGER), LUOSHI);
        waitFor(() -> info.findViewById(R.id.ll_rootContainer).isShown());
        titleRight(info);
        answer("ls2024");
        // peekNextStartedActivity leaves the intent in place, so this only polls, and next can
        // still take the same screen afterwards.
        waitFor(() -> org.robolectric.Shadows.shadowOf(info).peekNextStartedActivity() != null);
        return next(info);
    }

    static ListView docs(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.lv_docs);
    }

    /**
     * The item at position i is cast to the doctor bean, so i must be a doctor row and not the
     * footer.
     */
    static String doctor(ListView lv, int i) {
        return ((ClinicalAdminViewDocBean.DoctorsBean) lv.getAdapter().getItem(i)).getName();
    }

    @Test
    public void doctorsByNameAndTheirPatientsReadOnly() {
        ClinicalAdminViewDocListActivity admin = adminList();
        ListView lv = docs(admin);
        loaded(lv, 2);
        assertEquals("王建国", doctor(lv, 0));
        // getView with no recycled view builds row 1 on its own, so its hospital and patient count
        // can be read without laying out the list.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("省人民医院", ((TextView) row.findViewById(R.id.tv_clinical_doc_hospital)).getText().toString());
        assertEquals("临床试验患者：1", ((TextView) row.findViewById(R.id.tv_clinical_lin_count)).getText().toString());
        ((EditText) admin.findViewById(R.id.et_search)).setText("赵");
        click(admin.findViewById(R.id.btn_search));
        loaded(lv, 1);
        admin.onRefresh(); // a pull keeps the search
        // loaded would pass at once on the count left over from the search. Running the queue
        // first lets the refresh reply land before the count is checked.
        idle();
        assertEquals(1, lv.getAdapter().getCount() - 1);
        assertEquals("赵立新", doctor(lv, 0));
        ((EditText) admin.findViewById(R.id.et_search)).setText("");
        // An empty search brings back the full list of two doctors.
        click(admin.findViewById(R.id.btn_search));
        loaded(lv, 2);

        tapRow(lv, 0);
        ClinicalMyPatientFileActivity patients = next(admin);
        ListView files = (ListView) patients.findViewById(R.id.lv_clinical_files);
        loaded(files, 2);
        // Opened from the admin list, the patient screen carries the admin title and hides both
        // the search bar and the create button.
        assertEquals("管理员查看", patients.getTitle().toString());
        assertEquals("王建国", ((TextView) patients.findViewById(R.id.tv_clinical_doc_name)).getText().toString());
        assertEquals("市第一人民医院\n主治医师\n临床试验患者数：2", ((TextView) patients.findViewById(R.id.tv_clinical_info)).getText().toString());
        assertFalse(patients.findViewById(R.id.ic_searchBar).isShown());
        assertFalse(patients.findViewById(R.id.tv_base_title_right).isShown());

        tapRow(files, 1);
        ClinicalPatientFileActivity file = next(patients);
        ListView entries = (ListView) file.findViewById(R.id.lv_clinical_files);
        loaded(entries, 2);
        assertEquals("临床试验患者资料(档案)", file.getTitle().toString());
        assertFalse(file.findViewById(R.id.tv_base_title_right).isShown());
        tapRow(entries, 1); // 60%: its own doctor would edit it; the administrator only views it
        ClinicalCreatePatientFileActivity view = next(file);
        // Only the file status passed to the form is checked; the view mode is what keeps the
        // administrator from editing.
        assertEquals(VIEW, view.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
    }

    @Test
    public void doctorsOfAHospital() {
        ClinicalAdminViewDocListActivity admin = adminList();
        loaded(docs(admin), 2);
        click(admin.findViewById(R.id.tv_clinical_doc_search_by_hospital));
        VIPCityListActivity cities = next(admin);
        // The city list has no id of its own, so it is taken as the first child of the base
        // content frame.
        ListView list = (ListView) ((android.view.ViewGroup) cities.findViewById(R.id.fl_base_content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("上海市", list.getAdapter().getItem(0));
        // performItemClick with a null view still passes position 0 to the list's item listener,
        // which picks the first city.
        list.performItemClick(null, 0, 0);
        // The same ListView is refilled with that city's two hospitals, and the screen title
        // changes to the city.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("上海市", cities.getTitle().toString());
        list.performItemClick(null, 0, 0);
        ClinicalAdminViewDocListActivity byHospital = next(cities);
        loaded(docs(byHospital), 1);
        assertEquals("市第一人民医院", byHospital.getTitle().toString());
        assertEquals("王建国", doctor(docs(byHospital), 0));
        // A list reached by hospital hides the name search.
        assertFalse(byHospital.findViewById(R.id.ll_search).isShown());
    }
}
