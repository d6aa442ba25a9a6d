package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * One cell of the weekly clinic timetable: a header (itemText) or an AM/PM slot (OPERATE) of a
 * day, with the clinic held in it (clinicType: its address, textType: its kind).
 */
public class TableTimeItem implements Serializable {
    private OperateType operateType;
    private Display disDesign;
    private String clinicType;
    private TextType textType;
    private String itemText;
    private boolean serverType;
    private String inWeek;
    private Time timeType;
    private String date;

    /**
     * The kind of clinic held in the cell.
     */
    public enum TextType {
        NONE, ORDINARY, EXPERT
    }

    public enum OperateType {
        TEXT, OPERATE
    }

    /**
     * GROUNDING: the chosen slot.
     */
    public enum Display {
        BLANK, GROUNDING
    }

    public enum Time {
        AM, PM
    }

    public OperateType getOperateType() {
        return operateType;
    }

    public Display getDisDesign() {
        return disDesign;
    }

    public void setDisDesign(Display disDesign) {
        this.disDesign = disDesign;
    }

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public TextType getTextType() {
        return textType;
    }

    public String getItemText() {
        return itemText;
    }

    /**
     * True for a slot the server already holds.
     */
    public boolean isServerType() {
        return serverType;
    }

    public String getInWeek() {
        return inWeek;
    }

    public Time getTimeType() {
        return timeType;
    }

    /**
     * The slot's day, yyyy-MM-dd.
     */
    public String getDate() {
        return date;
    }
}
