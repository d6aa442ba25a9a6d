package cn.com.lorravel.common.net.protocol.bean;

/**
 * A news item related to the one shown.
 */
public class TouTiaoAboutBean {
    private String introduction;
    private String ShowId;

    public String getIntroduction() {
        return introduction;
    }

    public String getShowId() {
        return ShowId;
    }
}
