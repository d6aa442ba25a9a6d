package cn.com.lorravel.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One week of the timetable: its cells as read (tableItems), or its days as saved (hours).
 */
public class WeekEntity {
    private int type;
    private List<TableTimeItem> tableItems;
    private List<HoursEntity> hours = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TableTimeItem> getTableItems() {
        return tableItems;
    }

    public List<HoursEntity> getHours() {
        return hours;
    }
}
