package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * Whether the user has unread messages: status 1 yes, 0 no.
 */
public class NoReadMsgBean implements Serializable {
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
