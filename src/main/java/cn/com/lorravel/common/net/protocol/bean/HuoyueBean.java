package cn.com.lorravel.common.net.protocol.bean;

/**
 * An active team or person of an activity.
 */
public class HuoyueBean {
    public String Id;
    public String Name;
    public String Face;
    public String Content;
}
