/*
 * Checks a project's intro screen for a signed-in doctor. intro opens the data-manager project
 * list, taps the project and waits for the intro's content to show. The tests check the intro's
 * counts, sections, picture gallery and question page, and what a doctor outside the team gets
 * from the join and file buttons. They also check that a join request stays on the server, which
 * file screen each member's project opens with its class id, and that only the right administrator
 * password opens the admin list.
 */
package cn.com.lorravel.clinical;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ClinicalAdminViewDocListActivity;
import cn.com.lorravel.common.activity.ClinicalCreatePatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalMyPatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalTrialInfoActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.activity.QingFengPatFileActivity;
import cn.com.lorravel.common.activity.XWebViewActivity;
import cn.com.lorravel.common.constant.PatFileStatus;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A project's intro, joining it, the file buttons for members, the admin's password. */
public class ProjectIntroTest extends ClinicalTest {

    ClinicalTrialInfoActivity intro(String project) {
        ClinicalTrialInfoActivity info = open(projects(DATA_MANAGER), project);
        waitFor(() -> info.findViewById(R.id.ll_rootContainer).isShown());
        return info;
    }

    /**
     * Reads the text of the TextView with this id on the intro.
     */
    static String text(ClinicalTrialInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void introShowsTheProjectAndItsPictures() {
        signIn("13800000001");
        ClinicalTrialInfoActivity info = intro(LUOSHI);
        // Shows the project's doctor and patient counts on two lines.
        assertEquals("参与医生数：2\n参与患者数：3", text(info, R.id.tv_clinical_info_num));
        assertEquals(LUOSHI + "简介:", text(info, R.id.tv_clinical_info_des_title));
        ViewGroup sections = (ViewGroup) info.findViewById(R.id.ll_clinical_info_container);
        assertEquals(5, sections.getChildCount()); // text, two pictures, text, text
        assertTrue(((TextView) sections.getChildAt(3)).getText().toString().startsWith("入组条件"));
        // Child 2 is the second picture. The gallery opens at position 1 with both of the intro's
        // pictures.
        click(sections.getChildAt(2));
        PicGalleryActivity gallery = next(info);
        assertEquals(1, gallery.getIntent().getIntExtra("curPos", -1));
        assertEquals(2, ((List<?>) gallery.getIntent().getSerializableExtra("imgList")).size());
        assertTrue(sections.getChildAt(1) instanceof ImageView);

        click(info.findViewById(R.id.tv_clinical_question));
        XWebViewActivity web = next(info);
        assertEquals("项目常见问题", web.getTitle().toString());
        android.webkit.WebView wv = web.findViewById(R.id.wv);
        // The question button opens the web screen with its title and loads the project's question
        // page.
        assertEquals("https://trial.example/mobile/intro.html", shadowOf(wv).getLastLoadedUrl());
        // The title bar's loading shows from a page's start to its end.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, shadowOf(wv).getLastLoadedUrl(), null);
        assertTrue(web.findViewById(R.id.pb_base_loading).isShown());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        assertFalse(web.findViewById(R.id.pb_base_loading).isShown());
    }

    @Test
    public void joiningWaitsForApprovalBeforeFiles() {
        // This account is not in QINGFENG's team, so the file buttons only prompt.
        signIn("13800000003");
        ClinicalTrialInfoActivity info = intro(QINGFENG);
        click(info.findViewById(R.id.tv_clinical_create_patient_file));
        assertEquals("提示|请先参加" + QINGFENG + "团队", dialogText());
        click(info.findViewById(R.id.tv_clinical_my_patient_file));
        assertEquals("提示|请先参加" + QINGFENG + "团队", dialogText());

        click(info.findViewById(R.id.tv_clinical_i_want_in));
        // An empty answer only shows a toast and sends no request.
        answer("");
        assertEquals("请输入手机号", toast());
        click(info.findViewById(R.id.tv_clinical_i_want_in));
        answer("13900001111");
        waitFor(() -> "操作成功".equals(toast()));
        // After the request, the file button says it was submitted and opens nothing.
        click(info.findViewById(R.id.tv_clinical_my_patient_file));
        assertTrue(dialogText().contains("您的需求已提交成功"));
        assertNull(shadowOf(info).getNextStartedActivity());

        // the server keeps the request: the intro opened again still waits
        ClinicalTrialInfoActivity again = intro(QINGFENG);
        // The join button on a freshly opened intro also reports the pending request.
        click(again.findViewById(R.id.tv_clinical_i_want_in));
        assertTrue(dialogText().contains("您的需求已提交成功"));
        click(again.findViewById(R.id.tv_clinical_create_patient_file));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void membersOpenTheirProjectsFileScreens() {
        signIn("13800000001");
        ClinicalTrialInfoActivity luoshi = intro(LUOSHI);
        click(luoshi.findViewById(R.id.tv_clinical_i_want_in));
        // A member's join button only says that they have already joined.
        assertEquals("提示|您已加入" + LUOSHI, dialogText());
        click(luoshi.findViewById(R.id.tv_clinical_create_patient_file));
        ClinicalCreatePatientFileActivity create = next(luoshi);
        assertEquals(PatFileStatus.FileStatusEnum.CREATE, create.getIntent().getSerializableExtra("EXTRA_FILE_STATUS"));
        click(luoshi.findViewById(R.id.tv_clinical_my_patient_file));
        ClinicalMyPatientFileActivity mine = next(luoshi);
        // The patient list gets LUOSHI's class id, "1". QINGFENG's create button opens its own
        // form with id "2".
        assertEquals("1", mine.getIntent().getStringExtra("clinical_class_id"));

        ClinicalTrialInfoActivity qingfeng = intro(QINGFENG);
        click(qingfeng.findViewById(R.id.tv_clinical_create_patient_file));
        QingFengPatFileActivity qf = next(qingfeng);
        assertEquals("2", qf.getIntent().getStringExtra("clinical_class_id"));
    }

    @Test
    public void aProjectWithoutAFileFormOpensNoFileScreen() {
        // Adding class "3" to the doctor's memberships before signing in makes this account a
        // member of OTHER.
        JsonObject other = new JsonObject();
        other.addProperty("ClassId", "3");
        Store.doctor("1001").getAsJsonArray("IsLinChuangInfo").add(other);
        signIn("13800000001");
        ClinicalTrialInfoActivity info = intro(OTHER);
        // a slip: an empty intent was started, which crashes on a device
        click(info.findViewById(R.id.tv_clinical_create_patient_file));
        // No form is started for this project, and the create button on its patient list starts
        // nothing either.
        assertNull(shadowOf(info).getNextStartedActivity());
        click(info.findViewById(R.id.tv_clinical_my_patient_file));
        ClinicalMyPatientFileActivity mine = next(info);
        titleRight(mine);
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void onlyTheRightPasswordOpensTheAdminList() {
        signIn("13800000001");
        ClinicalTrialInfoActivity info = intro(LUOSHI);
        titleRight(info);
        answer("123456");
        // A wrong password shows this toast and starts no screen.
        waitFor(() -> "管理员密码错误".equals(toast()));
        assertNull(shadowOf(info).getNextStartedActivity());
        for (String[] p : new String[][]{{LUOSHI, "ls2024", "1"}, {QINGFENG, "qf2024", "2"}}) {
            info = intro(p[0]);
            titleRight(info);
            answer(p[1]);
            // info is reassigned each pass, so the lambda uses this final copy.
            ClinicalTrialInfoActivity shown = info;
            waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
            ClinicalAdminViewDocListActivity admin = next(info);
            // Each project's password opens the admin list with that project's class id.
            assertEquals(p[2], admin.getIntent().getStringExtra("clinical_class_id"));
        }
    }
}
