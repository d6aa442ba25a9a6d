package cn.com.lorravel.common.net.protocol.bean;

/**
 * A recommended post.
 */
public class TieziBean {
    public String Title;
    public String NickName;
}
