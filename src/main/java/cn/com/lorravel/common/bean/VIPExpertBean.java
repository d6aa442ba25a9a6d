package cn.com.lorravel.common.bean;

/**
 * An expert of a VIP care team.
 */
public class VIPExpertBean {
    public String FansNo;
    public String Head;
    public String Hospital;
    public String Name;
    public String Title;
    public String Expert;

    /** The expert as the doctor lists and the team slots hold him. */
    public DoctorEntity toDoctor() {
        DoctorEntity d = new DoctorEntity();
        d.setFansNo(FansNo);
        d.setName(Name);
        d.setHead(Head);
        d.setHospital(Hospital);
        d.setTitle(Title);
        return d;
    }
}
