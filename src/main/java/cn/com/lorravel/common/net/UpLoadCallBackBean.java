package cn.com.lorravel.common.net;

/**
 * An avatar upload's reply: the stored picture's URL.
 */
public class UpLoadCallBackBean {
    public String url;

    public String getUrl() {
        return url;
    }
}
