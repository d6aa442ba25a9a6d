package cn.com.lorravel.common.bean;

/**
 * One cell of the weekly clinic timetable.
 */
public class TableTimeItem {

    /**
     * The kind of clinic held in the cell.
     */
    public enum TextType {
        NONE, ORDINARY, EXPERT
    }
}
