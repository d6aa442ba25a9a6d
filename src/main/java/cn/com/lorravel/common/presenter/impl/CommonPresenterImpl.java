/*
 * Forwards a screen's shared requests to one CommonReq instance, each with a ViewCallback so the
 * reply reaches the view under the request code. Most methods only reorder arguments.
 * importInviteCode and getInviteCode override onSuccess: the first replaces the empty reply with a
 * text, and the second stores the code in Account and starts the share before passing the reply
 * on. Many public methods are outside CommonPresenter, so callers need the concrete type to use
 * them.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.InviteCodeBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.view.BaseView;

/**
 * Sends each request through CommonReq and hands the reply to the view under the request code.
 */
public class CommonPresenterImpl implements CommonPresenter {
    private final CommonReq req;
    private final BaseView view;
    private final Context context;

    /**
     * context is set first because the CommonReq instance is fetched with this.context. The
     * application context is used so the request object holds no Activity.
     */
    public CommonPresenterImpl(Context context, BaseView view) {
        this.context = context.getApplicationContext();
        this.req = CommonReq.getInstance(this.context);
        this.view = view;
    }

    /**
     * Each call builds a fresh callback, so two requests with the same code each get their own.
     */
    private <T> ApiCallback<T> answer(int what) {
        return new ViewCallback<>(view, what);
    }

    @Override
    public void doctorUpdateLinCons(int what, String classId, String fee, String open, String charge) {
        req.doctorUpdateLinCons(classId, fee, open, charge, answer(what));
    }

    @Override
    public void queryOffLinePatientRecord(int what, long offlineId) {
        req.queryOffLineRecord(offlineId, answer(what));
    }

    /**
     * what is final because the anonymous callback reads it inside onSuccess.
     */
    @Override
    public void importInviteCode(final int what, String code) {
        // The reply carries no data; the screen waits for a text that says the code was taken.
        req.importInviteCode(code, new ViewCallback<NothingBean>(view, what) {
            @Override
            public void onSuccess(NothingBean result) {
                view.loadFinish(what, "邀请码填写成功");
            }
        });
    }

    public void queryNoReadMessage(int what) {
        req.queryNoReadMessage(answer(what));
    }

    @Override
    public void queryMyRecord(int what, int beginIndex) {
        req.queryMyRecord(beginIndex, answer(what));
    }

    @Override
    public void getTouTiaoList(int what, int beginIndex) {
        req.getTouTiaoList(beginIndex, answer(what));
    }

    @Override
    public void getHistoryActList(int what, int beginIndex) {
        req.getHistoryActList(beginIndex, answer(what));
    }

    public void getHomePageData(int what) {
        req.getHomePageData(answer(what));
    }

    public void getActTrain(int what) {
        req.getActTrain(answer(what));
    }

    public void getHistoryActInfo(int what, String actId) {
        req.getHistoryActInfo(actId, answer(what));
    }

    public void getHistoryMessage(int what, String startDay) {
        req.getHistoryMessage(startDay, answer(what));
    }

    /**
     * The doctor's code goes into the invite text, which is then shared to QQ (863) or WeChat (864).
     */
    public void getInviteCode(final int what) {
        req.getInviteCode(new ViewCallback<InviteCodeBean>(view, what) {
            @Override
            public void onSuccess(InviteCodeBean result) {
                Account.setInviteCode(result.Code);
                Account.setInviteDiscourse(CommonUtils.getInviteHintString(context));
                CommonUtils.inviteJump(context, what);
                super.onSuccess(result);
            }
        });
    }

    public void getToutiaoInfo(int what, String showId) {
        req.getToutiaoInfo(showId, answer(what));
    }

    public void getTujiList(int what, String actId, int beginIndex) {
        req.getTujiList(actId, beginIndex, answer(what));
    }

    public void joinAct(int what, String phone, String actId) {
        req.joinAct(phone, actId, answer(what));
    }

    public void linChuangPassWord(int what, String password, String classId) {
        req.linChuangPassWord(password, classId, answer(what));
    }

    public void signLinChuang(int what, String phone, String classId) {
        req.signLinChuang(phone, classId, answer(what));
    }

    public void queryLinChuangInfo(int what, String classId) {
        req.queryLinChuangInfo(classId, answer(what));
    }

    public void queryLinChuangClass(int what, String fansNo) {
        req.queryLinChuangClass(fansNo, answer(what));
    }

    /**
     * beginIndex moves from second to last when passed on to CommonReq, so the two argument lists
     * don't line up position by position.
     */
    public void queryLinChuangDoctor(int what, int beginIndex, String search, String classId, boolean byHospital) {
        req.queryLinChuangDoctor(search, classId, byHospital, beginIndex, answer(what));
    }

    /**
     * name, docId and classId go on in the order given, with beginIndex moved to the end.
     */
    public void queryMyPatFile(int what, String name, String docId, String classId, int beginIndex) {
        req.queryMyPatFile(name, docId, classId, beginIndex, answer(what));
    }

    public void queryPatFileByPatNumber(int what, String patNumber, String classId) {
        req.queryPatFileByPatNumber(patNumber, classId, answer(what));
    }

    public void queryCityList(int what) {
        // The values 0 and 100 are fixed here and are the same ones queryHospitalList passes; a
        // caller cannot choose others.
        req.queryCityList(0, 100, answer(what));
    }

    public void queryHospitalList(int what, String cityCode) {
        req.queryHospitalList(cityCode, 0, 100, answer(what));
    }

    public void queryProductById(int what, String productId) {
        req.queryProductById(productId, answer(what));
    }

    public void queryProducts(int what, int beginIndex) {
        req.queryProducts(beginIndex, answer(what));
    }

    public void loadNetDoctorClinicTime(int what, String doctorId) {
        // CommonReq takes the callback first here, the reverse of the other calls.
        req.loadNetDoctorClinicTime(answer(what), doctorId);
    }

    /**
     * number and every other field are passed as text; nothing here checks them.
     */
    public void buyRes(int what, String productId, String address, String name, String phone, String color, String size, String number) {
        req.buyRes(productId, address, name, phone, color, size, number, answer(what));
    }

    public void queryVideoById(int what, String videoId, String videoType) {
        req.queryVideoById(videoId, videoType, answer(what));
    }

    public void queryVideoList(int what, int beginIndex, String classId, String type, String name) {
        // The video list takes beginIndex first, before classId, type and name, as CommonReq
        // expects.
        req.queryVideoList(beginIndex, classId, type, name, answer(what));
    }

    public void queryClass(int what, boolean isProfessor, String data) {
        req.queryClass(isProfessor, data, answer(what));
    }

    /**
     * The request code comes last here, as the video index screen passes it.
     */
    public void videoIndex(boolean isExpert, int what) {
        req.videoIndex(isExpert, answer(what));
    }

    public void saveCard(int what, VIPCardParmasBean bean) {
        // The bean goes to CommonReq as given; no field is checked here.
        req.saveCard(bean, answer(what));
    }

    public void saveProgram(int what, VIPSaveProgramRequestBean bean) {
        req.saveProgram(bean, answer(what));
    }

    public void queryCardType(int what) {
        req.queryCardType(answer(what));
    }

    public void queryExpertDoctor(int what, int beginIndex) {
        req.queryExpertDoctor(beginIndex, answer(what));
    }

    public void queryServiceById(int what, String serviceId) {
        req.queryServiceById(serviceId, answer(what));
    }

    public void shareCountAdd(int what, String id, String shareType) {
        // id and shareType go to CommonReq as given, and the reply reaches the view like any
        // other.
        req.shareCountAdd(id, shareType, answer(what));
    }
}
