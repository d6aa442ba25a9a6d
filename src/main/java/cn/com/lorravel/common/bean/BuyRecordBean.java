package cn.com.lorravel.common.bean;

/**
 * One points exchange of the user. Status: 0 done, 1 sent, 2 awaiting payment, 3 awaiting
 * sending, 4 cancelled.
 */
public class BuyRecordBean {
    public String CreateTime;
    public String ProductName;
    public String ExPoints;
    public String ProductTopImage;
    public String ExpressInfo;
    public String ExpressCompany;
    public int Status;
}
