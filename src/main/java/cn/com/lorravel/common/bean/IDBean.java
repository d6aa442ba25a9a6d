package cn.com.lorravel.common.bean;

/**
 * The id of a record the server has just saved.
 */
public class IDBean {
    private String Id;

    public String getId() {
        return Id;
    }
}
