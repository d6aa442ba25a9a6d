package cn.com.lorravel.common.net.protocol.bean;

/**
 * A list's header: its text and picture.
 */
public class FuncBean {
    private String Content;
    private String StarFace;

    public String getContent() {
        return Content;
    }

    public String getStarFace() {
        return StarFace;
    }
}
