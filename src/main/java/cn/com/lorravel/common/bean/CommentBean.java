package cn.com.lorravel.common.bean;

/**
 * One comment: who wrote it, when, and what; ToNickName names the one it answers.
 */
public class CommentBean {
    public String CId;
    public String PatientId;
    public String NickName;
    public String FansFace;
    public String CreateTime;
    public String Content;
    public String ToNickName;
}
