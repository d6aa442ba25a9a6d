package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * One picture: a server URL, a local path, or a drawable id written as digits.
 */
public class ImageBean implements Serializable {
    private String url;
    private int width;
    private int height;

    public ImageBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
