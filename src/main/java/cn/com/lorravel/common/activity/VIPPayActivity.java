/*
 * Shows a disabled pay form and asks for the card types with request code 1. loadFinish enables
 * payment once it finds the card that matches KEY_VIP_TYPE. The click handler pays that price
 * through Billing.pay. On success it closes the file form through its static instance and opens
 * the service for the same file id.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.Billing;
import cn.com.lorravel.common.bean.CardInfoListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

/**
 * Pays for the VIP card of a saved file ("KEYVIPFILEID"). The amount is the card's price as the
 * server gives it, not the one the form was opened with. Once paid, the form closes and the
 * member's service opens.
 */
public class VIPPayActivity extends BaseSwipeBackActivity {
    private TextView info;
    private Button pay;
    /**
     * Zero until loadFinish matches a card; while it is zero the button stays disabled, so this
     * value cannot be paid.
     */
    private int price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        info = new TextView(this);
        info.setPadding(24, 24, 24, 24);
        pay = new Button(this);
        // Stays disabled until a card type matches; if no card matches, the form cannot pay at
        // all.
        pay.setEnabled(false);
        root.addView(info);
        root.addView(pay);
        setContentView(root);
        setTitle("会员卡支付");
        new CommonPresenterImpl(this, this).queryCardType(1);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileId = getIntent().getStringExtra("KEYVIPFILEID");
                // A false result returns before anything closes, so the user can press pay again.
                if (!Billing.pay(fileId, price)) {
                    showToastShort("支付未完成");
                    return;
                }
                showToastShort("支付成功");
                // The file form may already be gone, so its shared instance is checked for null
                // before finishing it.
                if (VIPCreateFileActivity.instance != null) {
                    VIPCreateFileActivity.instance.finish();
                }
                startActivity(new Intent(VIPPayActivity.this, VIPServiceActivity.class).putExtra("KEYSERVICEID", fileId));
                finish();
            }
        });
    }

    @Override
    public void loadFinish(int what, Object result) {
        // Defaults to 0 when the extra is absent, which then matches only a card whose type is 0.
        int type = getIntent().getIntExtra(VIPCreateFileActivity.KEY_VIP_TYPE, 0);
        for (CardInfoListBean.CardInfo c : ((CardInfoListBean) result).Cards) {
            // The loop does not stop at a match, so if several cards share the type, the last one
            // sets the price.
            if (c.CardType == type) {
                price = c.Price;
                info.setText("患者：" + getIntent().getStringExtra(VIPCreateFileActivity.KEY_VIP_PATIENT_NAME)
                        + "\n" + c.CardName + "：" + price + "元/年");
                pay.setText("支付" + price + "元");
                pay.setEnabled(true);
            }
        }
    }
}
