/*
 * Takes the product and count from the intent and shows the name, the count and the total points.
 * The confirm button reads the address, name and phone fields at the moment of the click and sends
 * them through CommonPresenterImpl.buyRes. A successful reply toasts and closes; a failure reaches
 * showError, and the screen stays open for another try.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ProductInfoBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

/**
 * Confirms an exchange: the product and count from ProductInfoActivity ("PB", "buyCount",
 * "color", "size") and the receiver typed here are sent with buyRes, which spends the points.
 */
public class OrderConfirmActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private ProductInfoBean pb;
    private int buyCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm_activity);
        setTitle("确认订单");
        // The "PB" extra must be present; the order line below reads it at once.
        pb = (ProductInfoBean) getIntent().getSerializableExtra("PB");
        // The count defaults to 1 when no count is passed.
        buyCount = getIntent().getIntExtra("buyCount", 1);
        ((TextView) findViewById(R.id.tv_order)).setText(pb.getProductName() + " × " + buyCount
                + "  共" + buyCount * pb.getExPoints() + "积分");
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 256 is the request code that comes back with the reply. Color and size are passed
        // through from the intent as given, and may be null.
        new CommonPresenterImpl(this, this).buyRes(256, pb.getProductId(), text(R.id.et_address), text(R.id.et_name),
                text(R.id.et_phone), getIntent().getStringExtra("color"), getIntent().getStringExtra("size"), buyCount + "");
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    @Override
    public void loadFinish(int what, Object result) {
        // Only success comes here, since there is one request; errors go through
        // BaseActivity.showError.
        showToastShort("兑换成功");
        finish();
    }
}
