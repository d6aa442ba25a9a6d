package cn.com.lorravel.common.bean;

/**
 * The doctor's invite code.
 */
public class InviteCodeBean {
    public String Code;
}
