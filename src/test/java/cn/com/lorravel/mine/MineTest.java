package cn.com.lorravel.mine;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.testing.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** What the doctor's own pages' tests share: reading rows, opening home entries, returning results. */
abstract class MineTest extends AppTest {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The value shown in a row of label and value (tv_left, tv_middle). */
    static String middle(Activity screen, int rowId) {
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.tv_middle)).getText().toString();
    }

    /** Opens the home page and taps its entry with this name. */
    <T extends Activity> T fromHome(String name) {
        MainActivity main = start(MainActivity.class);
        GridLayout grid = main.findViewById(R.id.gl_home_doctor);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_menu_name)).getText().toString())) {
                click(grid.getChildAt(i));
                return next(main);
            }
        }
        throw new AssertionError(name);
    }

    /** The row of the list that shows this text (its own view, made by the adapter), once it is there. */
    View row(ListView list, String label) {
        waitFor(() -> position(list, label) >= 0);
        return list.getAdapter().getView(position(list, label), null, list);
    }

    /** Taps the row of the list that shows this text. */
    void tap(ListView list, String label) {
        View row = row(list, label);
        int i = position(list, label);
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the screen that shows this text. */
    static View withText(Activity screen, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static int position(ListView list, String label) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (label.equals(label(list.getAdapter().getView(i, null, list)))) return i;
        }
        return -1;
    }

    private static String label(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String s = label(((ViewGroup) view).getChildAt(i));
            if (!s.isEmpty()) return s;
        }
        return "";
    }

    /** Once done has finished, hands its result to caller, which then resumes. */
    void back(Activity done, Activity caller) {
        waitFor(done::isFinishing);
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        resume(caller);
    }

    static void resume(Activity screen) {
        new android.app.Instrumentation().callActivityOnResume(screen);
    }
}
