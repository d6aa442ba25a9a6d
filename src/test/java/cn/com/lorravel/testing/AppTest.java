package cn.com.lorravel.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lorravel.common.utils.DBUtils;
import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stub server per test, the app pointed at it, and helpers to open
 * screens as the app opens them and to wait for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the test
            }
        }
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        BaseAppManager.getInstance().exit(null);
        // The process lives on between tests, so the app's one-per-process state is dropped.
        for (Class<?> c : new Class<?>[]{DBUtils.class, AppConstant.class, Account.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    if (!f.getType().isPrimitive()) {
                        f.set(null, null);
                    } else if (c == AppConstant.class) {
                        f.set(null, f.getType() == boolean.class ? (Object) false : (Object) 0);
                    }
                }
            }
        }
        billing.TestBilling.setPaid(false);
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a screen with the intent, through create, start and resume. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    /** The screen that the given one (or the app) asked to start last, started as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = from == null ? shadowOf(app()).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        // As on a device, the started screen gets its own copy of the extras.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            return (T) start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread's queue until the condition holds, for up to 10 seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server's answers have reached the screen. */
    protected void idle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Puts a picture in the device's Pictures folder, ticks it in the picker the screen has just started and hands the choice back. */
    protected void pickPicture(Activity a) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "scan.png"));
        Activity picker = next(a);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).performItemClick(null, 0, 0);
        click(root.getChildAt(1));
        shadowOf(a).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Signs the doctor with this phone in through the login screen as a user does: phone, code request,
     * the code the server kept, login; returns once the session is saved and the screen has closed (an
     * unapproved doctor's login also opens DoctorAuthenticateActivity: next(null)).
     */
    protected void signIn(String phone) {
        Activity login = start(cn.com.lorravel.doctor.activity.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(cn.com.lorravel.community.R.id.et_phone)).setText(phone);
        click(login.findViewById(cn.com.lorravel.common.R.id.btn_security_code));
        waitFor(() -> stubserver.LoginModule.lastCode(phone) != null);
        idle();
        ((android.widget.EditText) login.findViewById(cn.com.lorravel.common.R.id.et_code)).setText(stubserver.LoginModule.lastCode(phone));
        click(login.findViewById(cn.com.lorravel.common.R.id.btn_login));
        waitFor(login::isFinishing);
        assertTrue(phone, cn.com.lorravel.common.utils.Account.isLogin());
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text of the screen, one view per line, in layout order. */
    protected static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Taps the shown text: its nearest clickable view, or its list row as a finger would. */
    protected void tapText(Activity activity, String text) {
        View view = findText(activity, text);
        assertTrue(text, view != null);
        while (!view.isClickable() && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            click(view);
        } else {
            touchAt((View) view.getParent(), view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f);
        }
    }

    /** A finger's tap on the view at this point. */
    protected void touchAt(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the home page and taps its menu entry; returns the screen the entry opened. */
    protected <T extends Activity> T openFromHome(String entry) {
        Activity home = start(cn.com.lorravel.doctor.activity.MainActivity.class);
        waitFor(() -> findText(home, entry) != null);
        tapText(home, entry);
        return next(home);
    }

    /** Waits until the screen shows this text. */
    protected <T extends Activity> T shown(T screen, String text) {
        waitFor(() -> findText(screen, text) != null);
        return screen;
    }

    /** Opens the doctor's menu (我的) from the home page and taps its entry; returns the screen it opened. */
    protected <T extends Activity> T openFromMyMenu(String entry) {
        Activity home = start(cn.com.lorravel.doctor.activity.MainActivity.class);
        click(home.findViewById(cn.com.lorravel.common.R.id.tv_base_title_right));
        Activity my = next(home);
        android.widget.ListView list = my.findViewById(cn.com.lorravel.common.R.id.list_view_item);
        waitFor(() -> list.getCount() > 5);
        // Rows below the screen are not laid out, so each row is made from the adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, entry) != null) {
                list.performItemClick(row, i, i);
                return next(my);
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** On a screen that is a list, scrolls to the row with this text and taps it. */
    protected void tapRow(Activity screen, String text) {
        android.widget.ListView list = (android.widget.ListView) ((ViewGroup) screen.findViewById(cn.com.lorravel.common.R.id.fl_base_content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) list.setSelection(i);
        }
        tapText(shown(screen, text), text);
    }
}
