/*
 * Declares the payment calls a pay screen makes: WeChat, UnionPay or no charge for a consultation,
 * and a doctor's accept-and-forward step. It also declares the activity-result and destroy hooks
 * the screen hands on.
 */
package cn.com.lorravel.common.presenter;

import android.content.Intent;

/**
 * Paying for a consultation; each request answers under the given request code.
 */
public interface PayPresenter {
    void wechatPayNew(int what, String classId, String patientId, String doctorId, String expertId, int consType, String consNumber, int price);

    /**
     * Unlike the other two payments, takes no patientId.
     */
    void unionPayNew(int what, String classId, String doctorId, String expertId, int consType, String consNumber, int price);

    void freeOfCharge(int what, String classId, String patientId, String doctorId, String expertId, int consType, String consNumber, int price);

    void docAcceptAndToExp(int what, String classId, String consNumber, String patientId);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
