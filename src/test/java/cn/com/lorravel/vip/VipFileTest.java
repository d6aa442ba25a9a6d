package cn.com.lorravel.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import billing.TestBilling;
import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.activity.VIPCreateFileActivity;
import cn.com.lorravel.common.activity.VIPServiceActivity;
import cn.com.lorravel.common.activity.VIPVisitSetActivity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.view.CalendarViewCus;
import cn.com.lorravel.testing.AppTest;
import stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VIP patient files from the home page's "帮患者发会诊": the form with its team and pictures, the
 * picture gallery, payment, and the member's visit plan.
 */
public class VipFileTest extends AppTest {

    @Test
    public void savesAFileWithExpertsAndPicturesThenAsksToPay() throws Exception {
        VIPCreateFileActivity form = openForm();
        // Two rows are tapped, yet the checks below expect one name and one ExpertId (1003), so
        // this pins down which of two picks the form keeps.
        chooseExperts(form, 0, 1);
        assertEquals("陈志明", text(form, R.id.tv_docRight));
        addPictures(form, 2);
        // Experts, pictures and the other fields are all set, so the toast below can only come
        // from the empty description.
        fill(form, "");
        click(form.findViewById(R.id.tv_vipPrice));
        assertEquals("请填写病情描述", toast());

        ((EditText) form.findViewById(R.id.et_illnessDes)).setText("乙肝十年");
        click(form.findViewById(R.id.tv_vipPrice));
        // The table is read only after the payment screen has been started, so the saved row is
        // already there when it is checked.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity pay = next(form);
        JsonObject file = Store.table("vip.files").get(0);
        assertEquals("张三", file.get("Name").getAsString());
        assertEquals("1003", file.get("ExpertId").getAsString());
        assertEquals(2, file.getAsJsonArray("Images").size());
        // The stored images are URLs under the test server's files/ path, not the local file
        // paths.
        assertTrue(file.getAsJsonArray("Images").get(0).getAsString().startsWith(server.baseUrl() + "files/"));

        // Child 1 of the payment page's content is the pay button; it is tapped only once it
        // becomes enabled.
        waitFor(() -> ((ViewGroup) content(pay)).getChildAt(1).isEnabled());
        click(((ViewGroup) content(pay)).getChildAt(1));
        // Billing answers unpaid unless a test calls setPaid, so the charge fails: 599 matches the
        // 599元/年 card, and the page stays open.
        assertEquals("支付未完成", toast());
        assertEquals(599, TestBilling.lastAmount());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void galleryDeletesAPictureAndHandsBackTheRestAlsoOnSwipeBack() throws Exception {
        VIPCreateFileActivity form = openForm();
        addPictures(form, 2);
        GridView grid = form.findViewById(R.id.gv_publish);
        // Position 1 is the second picture, because the add tile is last, as addPictures relies
        // on; the gallery therefore opens on 2/2.
        grid.performItemClick(null, 1, 1);
        PicGalleryActivity gallery = nextParcelled(form);
        assertEquals("2/2", gallery.getTitle().toString());
        click(gallery.findViewById(R.id.tv_base_title_right));
        assertEquals("1/1", gallery.getTitle().toString());
        // Closing through the swipe-back callback must return the shortened list just as the
        // delete path does.
        gallery.onSwipeBackLayoutExecuted();
        returnTo(form, gallery);
        // Count 2 is the one picture left plus the add tile; with parcelled extras the form's list
        // can shrink only through the returned result.
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        gallery = nextParcelled(form);
        // Deleting the only picture finishes the gallery by itself, and the grid is left with just
        // the add tile.
        click(gallery.findViewById(R.id.tv_base_title_right));
        assertTrue(gallery.isFinishing());
        returnTo(form, gallery);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void galleryWithoutDeleteSavesTheImageAndReturnsNothing() throws Exception {
        ArrayList<ImageBean> images = new ArrayList<>();
        for (File f : pictures(2)) {
            images.add(new ImageBean(f.getPath()));
        }
        // Started without the form's extras, the gallery's title button saves instead of deleting.
        PicGalleryActivity gallery = start(PicGalleryActivity.class,
                new Intent(app(), PicGalleryActivity.class).putExtra("imgList", images).putExtra("curPos", 1));
        assertEquals("2/2", gallery.getTitle().toString());
        assertEquals("保存", text(gallery, R.id.tv_base_title_right));
        click(gallery.findViewById(R.id.tv_base_title_right));
        assertEquals("成功保存图片到相册", toast());
        gallery.onBackPressed();
        // Leaving by back after a save gives no result, so a caller's list is untouched.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
    }

    @Test
    public void paidMemberGetsAVisitPlan() throws Exception {
        TestBilling.setPaid(true);
        VIPCreateFileActivity form = openForm();
        chooseExperts(form, 1);
        addPictures(form, 2);
        fill(form, "肝功能异常");
        click(form.findViewById(R.id.tv_vipPrice));
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity pay = next(form);
        waitFor(() -> ((ViewGroup) content(pay)).getChildAt(1).isEnabled());
        click(((ViewGroup) content(pay)).getChildAt(1));
        // After a successful payment the form is finishing too, not only the payment page.
        assertTrue(form.isFinishing());
        VIPServiceActivity service = next(pay);
        // The first child of the service page is the visit-plan row, which reads 未设置 until a plan
        // is saved.
        TextView first = (TextView) ((ViewGroup) content(service)).getChildAt(0);
        waitFor(() -> first.getText().toString().contains("未设置"));

        click(first);
        VIPVisitSetActivity set = next(service);
        click(set.findViewById(R.id.tv_base_title_right));
        assertEquals("请选择复诊时间", toast());
        click(set.findViewById(R.id.ll_vipVisitTime));
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: (2030, 0, 15) is shown as 2030-01-15 in the check below.
        find(calendar.getWindow().getDecorView(), CalendarViewCus.class).updateDate(2030, 0, 15);
        click(calendar.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(set, R.id.tv_vipVisitTime).startsWith("2030-01-15"));
        ((EditText) set.findViewById(R.id.et_vipVisitSug)).setText("复查肝功能");
        click(set.findViewById(R.id.tv_base_title_right));
        waitFor(set::isFinishing);
        assertEquals("成功", toast());

        // Pausing and resuming the service page is what makes the row show the saved suggestion.
        getInstrumentation().callActivityOnPause(service);
        getInstrumentation().callActivityOnResume(service);
        waitFor(() -> first.getText().toString().contains("复查肝功能"));
        click(first);
        set = next(service);
        assertEquals("复查肝功能", text(set, R.id.et_vipVisitSug));
        // Once saved, the suggestion field is shown read-only (not focusable).
        assertTrue(!set.findViewById(R.id.et_vipVisitSug).isFocusable());
    }

    @Test
    public void doctorWithoutHisRecordInMemorySavesTheFile() throws Exception {
        VIPCreateFileActivity form = openForm();
        AppConstant.setUser(null); // as when the app starts again on the saved sign-in
        chooseExperts(form, 1);
        addPictures(form, 2);
        fill(form, "肝功能异常");
        click(form.findViewById(R.id.tv_vipPrice));
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The name of the doctor signed in with 13800000001 still reaches the saved file with the
        // in-memory user cleared.
        assertEquals("王建国", Store.table("vip.files").get(0).get("DoctorName").getAsString());
    }

    @Test
    public void formStopsWithoutPicturesOrExpert() throws Exception {
        VIPCreateFileActivity form = openForm();
        fill(form, "乙肝十年");
        click(form.findViewById(R.id.tv_vipPrice));
        // Pictures are checked before the expert: both are missing here, and the picture message
        // comes first.
        assertEquals("请选择病情图片", toast());
        addPictures(form, 2);
        click(form.findViewById(R.id.tv_vipPrice));
        assertEquals("请选择专家", toast());
        // Lets pending work run, so an asynchronous save that slipped through would show up in the
        // table.
        idle();
        assertTrue(Store.table("vip.files").isEmpty());
    }

    /** Signs in, taps 帮患者发会诊 on the home page and picks the expert card (599元). */
    private VIPCreateFileActivity openForm() {
        signIn("13800000001");
        // The launcher intent names the home activity, so the test starts the real entry screen.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity home = start(launcher(launch), launch);
        waitFor(() -> byText(content(home), "帮患者发会诊") != null);
        View tile = byText(content(home), "帮患者发会诊");
        // The matched label is a TextView inside the tile, so the loop climbs parents until it
        // reaches the clickable view.
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        click(tile);
        Activity cards = next(home);
        ListView list = (ListView) content(cards);
        waitFor(() -> list.getAdapter() != null);
        // Row 1 must be the expert card, whose 599元 the payment test expects.
        assertEquals("专家会员卡  599元/年", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        VIPCreateFileActivity form = next(cards);
        // the phone field takes the focus 200 ms after the form opens (Robolectric's
        // getCurrentFocus reports only what a test sets)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(form).setCurrentFocus(form.getWindow().getDecorView().findFocus());
        return form;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> launcher(Intent launch) {
        try {
            return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void chooseExperts(VIPCreateFileActivity form, int... rows) {
        click(form.findViewById(R.id.ll_docRight));
        Activity select = next(form);
        ListView list = (ListView) content(select);
        waitFor(() -> list.getAdapter() != null);
        for (int row : rows) {
            list.performItemClick(null, row, row);
        }
        // The title bar's right button confirms the choice and must close the selection page.
        click(select.findViewById(R.id.tv_base_title_right));
        assertTrue(select.isFinishing());
    }

    /** Puts n pictures in the device's Pictures folder and picks them all in the picker. */
    private void addPictures(VIPCreateFileActivity form, int n) throws Exception {
        pictures(n);
        GridView grid = form.findViewById(R.id.gv_publish);
        // The add tile is the grid's last position, after any pictures already added.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Activity picker = next(form);
        // The picker's root holds the picture list at child 0 and the confirm button at child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        // Every listed picture is tapped, so the Pictures folder must hold only these n files for
        // the n + 1 check to pass.
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
        }
        click(root.getChildAt(1));
        returnTo(form, picker);
        // n pictures plus the add tile, e.g. 3 for n = 2.
        assertEquals(n + 1, grid.getAdapter().getCount());
    }

    private static List<File> pictures(int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "ill" + i + ".png");
            // Widths 40 + i give each file a different image, e.g. 40×30 and 41×30; files named
            // ill0.png and so on are overwritten on each call.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            files.add(f);
        }
        return files;
    }

    private void fill(VIPCreateFileActivity form, String description) {
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000009");
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_age)).setText("45");
        ((EditText) form.findViewById(R.id.et_cureNeed)).setText("控制病毒");
        ((EditText) form.findViewById(R.id.et_illnessDes)).setText(description);
    }

    /** The next screen, given its intent as Android hands it over: the extras parcelled, not shared. */
    private PicGalleryActivity nextParcelled(Activity from) {
        Parcel p = Parcel.obtain();
        // getNextStartedActivity takes the intent off the queue, unlike the peek used elsewhere,
        // so the next lookup sees only later starts.
        shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
        // The parcel must be rewound before reading, or createFromParcel would start at the end of
        // the written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return start(PicGalleryActivity.class, copy);
    }

    /** Hands the closed screen's result to the screen that started it. */
    private void returnTo(Activity to, Activity from) {
        // The request is identified by the closed screen's own intent, together with the result
        // code and data it set before finishing.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static View content(Activity a) {
        // The base layout places each page's own view as the first child of this frame.
        ViewGroup frame = a.findViewById(R.id.fl_base_content);
        return frame.getChildAt(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View byText(View v, String text) {
        // contentEquals compares the text as a CharSequence, so styled or spanned text matches by
        // its characters. The search is depth-first, returns the first match in child order and
        // gives null when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The view itself is checked before its children, so a root of the wanted type is returned
        // at once; the rest of the search is depth-first, as in byText.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
