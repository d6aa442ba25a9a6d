package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.ActBean;

import java.util.List;

/**
 * The coming activity, whether the doctor may sign up (0), has signed up (1) or it is full (2), and
 * posts.
 */
public class ActTrainBean {
    private ActBean actwill;
    private int baoType;
    private List<TieziBean> tieba;

    public ActBean getActwill() {
        return actwill;
    }

    public int getBaoType() {
        return baoType;
    }

    public List<TieziBean> getTieba() {
        return tieba;
    }
}
