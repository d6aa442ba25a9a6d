package cn.com.lorravel.doctor.bean;

import java.util.List;

/**
 * A page of the fans that came to the doctor's clinic (queryMyClinicTransList).
 */
public class MyClinicBean {
    public List<TransFansInfoBean> myfans;

    public List<TransFansInfoBean> getMyfans() {
        return myfans;
    }
}
