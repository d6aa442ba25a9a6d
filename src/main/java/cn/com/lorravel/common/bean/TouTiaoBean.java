package cn.com.lorravel.common.bean;

/**
 * One news item in the list.
 */
public class TouTiaoBean {
    public String ShowId;
    public String Title;
    public String ShowImage;
    public String CreateTime;
}
