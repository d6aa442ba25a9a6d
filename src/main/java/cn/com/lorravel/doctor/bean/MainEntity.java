package cn.com.lorravel.doctor.bean;

import android.content.Intent;

/**
 * One menu entry: its name, icon, the screen it opens, and a tag for entries with no screen.
 */
public class MainEntity {
    private String name;
    private int iconRes;
    private Intent intent;
    private String tag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
