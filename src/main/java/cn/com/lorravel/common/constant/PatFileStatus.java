package cn.com.lorravel.common.constant;

/**
 * The mode a clinical-trial patient-file screen opens in.
 */
public class PatFileStatus {
    public enum FileStatusEnum {
        CREATE, VIEW, SAVE, UPDATE
    }
}
