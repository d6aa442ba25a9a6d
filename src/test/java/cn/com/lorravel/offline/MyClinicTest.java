/*
 * Tests the clinic screen opened from the home's 我的诊所 entry for a signed-in doctor. It shows one
 * introduction per clinic level, and for the chosen level its text about doctors and its
 * invitation rules. The invite and apply button and a tap on a level each change the rule texts,
 * which are measured by counting their lines.
 */
package cn.com.lorravel.offline;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.MyClinicActivity;
import cn.com.lorravel.testing.AppTest;

import com.chengyi.liver.doctor.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的诊所 from the home page: the levels' introductions, and for the chosen one its team and invitation rules. */
public class MyClinicTest extends AppTest {


    /**
     * Splitting an empty string gives one element, so the empty case is checked first: "" gives 0,
     * "a\nb" gives 2.
     */
    static int lines(Activity screen, int id) {
        String text = ((TextView) screen.findViewById(id)).getText().toString();
        return text.isEmpty() ? 0 : text.split("\n").length;
    }

    @Test
    public void showsTheLevelsAndTheirRules() {
        signIn("13800000001");
        MainActivity home = start(MainActivity.class);
        waitFor(() -> findText(home.getWindow().getDecorView(), "我的诊所") != null);
        // The click goes to the text's parent, because click asserts that the view handles it.
        click((View) findText(home.getWindow().getDecorView(), "我的诊所").getParent());
        MyClinicActivity clinic = next(home);

        LinearLayout clinics = clinic.findViewById(R.id.ll_clinics);
        // One child view per clinic level, three in all.
        assertEquals(3, clinics.getChildCount());
        assertTrue(((TextView) clinics.getChildAt(0)).getText().toString().startsWith("专家介绍:"));
        assertEquals(2, lines(clinic, R.id.tv_grading_doctor));
        assertEquals(3, lines(clinic, R.id.tv_grading_invite));
        // Switches the invitation rules to the application side, which has no lines for an expert.
        click(clinic.findViewById(R.id.btn_invite_apply));
        assertEquals(0, lines(clinic, R.id.tv_grading_invite)); // experts take applications, they send none

        // Choosing the third level changes both texts: the doctor text now names who may join, and
        // the invitation rules come back with three lines.
        click(clinics.getChildAt(2));
        assertTrue(((TextView) clinic.findViewById(R.id.tv_grading_doctor)).getText().toString().startsWith("●基层医生可以加入"));
        assertEquals(3, lines(clinic, R.id.tv_grading_invite));
    }
}
