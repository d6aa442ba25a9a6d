package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.TouTiaoBean;

import java.util.List;

/**
 * One page of the news, how many there are, and the list's header.
 */
public class TouTiaoListBean {
    private int TotalNumber;
    private FuncBean Func;
    private List<TouTiaoBean> Shows;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public FuncBean getFunc() {
        return Func;
    }

    public List<TouTiaoBean> getShows() {
        return Shows;
    }
}
