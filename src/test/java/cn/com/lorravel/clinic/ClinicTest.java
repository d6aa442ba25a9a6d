package cn.com.lorravel.clinic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.ClinicCaseHistoryInfoActivity;
import cn.com.lorravel.testing.AppTest;

import stubserver.Store;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Consultations (会诊) and referrals (转诊) as the primary doctor 1001 (13800000001) and the expert
 * 1003 (13800000003) see them, on the stub server's records (seed/consults.json): R3001 accepted
 * (status 2), R3002 supplement written (17), R3003 expert's opinion (20), R3004 done (11), R3005 a
 * referral applied for (1), R3006 waiting for the rating (16), R3007 a referral to rate (6), R3008
 * asked for more (4), R3009 a referral being written (0), R3010 sent to the expert (18), R3011
 * to give the opinion (15), R3012 a referral for the expert (2), R3013 applied for (1); R3007-R3009
 * are applications that 1001 made for the patient.
 */
public abstract class ClinicTest extends AppTest {
    static final String DOCTOR = "13800000001", EXPERT = "13800000003";

    ClinicCaseHistoryInfoActivity open(String phone, String recordId, int doctorType) {
        signIn(phone);
        return show(recordId, doctorType);
    }

    /** The screen as PayActivity opens it, with the viewer's role. */
    ClinicCaseHistoryInfoActivity show(String recordId, int doctorType) {
        ClinicCaseHistoryInfoActivity a = start(ClinicCaseHistoryInfoActivity.class, new Intent(app(), ClinicCaseHistoryInfoActivity.class)
                .putExtra(UserConstant.EXTRA_EDIT, false).putExtra(UserConstant.EXTRA_RECORD_ID, recordId)
                .putExtra(UserConstant.EXTRA_TYPE, doctorType));
        waitFor(() -> a.getTitle().length() > 0);
        return a;
    }

    static JsonObject row(String recordId) {
        return Store.find("cases.records", "recordId", recordId);
    }

    static int status(String recordId) {
        return row(recordId).get("consStatus").getAsInt();
    }

    static String text(View root, int rowId, int viewId) {
        return ((TextView) root.findViewById(rowId).findViewById(viewId)).getText().toString();
    }

    static String text(Activity a, int rowId, int viewId) {
        return text(a.getWindow().getDecorView(), rowId, viewId);
    }

    /** The screen the given one starts once the server has answered. */
    <T extends Activity> T started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    void titleRight(Activity a) {
        click(a.findViewById(R.id.tv_base_title_right));
    }

    void returnTo(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Opens the editor from the view, lets fill change it, presses its title button and hands the result back. */
    <T extends Activity> T editor(Activity a, View opener, Consumer<T> fill) {
        click(opener);
        T e = next(a);
        fill.accept(e);
        titleRight(e);
        waitFor(e::isFinishing);
        returnTo(a, e);
        return e;
    }

    /** A field of the single-field editor. */
    void field(Activity a, int rowId, String value) {
        editor(a, a.findViewById(rowId), e -> ((EditText) e.findViewById(R.id.et_edit_info)).setText(value));
    }

    void input(String value) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(value);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Holds the record button of the opinion editor and waits until the server keeps the voice. */
    void record(Activity e) {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View button = e.findViewById(R.id.voice_recorder);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> e.findViewById(R.id.layout_voice_play).isShown());
    }

    void tickLable(Activity e, String name) {
        LinearLayout lables = e.findViewById(R.id.ll_lables);
        waitFor(() -> lables.getChildCount() > 0);
        for (int i = 0; i < lables.getChildCount(); i++) {
            if (name.contentEquals(((CheckBox) lables.getChildAt(i)).getText())) {
                lables.getChildAt(i).performClick();
            }
        }
    }

    /** Picks one picture in the picker the grid's add cell opens and hands it back. */
    void addPicture(Activity a, GridView grid) throws Exception {
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        pickPicture(a);
    }

    /** Deletes the tapped picture in the gallery and goes back. */
    void deleteInGallery(Activity a, GridView grid, int position) {
        grid.performItemClick(null, position, position);
        Activity gallery = next(a);
        titleRight(gallery);
        click(gallery.findViewById(R.id.iv_base_back));
        returnTo(a, gallery);
    }

    static int served(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
            return c.getResponseCode();
        }
    }
}
