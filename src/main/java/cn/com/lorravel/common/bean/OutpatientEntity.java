package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * A doctor's clinic timetable: this week (type 1) and next week (type 2).
 */
public class OutpatientEntity {
    private List<WeekEntity> openTimes;

    public List<WeekEntity> getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(List<WeekEntity> openTimes) {
        this.openTimes = openTimes;
    }
}
