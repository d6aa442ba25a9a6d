/*
 * Queries and edits the user's chat lists through BaseApi.get. Every call except queryOnline reads
 * the user from Account.getUserId() when it is made, so those calls depend on a signed-in account.
 * queryOnline takes the id as an argument instead. The three list calls start from getBaseParams
 * for the row offset beginIndex and add FansNo to that map; the two delete calls build plain maps.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.bean.GroupEntity;
import cn.com.lorravel.common.bean.RecentEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.Account;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * The signed-in doctor's conversations and groups, and the users online.
 */
public class ContactReq extends BaseApi {
    private static ContactReq instance;

    private ContactReq(Context context) {
        super(context);
    }

    public static ContactReq getInstance(Context context) {
        // The instance is created on first use; every later caller gets the same object, whatever
        // Context it passes.
        if (instance == null) {
            instance = new ContactReq(context);
        }
        return instance;
    }

    public void queryConversations(int beginIndex, ApiCallback<List<RecentEntity>> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        get(mixInterface("queryConversations"), params, new TypeToken<Result<List<RecentEntity>>>() {}.getType(), callback);
    }

    public void deleteConversation(String userId, boolean isGroup, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", Account.getUserId());
        params.put("UserId", userId);
        // String.valueOf turns the flag into "true" or "false", not "1" or "0".
        params.put("IsGroup", String.valueOf(isGroup));
        get(mixInterface("deleteConversation"), params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }

    public void queryGroups(int beginIndex, ApiCallback<List<GroupEntity>> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        params.put("FansNo", Account.getUserId());
        get(mixInterface("queryGroups"), params, new TypeToken<Result<List<GroupEntity>>>() {}.getType(), callback);
    }

    /**
     * Leaves the group.
     */
    public void removeGroup(String groupId, ApiCallback<NothingBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", Account.getUserId());
        // GroupId names the group, and FansNo says which member leaves it.
        params.put("GroupId", groupId);
        get(mixInterface("removeGroup"), params, new TypeToken<Result<NothingBean>>() {}.getType(), callback);
    }

    /**
     * The users online other than userId.
     */
    public void queryOnline(String userId, int beginIndex, ApiCallback<List<FriendEntity>> callback) {
        HashMap<String, String> params = getBaseParams(beginIndex);
        // The given userId, not the account, is sent as FansNo, so the caller decides whom the
        // server leaves out of the list.
        params.put("FansNo", userId);
        get(mixInterface("queryOnlineUsers"), params, new TypeToken<Result<List<FriendEntity>>>() {}.getType(), callback);
    }
}
