package cn.com.lorravel.common.bean;

/**
 * The server's reply envelope: code 0 is success, and text says why otherwise.
 */
public class Result<T> {
    public int code;
    public String text;
    public T data;
}
