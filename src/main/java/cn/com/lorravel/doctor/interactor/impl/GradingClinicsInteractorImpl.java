/*
 * Supplies the fixed Chinese texts that explain the three doctor grades and how each grade builds
 * or joins teams. Nothing is fetched: each method builds a new list and hands it straight to
 * listener.onSuccess on the calling thread. The list is tagged with the caller's what value, so
 * one listener can tell replies apart. Grade codes are 3, 2 and 1 throughout. The two grading
 * methods drop empty strings, so an unmatched grade or invite type still answers, just with fewer
 * or no lines.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.doctor.bean.ClinicsEntity;
import cn.com.lorravel.doctor.interactor.GradingClinicsInteractor;

import java.util.ArrayList;
import java.util.List;

public class GradingClinicsInteractorImpl extends BaseInteractorImpl implements GradingClinicsInteractor {
    public GradingClinicsInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void loadClinicsIntroduction(int what) {

        // The entries are added in the order 3, 2, 1. Their type codes match the level
        // codes used by the grading methods below.
        List<ClinicsEntity> data = new ArrayList<>();

        ClinicsEntity expert = new ClinicsEntity();

        expert.setType(3);
        expert.setTitle("专家介绍:");
        expert.setContent("北、上、广三甲医院副主任及以上的医师，其他城市三甲医院、或二甲感染病专科医院主任医师。");
        data.add(expert);

        ClinicsEntity doctor = new ClinicsEntity();

        doctor.setType(2);
        doctor.setTitle("医生介绍:");
        doctor.setContent("除专家和基层医生外的所有感染病从业医师。");
        data.add(doctor);

        ClinicsEntity clinics = new ClinicsEntity();
        clinics.setType(1);
        clinics.setTitle("基层医生介绍:");
        clinics.setContent("所有县级、及县级以下医院从事感染病临床工作的医师。");
        data.add(clinics);

        // Always three entries with the expert entry first, since they are added in that order.
        listener.onSuccess(what, data);
    }

    @Override
    public void loadGradingDoctor(int what, int level) {

        List<String> inviteDoctor = new ArrayList<>();

        // expert and doctor are declared without a value, so Java's definite assignment forces
        // every branch below to set them; the last branch sets them to null.
        String expert;
        String doctor;
        String clinics = null;

        // 3 = expert, 2 = doctor, 1 = grassroots doctor
        if (3 == level) {
            expert = "●专家按照临床和科研的需求，搭建合作医生团队，医生团队人数不限。";
            doctor = "●专家可以主动邀请信任的医生加入团队；也可以审核医生的申请, 选择性接受。";
        } else if (2 == level) {
            expert = "●医生可以加入不超过5位专家的团队。医生需要向信任的专家发出申请，接受后方可加入；也可以被专家直接拉进团队。";
            doctor = "●医生可以组建自己的基层医生团队，团队人数不限。医生可以邀请信任的基层医生加入自己的团队；也可以审核基层医生的申请，选择性接受。";
        } else if (1 == level) {
            expert = "●基层医生可以加入不超过5位医生的团队。";
            doctor = "●基层医生需要向信任的医生发出申请，接受后方可加入；当被医生直接拉进团队时，可以选择退出。";
        } else {
            expert = null;
            doctor = null;
            clinics = null;
        }

        // isEmpty skips both null and "". An unknown level therefore still reaches
        // onSuccess, with an empty list.
        if (!TextUtils.isEmpty(expert)) {
            inviteDoctor.add(expert);
        }

        if (!TextUtils.isEmpty(doctor)) {
            inviteDoctor.add(doctor);
        }

        if (!TextUtils.isEmpty(clinics)) {
            inviteDoctor.add(clinics);
        }

        // For a known level the list holds two lines, the expert text followed by the doctor text.
        // For an unknown level such as 5 it is empty but still delivered.
        listener.onSuccess(what, inviteDoctor);
    }

    @Override
    public void loadGradingInvite(int what, int level, int inviteType) {

        // Only some combinations have text. Level 3 has text for inviteType 1 only, level 1
        // for inviteType 2 only, and level 2 for both. Any other combination yields an empty
        // list.
        List<String> inviteLines = new ArrayList<>();

        // type2 has no initializer, so each branch must assign it. type1 and type3 start as null
        // so that branches with no text for them can leave them alone.
        String type1 = null;
        String type2;
        String type3 = null;

        // inviteType: 1 = pull in directly, 2 = send an application
        if (3 == level) {
            if (1 == inviteType) {
                type1 = "●可以选择下面推荐的医生，点击“添加”直接拉入自己的团队。";
                type2 = "●可以按照“名称”、“病种”、“医院”搜索医生，直接拉入自己的团队。";
                type3 = "●可以邀请微信、通讯录、QQ上的医生好友下载App，再拉入自己的团队。";
            } else {
                type2 = null;
                type3 = null;
            }
        } else if (2 == level) {
            if (1 == inviteType) {
                type1 = "●可以选择下面推荐的基层医生，点击“添加”直接拉入自己的团队。";
                type2 = "●可以按照“名称”、“病种”、“医院”搜索基层医生，直接拉入自己的团队。";
                type3 = "●可以邀请在微信、通讯录、QQ上的医生好友下载App，再拉入自己的团队。";
            } else if (2 == inviteType) {
                type1 = "●可以向下面推荐的专家发出申请，等待专家审核。";
                type2 = "●可以按照“名称”、“病种”、“医院”搜索专家，发出申请。";
                type3 = "●可以邀请在微信、通讯录、QQ上的专家好友下载App，再发出申请。";
            } else {
                type1 = null;
                type2 = null;
            }
        } else if (1 == level) {
            if (2 == inviteType) {
                type1 = "●可以向下面推荐的医生发出申请，等待医生审核。";
                type2 = "●可以按照“名称”、“病种”、“医院”搜索医生，发出申请。";
                type3 = "●可以邀请在微信、通讯录、QQ上的医生好友下载App，再发出申请。";
            } else {
                type1 = null;
                type2 = null;
            }
        } else {
            type1 = null;
            type2 = null;
        }

        // The adds keep the order type1, type2, type3. For example, level 2 with inviteType 2
        // gives three lines about applying to experts, while level 3 with inviteType 2 gives none.
        if (!TextUtils.isEmpty(type1)) {
            inviteLines.add(type1);
        }

        if (!TextUtils.isEmpty(type2)) {
            inviteLines.add(type2);
        }

        if (!TextUtils.isEmpty(type3)) {
            inviteLines.add(type3);
        }

        // Delivered even when empty, so the caller gets one callback for each request.
        listener.onSuccess(what, inviteLines);
    }
}
