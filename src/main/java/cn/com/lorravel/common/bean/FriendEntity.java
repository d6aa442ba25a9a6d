package cn.com.lorravel.common.bean;

/**
 * A user online; every row of a page also carries how many are online in all.
 */
public class FriendEntity {
    public String UserId;
    public String Name;
    public String Avatar;
    public String Content;
    public int UserType;
    private int TotalNum;

    public int getTotalNum() {
        return TotalNum;
    }
}
