/*
 * Holds a past activity's id, text and start time, the last readable only through getStartTime.
 */
package cn.com.lorravel.common.net.protocol.bean;

/**
 * A past activity's summary.
 */
public class ActSumBean {
    public String ActId;
    public String Content;
    private String StartTime;

    public String getStartTime() {
        return StartTime;
    }
}
