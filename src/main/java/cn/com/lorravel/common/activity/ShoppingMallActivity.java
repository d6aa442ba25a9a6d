/*
 * Lists shop products and opens a product's detail page on tap. onCreate builds an adapter that
 * binds each row's name, points price and first picture, then asks the presenter for products.
 * loadFinish appends the returned page to the adapter, and the row click reads the product id back
 * from it.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.ProductInfoBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;

/**
 * 商城: the points shop's products (queryProducts); a row opens ProductInfoActivity.
 */
public class ShoppingMallActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    private JavaBeanBaseAdapter<ProductInfoBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        setTitle("商城");
        adapter = new JavaBeanBaseAdapter<ProductInfoBean>(this, R.layout.buy_record_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, ProductInfoBean bean) {
                ((TextView) holder.getView(R.id.tv_goodName)).setText(bean.getProductName());
                ((TextView) holder.getView(R.id.tv_goodPrice)).setText(bean.getExPoints() + "积分");
                // A product with a null or empty image list passes null to ImageUtil.display
                // instead of indexing an empty list.
                List<ImageBean> images = bean.getProductImage();
                ImageUtil.display(images == null || images.isEmpty() ? null : images.get(0).getUrl(), (ImageView) holder.getView(R.id.iv_pro));
            }
        };
        ListView list = (ListView) findViewById(R.id.lv_common);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The reply arrives in loadFinish as a ProductListBean.
        new CommonPresenterImpl(this, this).queryProducts(256, 0);
    }

    @Override
    public void loadFinish(int what, Object result) {
        // Appends rather than replaces, so each reply adds its products below the ones already
        // shown.
        adapter.addAll(((ProductListBean) result).products);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, ProductInfoActivity.class).putExtra("pID", adapter.getItem(position).getProductId()));
    }
}
