package cn.com.lorravel.common.net.protocol.bean;

/**
 * A topic of the day.
 */
public class TopicBean {
    public String Title;
    public String Content;
}
