package cn.com.lorravel.common.bean;

/**
 * An invite option: its icon (which also tells the options apart), name and description.
 */
public class InviteEntity {
    private final int iconRes;
    private final String name;
    private final String content;

    public InviteEntity(int iconRes, String name, String content) {
        this.iconRes = iconRes;
        this.name = name;
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
