package cn.com.lorravel.common.net.protocol.bean;

import java.io.Serializable;

/**
 * A label a doctor puts on a case (revisit or expert opinion).
 */
public class TagsBean implements Serializable {
    public String id;
    public String name;
}
