package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

/**
 * One page of the past activities, how many there are, and the list's header.
 */
public class HistoryListActBean {
    private int TotalNumber;
    private FuncBean Func;
    private List<HistoryActBean> Acts;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public FuncBean getFunc() {
        return Func;
    }

    public List<HistoryActBean> getActs() {
        return Acts;
    }
}
