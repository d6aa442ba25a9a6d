/*
 * Holder for an offline certification request. Its fields are public and can also be filled
 * through setters, and nothing here validates them. CertificationPresenterImpl passes the filled
 * entity as it stands to DoctorReq.offLineCertified.
 */
package cn.com.lorravel.doctor.bean;

/**
 * An offline certification request: who asks and the details the customer service checks by phone.
 */
public class OffLineEntity {
    /**
     * This is an int, unlike the other fields, which are all Strings.
     */
    public int fansNo;
    public String name;
    public String hospital;
    public String department;
    public String gender;
    public String title;
    public String departmentPhone;

    public void setFansNo(int fansNo) {
        this.fansNo = fansNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDepartmentPhone(String departmentPhone) {
        this.departmentPhone = departmentPhone;
    }
}
