/*
 * Signs in, or stays signed out, and opens the project list for each ClassType through the
 * ClinicalTest helpers. It then checks which project rows each list shows and which screen and
 * extras a tapped row starts. For this account DATA_MANAGER lists three projects and
 * PRO_PATIENT_MANAGER only two. The other types each route a tapped row to their own activity.
 */
package cn.com.lorravel.clinical;

import android.app.Activity;
import android.content.Intent;

import cn.com.lorravel.common.activity.ClinicalMyPatientFileActivity;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.ClinicalTrialInfoActivity;
import cn.com.lorravel.common.activity.ProjectConsultationActivity;
import cn.com.lorravel.common.activity.VIPMyTeamActivity;
import cn.com.lorravel.common.activity.VideoWonderfulListByClassActivity;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.community.activity.MainCommunityActivity;

import org.junit.Test;

import static cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity.ClassType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The project lists the home's tiles open, and what a project's row opens for each list. */
public class ProjectListTest extends ClinicalTest {

    @Test
    public void introListHasEveryProjectAndMyListsOnlyMine() {
        signIn("13800000001");
        // rows(...) gives each row title followed by a semicolon, so the expected string checks
        // the order of the rows as well as which rows are present.
        ClinicalTrialDataManagerActivity all = projects(DATA_MANAGER);
        assertEquals("项目介绍", all.getTitle().toString());
        assertEquals(LUOSHI + ";" + QINGFENG + ";" + OTHER + ";", rows(all));
        ClinicalTrialInfoActivity info = open(all, OTHER);
        // The class id travels as a string: the OTHER row carries "3" and the QINGFENG row carries
        // "2", as the next list shows.
        assertEquals("3", info.getIntent().getStringExtra("clinical_class_id"));
        assertEquals(OTHER, info.getIntent().getStringExtra("clinical_title"));

        ClinicalTrialDataManagerActivity mine = projects(PRO_PATIENT_MANAGER);
        // Same account, smaller list: only the first two projects appear, and the tapped QINGFENG
        // row still carries id "2".
        assertEquals(LUOSHI + ";" + QINGFENG + ";", rows(mine));
        ClinicalMyPatientFileActivity files = open(mine, QINGFENG);
        assertEquals("2", files.getIntent().getStringExtra("clinical_class_id"));
    }

    @Test
    public void rowsOpenTheirTypesScreen() {
        signIn("13800000001");
        VideoWonderfulListByClassActivity video = open(projects(PRO_VIDEO), QINGFENG);
        assertEquals("2", video.getIntent().getStringExtra("EXTRA_VIDEO_CLASS_ID"));
        assertEquals(QINGFENG, video.getIntent().getStringExtra("EXTRA_VIDEO_TITLE"));
        MainCommunityActivity zone = open(projects(PRO_ZONE), LUOSHI);
        assertEquals("G1", zone.getIntent().getStringExtra("groupId"));
        VIPMyTeamActivity team = open(projects(PRO_MY_TEAM), QINGFENG);
        assertEquals("2", ((ClinicalTrialDataListBean.ClinicalTrialDataBean) team.getIntent()
                .getSerializableExtra(UserConstant.EXTRA_CONTENT)).getClassId());
        // PRO_MY_TEAM passes the whole project bean under EXTRA_CONTENT and no EXTRA_CUS_TAGS.
        // PRO_HELP_PATIENT sets that extra to false, which the default of true in the next check
        // would expose if it were missing.
        assertFalse(team.getIntent().hasExtra(UserConstant.EXTRA_CUS_TAGS));
        VIPMyTeamActivity help = open(projects(PRO_HELP_PATIENT), LUOSHI);
        assertFalse(help.getIntent().getBooleanExtra(UserConstant.EXTRA_CUS_TAGS, true));
        // the consultation screen is titled with the project's name (it was given the word "title")
        ProjectConsultationActivity cons = open(projects(PRO_PATIENT_CLINICAL), QINGFENG);
        assertEquals(QINGFENG, cons.getTitle().toString());
        // For PRO_PATIENT_CLINICAL the same EXTRA_CUS_TAGS key carries the class id as a string,
        // not a boolean.
        assertEquals("2", cons.getIntent().getStringExtra(UserConstant.EXTRA_CUS_TAGS));
    }

    @Test
    public void signedOutRowsAskForLogin() {
        // No signIn here, so a row tap in each of these three lists starts LoginActivity instead
        // of the project screen; the class is compared by its name.
        for (ClinicalTrialDataManagerActivity.ClassType type : new ClinicalTrialDataManagerActivity.ClassType[]{DATA_MANAGER, PRO_PATIENT_MANAGER, PRO_PATIENT_CLINICAL}) {
            Activity next = open(projects(type), LUOSHI);
            assertEquals("cn.com.lorravel.doctor.activity.LoginActivity", next.getClass().getName());
        }
    }
}
