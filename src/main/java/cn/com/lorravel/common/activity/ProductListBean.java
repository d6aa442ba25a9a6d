package cn.com.lorravel.common.activity;

/**
 * A server reply; its fields come with the screens that read it.
 */
public class ProductListBean {
}
