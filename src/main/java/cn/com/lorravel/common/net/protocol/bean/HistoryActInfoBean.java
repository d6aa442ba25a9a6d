package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

/**
 * One past activity: its video and album, its summary, its active teams and persons, and posts.
 */
public class HistoryActInfoBean {
    public String ActId;
    public String ActName;
    public String VideoURL;
    public String VideoImage;
    public String ViewCount;
    private ActSumBean actsum;
    private List<HuoyueBean> won;
    private List<HuoyueBean> actfans;
    private List<TieziBean> tieba;

    public ActSumBean getActsum() {
        return actsum;
    }

    public List<HuoyueBean> getWon() {
        return won;
    }

    public List<HuoyueBean> getActfans() {
        return actfans;
    }

    public List<TieziBean> getTieba() {
        return tieba;
    }
}
