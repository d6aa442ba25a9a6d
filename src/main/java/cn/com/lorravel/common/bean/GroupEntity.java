package cn.com.lorravel.common.bean;

/**
 * A chat group the doctor is in.
 */
public class GroupEntity {
    private String GroupId;
    private String GroupName;

    public String getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }
}
