/*
 * Serializable, so a doctor can be passed whole between screens. FansNo, name, head, face,
 * hospital and title are strings with getters and setters, and DoctorType is an int.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * A doctor or expert as lists show them.
 */
public class DoctorEntity implements Serializable {
    /**
     * FansNo is a string, as is the FansNo of ClinicalAdminViewDocBean.DoctorsBean.
     */
    private String FansNo;
    private String Name;
    private String Head;
    private String Face;
    private String Hospital;
    private String Title;
    /**
     * Only read through getDoctorType; with no value set it stays 0.
     */
    private int DoctorType;

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getDoctorType() {
        return DoctorType;
    }
}
