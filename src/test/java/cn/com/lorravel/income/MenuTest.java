package cn.com.lorravel.income;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.testing.AppTest;

import com.chengyi.liver.doctor.R;

/** Opens screens as the app does: from the home page's menu, or from the doctor's menu ("我的"). */
abstract class MenuTest extends AppTest {

    /** The doctor's menu entry with this name, tapped; returns the screen it opened. */
    protected <T extends Activity> T fromMyMenu(String entry) {
        MainActivity home = start(MainActivity.class);
        click(home.findViewById(R.id.tv_base_title_right));
        Activity my = next(home);
        ListView list = my.findViewById(R.id.list_view_item);
        waitFor(() -> list.getCount() > 5);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, entry) != null) {
                list.performItemClick(row, i, i);
                return next(my);
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

}
