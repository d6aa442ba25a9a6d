package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * One voice note: where it is stored on the server, the recorded file on this device, its length
 * in seconds and the date shown beside it.
 */
public class VoiceEntity implements Serializable {
    private String remoteUrl;
    private String localUrl;
    private int length;
    private String date;

    public String getRemoteUrl() { return remoteUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
