package cn.com.lorravel.common.constant;

/**
 * The clinical-trial projects whose patient files have their own forms, by the server's class id.
 */
public enum ProjectInfo {
    LUOSHI("1"),
    QINGFENG("2");

    public final String classId;

    ProjectInfo(String classId) {
        this.classId = classId;
    }
}
