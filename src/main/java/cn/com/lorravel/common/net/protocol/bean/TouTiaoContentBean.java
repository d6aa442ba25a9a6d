package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.TouTiaoBean;

import java.util.List;

/**
 * One news item and the items related to it.
 */
public class TouTiaoContentBean {
    private TouTiaoBean Show;
    private List<TouTiaoAboutBean> About;

    public TouTiaoBean getShow() {
        return Show;
    }

    public List<TouTiaoAboutBean> getAbout() {
        return About;
    }
}
