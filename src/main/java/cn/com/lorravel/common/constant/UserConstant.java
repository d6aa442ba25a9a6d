/*
 * Holds keys only, with no logic. Each constant's value equals its own name, so a key seen in a
 * Bundle or a saved preference shows which constant wrote it. Changing a value breaks the link to
 * anything already stored under the old key.
 */
package cn.com.lorravel.common.constant;

/**
 * Intent extra and preference keys. Each value is distinct, since several travel in one Intent.
 */
public class UserConstant {
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_RECORD_ID = "EXTRA_RECORD_ID";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_FLAG = "EXTRA_FLAG";
    public static final String EXTRA_OBJECT = "EXTRA_OBJECT";
    public static final String EXTRA_KEY = "EXTRA_KEY";
    public static final String EXTRA_DATE = "EXTRA_DATE";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_FURTHER = "EXTRA_FURTHER";
    public static final String EXTRA_EDIT = "EXTRA_EDIT";
    public static final String EXTRA_MOBILE = "EXTRA_MOBILE";
    public static final String EXTRA_CUS_TAGS = "EXTRA_CUS_TAGS";
    public static final String EXTRA_ZJ_USER_ID = "EXTRA_ZJ_USER_ID";
    public static final String EXTRA_VOICE_ENTITY = "EXTRA_VOICE_ENTITY";
    public static final String EXTRA_VOICE = "EXTRA_VOICE";
    public static final String EXTRA_MSG_VIBRATE = "EXTRA_MSG_VIBRATE";
    public static final String EXTRA_MSG_SOUND = "EXTRA_MSG_SOUND";
    public static final String EXTRA_MSG_NOTIFY = "EXTRA_MSG_NOTIFY";
    public static final String EXTRA_INVITE_CODE = "EXTRA_INVITE_CODE";
    public static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    public static final String EXTRA_END = "EXTRA_END";
    /**
     * Spelled as it stands, and its value matches; renaming the constant alone keeps the key, but
     * changing the string does not.
     */
    public static final String EXTRA_BEGING = "EXTRA_BEGING";
    public static final String EXTRA_NEW_MSG_NOTIFY = "EXTRA_NEW_MSG_NOTIFY";
    public static final String EXTRA_INVITE_NOTIFY = "EXTRA_INVITE_NOTIFY";
    public static final String EXTRA_CONVERSATION = "EXTRA_CONVERSATION";
    public static final String EXTRA_CONSULT_TYPE = "EXTRA_CONSULT_TYPE";
    /**
     * A new key needs a value no other constant uses: putting a second extra under the same key in
     * one Intent replaces the first.
     */
    public static final String EXTRA_ADVISORY_NOTIFY = "EXTRA_ADVISORY_NOTIFY";
}
