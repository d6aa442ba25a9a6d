package cn.com.lorravel.common.bean;

/**
 * One recent conversation: with a user or a group, its last message and the unread count.
 */
public class RecentEntity {
    public enum ChatType {
        CATEGORY_CHAT_MSG, CATEGORY_PGROUP_MSG
    }

    private String UserId;
    private String Name;
    private String Avatar;
    private ChatType Type;
    private String Time;
    private String Content;
    private int UnreadCount;

    public String getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getAvatar() {
        return Avatar;
    }

    public ChatType getType() {
        return Type;
    }

    public String getTime() {
        return Time;
    }

    public String getContent() {
        return Content;
    }

    public int getUnreadCount() {
        return UnreadCount;
    }
}
