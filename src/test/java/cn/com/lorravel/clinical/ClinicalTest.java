package cn.com.lorravel.clinical;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity.ClassType;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.testing.AppTest;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity.ClassType.*;
import static org.junit.Assert.assertTrue;

/**
 * What the clinical-trial tests share: the home's project tiles, rows, dialogs.
 */
abstract class ClinicalTest extends AppTest {
    static final String LUOSHI = "慢性乙肝随访项目", QINGFENG = "肝纤维化干预研究", OTHER = "脂肪肝生活方式研究";

    static final ClassType[] TILES = {DATA_MANAGER, PRO_PATIENT_MANAGER, PRO_MY_TEAM, PRO_HELP_PATIENT};
    static final int[] TILE_IDS = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4};

    /** The project list of this type, from the home's "项目专家" tile that opens it, or from 我的项目 for a type with no tile. */
    ClinicalTrialDataManagerActivity projects(ClassType type) {
        int tile = Arrays.asList(TILES).indexOf(type);
        ClinicalTrialDataManagerActivity a;
        if (tile < 0 && !Account.isLogin()) { // signed out, 我的项目 is hidden: as its caller opens it
            a = start(ClinicalTrialDataManagerActivity.class, new Intent(app(), ClinicalTrialDataManagerActivity.class).putExtra("EXTRA_CLASS_TYPE", type));
        } else if (tile < 0) { // the signed-in member's 我的项目
            MainActivity home = start(MainActivity.class);
            waitFor(() -> home.findViewById(R.id.tv_home_my_projects).isShown());
            click(home.findViewById(R.id.tv_home_my_projects));
            Activity sections = next(home);
            tapText(sections, type.title);
            a = next(sections);
        } else {
            MainActivity home = start(MainActivity.class);
            ViewGroup blocks = (ViewGroup) home.findViewById(R.id.ll_home_blocks);
            waitFor(() -> blocks.getChildCount() == 2);
            click(blocks.getChildAt(1).findViewById(TILE_IDS[tile]));
            a = next(home);
        }
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.ll_container)).getChildCount() > 0);
        return a;
    }

    /** Taps the project of this name in the list and returns the screen that opens. */
    <T extends Activity> T open(ClinicalTrialDataManagerActivity list, String project) {
        click(row(list, project));
        return next(list);
    }

    static TextView row(Activity list, String text) {
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.ll_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tv = (TextView) rows.getChildAt(i);
            if (tv.getText().toString().equals(text)) return tv;
        }
        throw new AssertionError("no row " + text);
    }

    static String rows(Activity list) {
        StringBuilder sb = new StringBuilder();
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.ll_container);
        for (int i = 0; i < rows.getChildCount(); i++) sb.append(((TextView) rows.getChildAt(i)).getText()).append(';');
        return sb.toString();
    }

    /** Waits until the list holds this many rows (its footer aside). */
    void loaded(ListView lv, int rows) {
        waitFor(() -> lv.getAdapter().getCount() - 1 == rows);
    }

    /** Taps the list's row at this position. */
    void tapRow(ListView lv, int position) {
        click(lv.getAdapter().getView(position, null, lv));
    }

    /** Stops a scroll at the list's end (all rows shown), where it loads more. */
    void scrollToEnd(LoadMoreListView lv) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 10000);
        lv.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d instanceof MaterialDialog && d.isShowing());
        return (MaterialDialog) d;
    }

    /** The latest dialog's title and text. */
    static String dialogText() {
        MaterialDialog d = dialog();
        return d.getTitleView().getText() + "|" + (d.getContentView() == null ? "" : d.getContentView().getText());
    }

    /** Types into the latest dialog's input and confirms. */
    void answer(String input) {
        MaterialDialog d = dialog();
        d.getInputEditText().setText(input);
        click(d.getActionButton(DialogAction.POSITIVE));
    }

    /** Taps the right-hand title button. */
    void titleRight(Activity a) {
        click(a.findViewById(R.id.tv_base_title_right));
    }
}
