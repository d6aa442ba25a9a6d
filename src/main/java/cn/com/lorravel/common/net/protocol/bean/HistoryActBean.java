package cn.com.lorravel.common.net.protocol.bean;

/**
 * One past activity in the list.
 */
public class HistoryActBean {
    public String ActId;
    public String ActName;
    public String ActImage;
    public String ActTime;
}
