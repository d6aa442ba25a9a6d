/*
 * Builds the menu lists for the doctor app's main screens: the function menu, search entries,
 * doctor certification, the personal section and the invite-doctor sheet. Each method fills a new
 * list of MainEntity items, each with a name, an icon and usually an Intent aimed at the screen to
 * open. The list then goes at once to listener.onSuccess with the caller's what value. Intents are
 * built against the interactor's context. Any user id extra is read from Account when the list is
 * built, not when the item is tapped. Icons come from the common R class except where the doctor
 * module's R class is named in full.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;
import android.content.Intent;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.AppDownloadQRCodeActivity;
import cn.com.lorravel.common.activity.BuyRecordListActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.DoctorTopicListActivity;
import cn.com.lorravel.common.activity.HistoryActListActivity;
import cn.com.lorravel.common.activity.InviteContactsFriendsActivity;
import cn.com.lorravel.common.activity.ReceiveMessageListActivity;
import cn.com.lorravel.common.activity.SendInvitationListActivity;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.activity.ShoppingMallActivity;
import cn.com.lorravel.common.activity.TouTiaoListActivity;
import cn.com.lorravel.common.activity.VideoWonderfulActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.interactor.MainDetailsViewInteractor;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.community.activity.MainCommunityActivity;
import cn.com.lorravel.doctor.activity.AdvisoryActivity;
import cn.com.lorravel.doctor.activity.CitySearchActivity;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.IncomeListActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.MyClinicTransformActivity;
import cn.com.lorravel.doctor.activity.SearchDoctorActivity;
import cn.com.lorravel.doctor.bean.MainEntity;

import java.util.ArrayList;
import java.util.List;

public class MainDetailsViewInteractorImpl extends BaseInteractorImpl implements MainDetailsViewInteractor {
    public MainDetailsViewInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void loadFunctionItem(int what) {
        List<MainEntity> functionData = new ArrayList<>();

        // The first item gets a tag instead of an Intent, so this entry carries no screen to
        // launch.
        MainEntity entity = new MainEntity();
        entity.setName("返回首页");
        entity.setIconRes(R.drawable.menu_main_icon);
        // getSimpleName drops the package and yields "MainActivity", so renaming that class
        // changes this tag string.
        entity.setTag(MainActivity.class.getSimpleName());

        functionData.add(entity);

        MainEntity video = new MainEntity();
        video.setName("精彩视频");
        video.setIconRes(R.drawable.menu_video);

        // The video and headlines items open their screens with no extras.
        video.setIntent(new Intent(context, VideoWonderfulActivity.class));

        functionData.add(video);

        MainEntity popularization = new MainEntity();
        popularization.setName("今日头条");
        popularization.setIconRes(R.drawable.menu_popularization_icon);

        popularization.setIntent(new Intent(context, TouTiaoListActivity.class));

        functionData.add(popularization);

        MainEntity opinionEntity = new MainEntity();
        opinionEntity.setName("大家观点");
        opinionEntity.setIconRes(R.drawable.menu_dajiaguandian);
        // Three items open DoctorTopicListActivity and differ only in the "title" extra, which
        // matches each item's name. Renaming an item without changing its extra would leave the
        // two out of step.
        Intent dajia = new Intent(context, DoctorTopicListActivity.class);
        dajia.putExtra("title","大家观点");
        opinionEntity.setIntent(dajia);

        functionData.add(opinionEntity);

        MainEntity caseDiscussionEntity = new MainEntity();
        caseDiscussionEntity.setName("病例讨论");
        caseDiscussionEntity.setIconRes(R.drawable.menu_bingli_taolun);
        Intent bingli = new Intent(context, DoctorTopicListActivity.class);
        bingli.putExtra("title","病例讨论");
        caseDiscussionEntity.setIntent(bingli);

        functionData.add(caseDiscussionEntity);

        MainEntity studyEntity = new MainEntity();
        studyEntity.setName("进修学习");
        studyEntity.setIconRes(R.drawable.menu_jinxiuxuexi);
        Intent jinxiu = new Intent(context, DoctorTopicListActivity.class);
        jinxiu.putExtra("title","进修学习");
        studyEntity.setIntent(jinxiu);

        functionData.add(studyEntity);

        MainEntity actEntity = new MainEntity();

        actEntity.setIconRes(R.drawable.menu_act_icon);
        actEntity.setName("活动公告");
        actEntity.setIntent(new Intent(context, HistoryActListActivity.class));

        functionData.add(actEntity);

        MainEntity communityEntity = new MainEntity();
        communityEntity.setName("圈子");
        communityEntity.setIconRes(R.drawable.menu_community_icon);
        // The community screen is also jump type 27 in DoctorApplication.
        communityEntity.setIntent(new Intent(context, MainCommunityActivity.class));

        functionData.add(communityEntity);

        MainEntity advisoryEntity = new MainEntity();
        advisoryEntity.setName("咨询");
        advisoryEntity.setIconRes(R.drawable.menu_information_icon);
        advisoryEntity.setIntent(new Intent(context, AdvisoryActivity.class));

        functionData.add(advisoryEntity);

        MainEntity mallEntity = new MainEntity();
        mallEntity.setName("商城");
        mallEntity.setIconRes(R.drawable.menu_mall_icon);
        mallEntity.setIntent(new Intent(context, ShoppingMallActivity.class));

        functionData.add(mallEntity);

        // Ten items in all, in the order they were added.
        listener.onSuccess(what, functionData);
    }

    @Override
    public void loadSearchItem(int what) {

        List<MainEntity> searchData = new ArrayList<>();

        MainEntity searchDoctor = new MainEntity();

        searchDoctor.setName("搜医生");
        searchDoctor.setIconRes(R.drawable.search_doctor);

        searchDoctor.setIntent(new Intent(context, SearchDoctorActivity.class));

        searchData.add(searchDoctor);

        MainEntity hospital = new MainEntity();

        hospital.setName("按医院");
        hospital.setIconRes(R.drawable.menu_according_hospital_icon);
        // The extra is the String "1", not an int, so the receiving screen must read it as a
        // string; getIntExtra would return its default.
        hospital.setIntent(new Intent(context, CitySearchActivity.class)
                .putExtra(UserConstant.EXTRA_CONTENT, "1"));

        searchData.add(hospital);

        // Two items: doctor search, then search by hospital.
        listener.onSuccess(what, searchData);
    }

    @Override
    public void loadDoctorItem(int what) {
        // A single-item list holding only the qualification certification entry.
        List<MainEntity> doctorData = new ArrayList<>();

        MainEntity doctorAuthentication = new MainEntity();

        doctorAuthentication.setName("医生资质认证");
        // This icon comes from the doctor module's R class, unlike most icons here.
        doctorAuthentication.setIconRes(com.chengyi.liver.doctor.R.drawable.qualification_audit_icon);
        doctorAuthentication.setIntent(new Intent(context, DoctorAuthenticateActivity.class));

        doctorData.add(doctorAuthentication);

        listener.onSuccess(what, doctorData);
    }

    @Override
    public void loadMyItem(int what) {
        List<MainEntity> myData = new ArrayList<>();

        MainEntity myInvitationData = new MainEntity();
        myInvitationData.setName("我发布的帖子");
        myInvitationData.setIconRes(R.drawable.my_tiezi_b_icon);
        // The user id is captured now, so a list built before an account change still opens the
        // old user's posts. The "fromME" key is case-sensitive and must be read with exactly this
        // spelling.
        myInvitationData.setIntent(new Intent(context, SendInvitationListActivity.class)
                .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId())
                .putExtra("fromME", true));
        myData.add(myInvitationData);

        MainEntity myMsgData = new MainEntity();
        myMsgData.setName("我收到的消息");
        myMsgData.setIconRes(R.drawable.my_recive_msg_b_icon);
        myMsgData.setIntent(new Intent(context, ReceiveMessageListActivity.class));
        myData.add(myMsgData);

        MainEntity myClinicPreviewData = new MainEntity();
        myClinicPreviewData.setName("我的门诊预览");
        myClinicPreviewData.setIconRes(R.drawable.my_menzhenyulan_b_icon);
        // Opens DoctorInfoActivity, the same screen as jump types 2 and 4, with isPreview set and
        // the current Account user id.
        myClinicPreviewData.setIntent(new Intent(context, DoctorInfoActivity.class)
                .putExtra("isPreview", true)
                .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId()));
        myData.add(myClinicPreviewData);

        MainEntity myTransformData = new MainEntity();
        // Unlike the other items, this name comes from a string resource, so it follows the device
        // locale if the resource is translated.
        myTransformData.setName(context.getString(R.string.str_mzzh));
        myTransformData.setIconRes(R.drawable.my_menzhen_zhuanhua_b_icon);
        myTransformData.setIntent(new Intent(context, MyClinicTransformActivity.class));
        myData.add(myTransformData);

        MainEntity myIncomeData = new MainEntity();

        myIncomeData.setName("我的收入");
        myIncomeData.setIconRes(R.drawable.my_shouru_b_icon);
        // Passes the user id read from Account at build time, as the posts and preview items do.
        myIncomeData.setIntent(new Intent(context, IncomeListActivity.class)
                .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId())
        );
        myData.add(myIncomeData);

        MainEntity myBuyRecordData = new MainEntity();
        myBuyRecordData.setName("我的兑换记录");
        myBuyRecordData.setIconRes(R.drawable.my_duihuanjilu_b_icon);
        myBuyRecordData.setIntent(new Intent(context, BuyRecordListActivity.class));
        myData.add(myBuyRecordData);

        MainEntity mySettingData = new MainEntity();
        mySettingData.setName("设置");
        mySettingData.setIconRes(R.drawable.my_setting_b_icon);
        mySettingData.setIntent(new Intent(context, SettingActivity.class));

        myData.add(mySettingData);

        // Seven items, ending with settings.
        listener.onSuccess(what, myData);
    }

    @Override
    public void loadDetailsView(int what) {
    }

    @Override
    public void loadInviteDoctorItem(int what) {
        List<MainEntity> myData = new ArrayList<>();

        // The WeChat and QQ items set no Intent; only the contacts item below and the two QR code
        // items carry one.
        MainEntity wechatEntity = new MainEntity();
        wechatEntity.setName("微信好友");
        wechatEntity.setIconRes(com.chengyi.liver.doctor.R.drawable.wechat_icon);

        myData.add(wechatEntity);

        MainEntity qqEntity = new MainEntity();
        qqEntity.setName("QQ好友");
        qqEntity.setIconRes(com.chengyi.liver.doctor.R.drawable.qq_icon);

        myData.add(qqEntity);

        MainEntity address = new MainEntity();
        address.setName("通讯录好友");
        address.setIconRes(com.chengyi.liver.doctor.R.drawable.address_book_icon);
        // Of the three share channels, only this one opens a screen of this app, the contacts
        // invite list.
        address.setIntent(new Intent(context, InviteContactsFriendsActivity.class));

        myData.add(address);

        // flag 1 = doctor app, 0 = patient app
        MainEntity doctorEntity = new MainEntity();
        doctorEntity.setName("医生端二维码");
        doctorEntity.setIconRes(R.drawable.menu_doctor_icon);
        // Both QR items open AppDownloadQRCodeActivity and differ only in the int EXTRA_FLAG
        // value.
        doctorEntity.setIntent(new Intent(context, AppDownloadQRCodeActivity.class)
                .putExtra(UserConstant.EXTRA_FLAG, 1));

        myData.add(doctorEntity);

        MainEntity patientEntity = new MainEntity();
        patientEntity.setName("患者端二维码");
        patientEntity.setIconRes(R.drawable.menu_patient_icon);
        patientEntity.setIntent(new Intent(context, AppDownloadQRCodeActivity.class)
                .putExtra(UserConstant.EXTRA_FLAG, 0));

        myData.add(patientEntity);

        // Five items: three share channels followed by two QR codes.
        listener.onSuccess(what, myData);
    }
}
