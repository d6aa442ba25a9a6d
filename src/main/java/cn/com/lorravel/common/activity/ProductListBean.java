package cn.com.lorravel.common.activity;

import java.util.List;

import cn.com.lorravel.common.bean.ProductInfoBean;

/**
 * Reply of queryProducts: one page of the points shop's products.
 */
public class ProductListBean {
    public List<ProductInfoBean> products;
}
