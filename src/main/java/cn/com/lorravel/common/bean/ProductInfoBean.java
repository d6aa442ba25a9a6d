/*
 * A Serializable, read-only product: getters only, each returning its field as held. ExPoints and
 * BuyedCount are ints, the sizes and colours come as string arrays, and the pictures as ImageBean
 * objects.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product of the points shop; ExPoints is its price in points.
 */
public class ProductInfoBean implements Serializable {
    private String ProductId;
    private String ProductName;
    private int ExPoints;
    private int BuyedCount;
    private String ProductNote;
    private String[] ProductSizeArr;
    private String[] ProductColorArr;
    private List<ImageBean> ProductImage;

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public int getExPoints() {
        return ExPoints;
    }

    public int getBuyedCount() {
        return BuyedCount;
    }

    public String getProductNote() {
        return ProductNote;
    }

    /**
     * Returns the array itself, so changing an element changes the product too.
     */
    public String[] getProductSizeArr() {
        return ProductSizeArr;
    }

    public String[] getProductColorArr() {
        return ProductColorArr;
    }

    public List<ImageBean> getProductImage() {
        return ProductImage;
    }
}
