package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

/**
 * One page of an activity's album.
 */
public class TuJiListBean {
    private List<TuJiBean> LivePicks;

    public List<TuJiBean> getLivePicks() {
        return LivePicks;
    }
}
