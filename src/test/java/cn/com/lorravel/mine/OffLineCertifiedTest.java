/*
 * Drives the offline certification form of a doctor not yet approved: after signIn the
 * certification hub appears, and its 线下认证 entry opens the form. Each field is filled through
 * EditInfoActivity and handed back with back; then the title button submits and an invite-code
 * dialog follows. The passing test checks the toast, the start of MainActivity and the records in
 * the stub store. The failing test checks the empty-field toasts in field order and a refused
 * code.
 */
package cn.com.lorravel.mine;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cn.com.lorravel.common.R;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.EditInfoActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.OffLineCreifiedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 线下认证: an unapproved doctor's first login opens 医生资质认证, and from there the certification form. */
public class OffLineCertifiedTest extends MineTest {
    /**
     * ROWS and VALUES are parallel: index i pairs a form row with the text typed for it, so both
     * arrays must keep the same length and order.
     */
    private static final int[] ROWS = {R.id.off_line_name, R.id.off_line_sex, R.id.off_line_title, R.id.off_line_office,
            R.id.off_line_tel_phone, R.id.off_line_hospital};
    private static final String[] VALUES = {"刘洋", "男", "主治医师", "肝病科", "021-64041990", "市第一人民医院"};

    private OffLineCreifiedActivity open() {
        signIn("13800000005");
        // The hub comes straight after signIn, with no screen held by the test to start from,
        // hence next(null).
        DoctorAuthenticateActivity hub = next(null);
        click(withText(hub, "线下认证"));
        return next(hub);
    }

    /** Fills row i through the editor. */
    private void fill(OffLineCreifiedActivity form, int i) {
        // Tapping a row opens the editor; saving through its title button finishes it, and back
        // passes its result to the form and resumes it, after which the row shows the value.
        click(form.findViewById(ROWS[i]));
        EditInfoActivity editor = next(form);
        ((EditText) editor.findViewById(R.id.et_edit_info)).setText(VALUES[i]);
        click(editor.findViewById(R.id.tv_base_title_right));
        back(editor, form);
    }

    /** Presses 提交 and answers the invite code dialog with this code. */
    private void submit(OffLineCreifiedActivity form, String code) {
        click(form.findViewById(R.id.tv_base_title_right));
        // The newest dialog is taken as the invite-code dialog, so no other dialog may open
        // between the tap and this line.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void fillsTheFieldsAndSendsTheCertification() {
        OffLineCreifiedActivity form = open();
        // Fills and checks the six rows in ROWS order.
        for (int i = 0; i < ROWS.length; i++) {
            fill(form, i);
            assertEquals(VALUES[i], middle(form, ROWS[i]));
        }
        submit(form, "YQ1001");
        waitFor(form::isFinishing);
        // Success shows this toast, finishes the form and starts MainActivity.
        assertEquals("您的认证请求已提交，我们将在24小时内处理，请耐心等待！", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The certification is stored under FansNo 1005, the doctor signed in by open(); code
        // YQ1001 is then kept as Inviter 1001, and Approved becomes 2.
        assertEquals("刘洋 021-64041990", Store.find("certifications", "FansNo", "1005").get("Name").getAsString() + " "
                + Store.find("certifications", "FansNo", "1005").get("DepartmentPhone").getAsString());
        assertEquals(2, Store.doctor("1005").get("Approved").getAsInt());
        assertEquals("1001", Store.doctor("1005").get("Inviter").getAsString());
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongInviteCode() {
        OffLineCreifiedActivity form = open();
        // Submitting with nothing filled names the first empty field, 姓名.
        click(form.findViewById(R.id.tv_base_title_right));
        assertEquals("请填写姓名", toast());
        // Loops i from 0 to 4 (ROWS.length - 1 is 5), leaving the hospital row empty, so the next
        // submit names only 医院.
        for (int i = 0; i < ROWS.length - 1; i++) {
            fill(form, i);
        }
        click(form.findViewById(R.id.tv_base_title_right));
        assertEquals("请填写医院", toast());

        // Index 5 is the hospital row; with every field now filled, only the invite code is left
        // to be refused.
        fill(form, 5);
        submit(form, "YQ9999");
        // The refusal is waited for, not read straight after the click.
        waitFor(() -> "邀请码无效".equals(toast()));
        assertFalse(form.isFinishing());
        // A refused code leaves the form open and stores no certification.
        assertTrue(Store.table("certifications").isEmpty());
    }
}
