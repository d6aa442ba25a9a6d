package cn.com.lorravel.common.net.protocol;

import cn.com.lorravel.common.bean.DoctorEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A server reply; its fields come with the screens that read it.
 */
public class DoctorClinicResp {
    /** queryCoopDocExp: the experts working with the doctor. */
    private List<DoctorEntity> doctors;

    public List<DoctorEntity> getDoctors() {
        return doctors;
    }

    /**
     * The doctor's consultation settings for one project class: open (1/0), charged (1/0) and price.
     */
    public static class LinPriceBean implements Serializable {
        private String classId;
        private String className;
        private int groupLinConsOpen;
        private int groupLinConsCharge;
        private String price;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public int getGroupLinConsOpen() {
            return groupLinConsOpen;
        }

        public void setGroupLinConsOpen(int groupLinConsOpen) {
            this.groupLinConsOpen = groupLinConsOpen;
        }

        public int getGroupLinConsCharge() {
            return groupLinConsCharge;
        }

        public void setGroupLinConsCharge(int groupLinConsCharge) {
            this.groupLinConsCharge = groupLinConsCharge;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
