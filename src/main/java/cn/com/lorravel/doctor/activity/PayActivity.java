/*
 * Shows the price of one consultation of type 1 to 5 and lets the doctor pay by WeChat or card, or
 * send it free, then opens the record's detail page. initData reads the launching Intent's extras
 * into fields and asks for the price as event 256, and upDataView reveals the hidden layout with
 * either the paid or the free button. Every button reports back as event 975: any status but "0"
 * re-fetches the price as event 266, while "0" confirms through docAcceptAndToExp as event 277.
 * Event 277 finishes this screen and any ClinicStepDocActivity still open. payApplication is a
 * static entry that builds these extras from a stored record.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.Resp.PayResp;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.PayPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.presenter.impl.PayPresenterImpl;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * 咨询确认支付页面
 */
public class PayActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private final int EVENT_WECHAT_PAY = 10256;
    private final int EVENT_UNION_PAY = 10356;
    private RectangleImageView ivHead;
    private TextView tvName;
    private TextView tvOffice;
    private TextView tvContent1;
    private TextView tvContent2;
    private TextView tvContent3;
    private TextView btnWeChatPay;
    private Button btnSend;
    private PayPresenter payPresenter;
    private String doctorId;
    private String expertId;
    private String patientID;
    private int consType;
    /**
     * Read from EXTRA_DATE in onCreate and sent with every payment call and with
     * docAcceptAndToExp.
     */
    private String classId;
    /**
     * Price parsed from the price answer and sent with every payment call, including the free one;
     * it stays 0, or keeps its last value, when the answer's price is empty.
     */
    private int price;
    private String consNumber;
    /**
     * Text of the last event-975 answer, kept so the event-266 branch can choose which toast to
     * show.
     */
    private String status;
    private TableTimeItem info;
    private CaseHistoryPresenter caseHistoryPresenter;
    private String recordId;
    private String content;
    private String endTime;
    /**
     * Stays empty unless consType is 3, and is sent with every price query.
     */
    private String clinicType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        // Hidden until upDataView receives a non-null price answer, so the page never shows blank
        // doctor and price rows.
        findViewById(R.id.layout).setVisibility(View.GONE);
        classId = getIntent().getStringExtra(UserConstant.EXTRA_DATE);
        caseHistoryPresenter = new CaseHistoryPresenterImpl(this, this);
        payPresenter = new PayPresenterImpl(this, this);
        // initView must come before initData, because the price answer is handed to upDataView,
        // which writes into the views found there.
        initView();
        initData();
    }

    private void initView() {
        ivHead = (RectangleImageView) findViewById(cn.com.lorravel.community.R.id.iv_head);
        tvName = (TextView) findViewById(cn.com.lorravel.community.R.id.tv_name);
        tvOffice = (TextView) findViewById(R.id.tv_office);
        tvContent1 = (TextView) findViewById(R.id.tv_content_1);
        tvContent2 = (TextView) findViewById(R.id.tv_content_2);
        tvContent3 = (TextView) findViewById(R.id.tv_content_3);
        btnWeChatPay = (TextView) findViewById(R.id.wechat_pay);
        btnSend = (Button) findViewById(com.chengyi.liver.doctor.R.id.btn_send);
        btnWeChatPay.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        findViewById(R.id.card_pay).setOnClickListener(this);
    }

    /**
     * Carries a filled 会诊 or 转诊 application (the record) on to paying: a 会诊 comes here at once, a
     * 转诊 first books a slot in the expert's timetable, which then comes here with it.
     */
    public static void payApplication(final BaseActivity from, String recordId) {
        CaseHistoryReq.getInstance(from).queryCaseHistory(recordId, null, new ViewCallback<lookCaseHistoryResp>(from, 0) {
            @Override
            public void onSuccess(lookCaseHistoryResp resp) {
                CaseHistoryLookBean record = resp.getRecord();
                // A record whose consType is "5" is a referral: it goes through
                // ClinicStepDocActivity as type 5, and every other record comes straight here as
                // type 4.
                boolean referral = "5".equals(record.getConsType());
                // EXTRA_CONTENT carries today's date as a string; for type 4, initData reads it as
                // content and upDataView shows it as the consultation time.
                from.startActivity(new Intent(from, referral ? ClinicStepDocActivity.class : PayActivity.class)
                        .putExtra(UserConstant.EXTRA_TYPE, referral ? 5 : 4)
                        .putExtra(UserConstant.EXTRA_ZJ_USER_ID, record.getExpert().getFansNo())
                        .putExtra(UserConstant.EXTRA_USER_ID, record.getDoctorId())
                        .putExtra(UserConstant.EXTRA_RECORD_ID, record.recordId)
                        .putExtra("EXTRA_PATIENT_ID", record.getPatientId())
                        .putExtra(UserConstant.EXTRA_GROUP_ID, record.getConsNumber())
                        .putExtra(UserConstant.EXTRA_CONTENT, CommonUtils.getStringDate(new Date())));
            }
        });
    }

    /**
     * 读取传入的咨询参数并查询价格
     */
    private void initData() {
        doctorId = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        patientID = getIntent().getStringExtra("EXTRA_PATIENT_ID");
        consType = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 0);
        recordId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);
        consNumber = getIntent().getStringExtra(UserConstant.EXTRA_GROUP_ID);
        // The kind of extra under EXTRA_CONTENT depends on the type: a time string for 1, 2 and 4,
        // and a TableTimeItem slot for 3 and 5. Type 2 also brings an end time, and only types 4
        // and 5 read an expert id. Any other type reads none of these.
        if (consType == 1) {
            content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        } else if (consType == 3) {
            info = (TableTimeItem) getIntent().getSerializableExtra(UserConstant.EXTRA_CONTENT);
            clinicType = String.valueOf(CommonUtils.getTypeClinc(info.getTextType()));
        } else if (consType == 2) {
            content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
            endTime = getIntent().getStringExtra(UserConstant.EXTRA_END);
        } else if (consType == 4 || consType == 5) {
            expertId = getIntent().getStringExtra(UserConstant.EXTRA_ZJ_USER_ID);
            if (consType == 4) {
                content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
            }
            if (consType == 5) {
                info = (TableTimeItem) getIntent().getSerializableExtra(UserConstant.EXTRA_CONTENT);
            }
        }
        setTitle("支付" + MedicalUtils.getConsultType(consType));
        // The answer comes back to loadFinish as event 256. clinicType is the slot's kind of clinic
        // for type 3 ("1" ordinary, "2" expert) and empty otherwise.
        caseHistoryPresenter.queryDoctorConsPrice(256, null, doctorId, expertId, patientID, String.valueOf(consType), clinicType);
    }

    private void upDataView(PayResp resp) {
        // A null answer returns before the layout is made visible, so the page stays hidden.
        if (resp == null) {
            return;
        }
        if (!TextUtils.isEmpty(resp.getPrice())) {
            price = Integer.valueOf(resp.getPrice());
        }
        findViewById(R.id.layout).setVisibility(View.VISIBLE);
        // Only the exact text "0" counts as free, and it swaps the WeChat button for the send
        // button. The card button is never toggled here.
        if ("0".equals(resp.getPrice())) {
            btnWeChatPay.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnWeChatPay.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(resp.getHead())) {
            ivHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
        } else {
            ImageLoader.getInstance().displayImage(resp.getHead(), ivHead);
        }
        tvName.setText(resp.getName());
        tvOffice.setText(resp.getDepartment());
        // For example, type 2 with price "30", content "14:00" and endTime "14:10" gives
        // "电话咨询：30元/10分钟" and "咨询时间：14:00-14:10".
        if (consType == 1) {
            tvContent1.setText(String.format("病历咨询：%s元/次", resp.getPrice()));
            tvContent2.setText(String.format("咨询时间：%s", content));
        } else if (consType == 2) {
            tvContent1.setText(String.format("电话咨询：%s元/10分钟", resp.getPrice()));
            tvContent2.setText(String.format("咨询时间：%s-%s", content, endTime));
        } else if (consType == 3) {
            String feeTitle = "";
            // If clinicType is neither "1" nor "2", the fee row shows only the price with no
            // title.
            if ("1".equals(clinicType)) {
                feeTitle = "普通门诊加号费：";
            } else if ("2".equals(clinicType)) {
                feeTitle = "专家门诊加号费：";
            }
            tvContent1.setText(String.format("%s%s元/次", feeTitle, resp.getPrice()));
            // Built from the slot's date and weekday, then 上午 for an AM slot or 下午 otherwise, then
            // the slot's clinic type.
            tvContent2.setText(String.format("咨询时间：%s", info.getDate() + "  " + info.getInWeek() + (info.getTimeType() == TableTimeItem.Time.AM ? "上午" : "下午") + " " + info.getClinicType()));
        } else if (consType == 4) {
            tvContent1.setText(String.format("专家会诊：%s元/次", resp.getPrice()));
            tvContent2.setText(String.format("咨询时间：%s", content));
        } else if (consType == 5) {
            // Only type 5 uses the third row: the second row shows the slot's clinic type as the
            // address, and the third shows the time.
            tvContent3.setVisibility(View.VISIBLE);
            tvContent1.setText(String.format("转诊费用：%s元/次", resp.getPrice()));
            tvContent2.setText(String.format("门诊地址：%s", info.getClinicType()));
            tvContent3.setText(String.format("咨询时间：%s", info.getDate() + "  " + info.getInWeek() + (info.getTimeType() == TableTimeItem.Time.AM ? " 上午" : " 下午")));
        }
    }

    @Override
    public void loadFinish(int what, Object data) {
        super.loadFinish(what, data);
        switch (what) {
            case 256:
                upDataView((PayResp) data);
                break;
            case 277:
                // Result 10000 is set before finish, so the caller receives it when this screen
                // closes.
                setResult(10000);
                finish();
                // The detail page opens only when a record id came in. Types 4 and 5 (consType >
                // 3) open the clinic record view, and lower types open the plain case view.
                if (!TextUtils.isEmpty(recordId)) {
                    if (consType > 3) {
                        startActivity(new Intent(this, ClinicCaseHistoryInfoActivity.class).
                                putExtra(UserConstant.EXTRA_EDIT, false).
                                putExtra(UserConstant.EXTRA_RECORD_ID, recordId));
                    } else {
                        startActivity(new Intent(this, CaseHistoryInfoActivity.class).
                                putExtra(UserConstant.EXTRA_EDIT, false).
                                putExtra(UserConstant.EXTRA_RECORD_ID, recordId));
                    }
                }
                // Finishes the referral step screen held in a static field and clears that field,
                // so that screen does not stay behind this one.
                if (ClinicStepDocActivity.content != null) {
                    ClinicStepDocActivity.content.finish();
                    ClinicStepDocActivity.content = null;
                }
                break;
            case 975:
                // A null answer becomes the text "null", which is not "0", so it takes the
                // re-query path.
                status = data + "";
                if (!"0".equals(status)) {
                    // The re-query uses event 266 rather than 256, so after refreshing the view
                    // the status toast below is shown.
                    caseHistoryPresenter.queryDoctorConsPrice(266, null, doctorId, expertId, patientID, String.valueOf(consType),clinicType);
                } else {
                    // Only status "0" goes on to confirm the consultation; that answer arrives as
                    // event 277.
                    payPresenter.docAcceptAndToExp(277, classId, consNumber, patientID);
                }
                break;
            case 266:
                upDataView((PayResp) data);
                // Status "1" means the price changed and "2" means it became free. Any other
                // non-zero status refreshes the page without a toast.
                if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                    showToastShort("医生价格已修改,请重新支付");
                } else if (!TextUtils.isEmpty(status) && "2".equals(status)) {
                    showToastShort("医生价格已设置为免费,请点击免费发送按钮");
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Logged for every click before the view is identified.
        MobclickAgent.onEvent(this, "PV");
        if (v.getId() == R.id.wechat_pay) {
            // All three paths report as event 975, so a single branch in loadFinish handles their
            // answers.
            payPresenter.wechatPayNew(975, classId, patientID, doctorId,
                    expertId, consType, consNumber, price);
            MobclickAgent.onEvent(this, "微信支付");
        } else if (v.getId() == R.id.card_pay) {
            payPresenter.unionPayNew(975, classId, doctorId, expertId,
                    consType, consNumber, price);
            MobclickAgent.onEvent(this, "银联支付");
        } else if (v.getId() == com.chengyi.liver.doctor.R.id.btn_send) {
            payPresenter.freeOfCharge(975, classId, patientID, doctorId,
                    expertId, consType, consNumber, price);
            MobclickAgent.onEvent(this, "免费咨询");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from screens the payment presenter started are passed back to it.
        payPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity tears down.
        payPresenter.onDestroy();
        super.onDestroy();
    }
}
