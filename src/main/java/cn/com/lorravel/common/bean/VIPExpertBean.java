package cn.com.lorravel.common.bean;

/**
 * An expert of a VIP care team.
 */
public class VIPExpertBean {
    public String FansNo;
    public String Head;
    public String Hospital;
    public String Name;
    public String Title;
    public String Expert;
}
