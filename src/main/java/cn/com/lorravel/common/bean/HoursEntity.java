package cn.com.lorravel.common.bean;

/**
 * The clinic addresses of one day's morning and afternoon; null leaves one unchanged.
 */
public class HoursEntity {
    private String week;
    private String amType;
    private String pmType;

    public void setWeek(String week) {
        this.week = week;
    }

    public void setAmType(String amType) {
        this.amType = amType;
    }

    public void setPmType(String pmType) {
        this.pmType = pmType;
    }
}
