package cn.com.lorravel.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.testing.AppTest;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows, title buttons and scrolling of the screens under test. */
abstract class Screens extends AppTest {
    static final String DOCTOR = "13800000001";

    void titleRight(Activity a) {
        click(a.findViewById(R.id.tv_base_title_right));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The bound view of a row (positions count from the first row after the headers). */
    static View row(ListView lv, int row) {
        return lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
    }

    static String rowText(ListView lv, int row, int id) {
        return ((TextView) row(lv, row).findViewById(id)).getText().toString();
    }

    void tapRow(ListView lv, int row) {
        int position = row + lv.getHeaderViewsCount();
        lv.performItemClick(row(lv, row), position, position);
        idle();
    }

    /** Long-presses the row and confirms the dialog that asks. */
    void removeRow(ListView lv, int row) {
        int position = row + lv.getHeaderViewsCount();
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, row), position, position);
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    /** Scrolls to the end, where the list asks for more. */
    void scrollToEnd(LoadMoreListView lv) {
        lv.setSelection(rows(lv) - 1);
        idle();
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The screen the given one started last. */
    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return intent.getComponent().getClassName();
    }
}
