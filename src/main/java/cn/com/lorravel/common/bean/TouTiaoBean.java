package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One news item: in the list, and in full on its own screen (ShowType 1 voice, 2 video, 3 pictures).
 */
public class TouTiaoBean {
    public String ShowId;
    public String introduction;
    public String ShowImage;
    public String CreateTime;
    public String ShowContent;
    public String ShareURL;
    public String VideoImage;
    public String VideoURL;
    public String VoiceURL;
    public String VoiceTime;
    public int CommentCount;
    public int ShowType;
    public List<ImageBean> ImageAttr;
}
