/*
 * Tests the screen that lists the doctors working with an expert, so one can be picked to carry a
 * consultation or a referral to that expert. The screen is reached either by tapping 转诊 on the
 * expert's page from the home, or directly with the expert and the consult type as extras. The
 * tests check the screen's title and explanation, the doctor handed back on a tap, paging of 20
 * rows, and an expert with no doctors, all against rows in the stub server's Store.
 */
package cn.com.lorravel.offline;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.DoctorFllowsExpertActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.testing.AppTest;
import stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;

import static cn.com.lorravel.offline.MyClinicTransformTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the doctor through whom a consultation (4) or referral (5) goes to an expert. */
public class DoctorFllowsExpertTest extends AppTest {

    /**
     * Starts the screen straight from an intent, with an expert that carries only a fans number
     * and a name, under the extras "doc" and "consType".
     */
    private DoctorFllowsExpertActivity open(String fansNo, String name, int consType) {
        DoctorEntity expert = new DoctorEntity();
        expert.setFansNo(fansNo);
        expert.setName(name);
        return start(DoctorFllowsExpertActivity.class, new Intent(app(), DoctorFllowsExpertActivity.class)
                .putExtra("doc", expert).putExtra("consType", consType));
    }

    @Test
    public void theChosenDoctorGoesBackToTheCaller() {
        Activity page = openFromHome("陈志明"); // the expert's page, from his card on the home
        tapText(shown(page, "转诊"), "转诊");
        DoctorFllowsExpertActivity screen = next(page);
        LoadMoreListView list = screen.findViewById(R.id.lv_doctors);
        // The count leaves out the list's footer, so two means two doctor rows have arrived from
        // the server.
        waitFor(() -> rows(list) == 2);
        assertEquals("转诊", screen.getTitle());
        assertTrue(((TextView) screen.findViewById(R.id.tv_shuoming)).getText().toString().contains("向陈志明专家发起转诊"));

        // Row 1 is built from the adapter and clicked; the click alone must finish the screen with
        // the chosen doctor as its result.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("1002", ((DoctorEntity) result.getSerializableExtra("doctor")).getFansNo());
        // The 5 arrives from the 转诊 button on the expert's page, and the screen passes it back
        // unchanged.
        assertEquals(5, result.getIntExtra("consType", 0));
    }

    @Test
    public void pagesCountPagesOfTwenty() {
        // Adds 21 copies of doctor 1002 with fans numbers F50 to F520, each linked to expert 1004
        // by a cooperation row, so 1004 has 22 doctors in all.
        for (int i = 0; i < 21; i++) {
            JsonObject doctor = Store.doctor("1002").deepCopy(), coop = new JsonObject();
            doctor.addProperty("FansNo", "F5" + i);
            Store.table("doctors").add(doctor);
            coop.addProperty("ExpertNo", "1004");
            coop.addProperty("DoctorNo", "F5" + i);
            Store.table("clinic.cooperations").add(coop);
        }
        DoctorFllowsExpertActivity screen = open("1004", "赵立新", 4);
        LoadMoreListView list = screen.findViewById(R.id.lv_doctors);
        waitFor(() -> rows(list) == 20); // 1001 and 19 of the new ones
        // Selecting the last row and letting the queue run puts the list at its end; the idle
        // scroll state then asks for the next page.
        list.setSelection(19);
        idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 22 is the first page of 20 plus the remaining 2.
        waitFor(() -> rows(list) == 22);
    }

    @Test
    public void anExpertWithNoDoctorsShowsAnEmptyList() {
        // Expert 1001 has no cooperation rows, and type 4 gives the title 会诊.
        DoctorFllowsExpertActivity screen = open("1001", "王建国", 4);
        idle();
        assertEquals("会诊", screen.getTitle());
        assertEquals(0, rows((LoadMoreListView) screen.findViewById(R.id.lv_doctors)));
    }
}
