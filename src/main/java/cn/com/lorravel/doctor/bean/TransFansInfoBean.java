package cn.com.lorravel.doctor.bean;

/**
 * A fan the doctor invited to the clinic, as the transfer list shows it.
 */
public class TransFansInfoBean {
    public String FansNo;
    public String FansFace;
    public String NickName;
    public String Age;
    public String FansSex;
    public String CreateTime;
}
