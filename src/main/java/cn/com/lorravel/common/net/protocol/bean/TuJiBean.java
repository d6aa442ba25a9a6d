package cn.com.lorravel.common.net.protocol.bean;

/**
 * One picture of an activity's album.
 */
public class TuJiBean {
    public String PicId;
    public String PicURL;
    public String Content;
    public String CreateTime;
}
