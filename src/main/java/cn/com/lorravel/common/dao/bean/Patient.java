/*
 * A plain holder of a patient's ids and names, with one getter and setter per field and no checks,
 * so any field may be null until it is set.
 */
package cn.com.lorravel.common.dao.bean;

/**
 * A patient signed in on the patient app. The doctor app builds none.
 */
public class Patient {

    private String userId;
    /**
     * Kept separate from userId; this class never links or compares the two.
     */
    private String ownerId;
    private String name;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
