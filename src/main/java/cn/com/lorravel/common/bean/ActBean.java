/*
 * Holds each value as a string, the start date too, unparsed.
 */
package cn.com.lorravel.common.bean;

/**
 * A coming activity.
 */
public class ActBean {
    public String ActId;
    public String ActName;
    public String StartDate;
    public String Address;
}
