package cn.com.lorravel.common.bean;

/**
 * Reply of queryProductById: the product and the user's points.
 */
public class ProductInfoOutBean {
    private ProductInfoBean Product;
    private int Mypoint;

    public ProductInfoBean getProduct() {
        return Product;
    }

    public int getMypoint() {
        return Mypoint;
    }
}
