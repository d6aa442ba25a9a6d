package cn.com.lorravel.doctor.bean;

/**
 * One income of the doctor: who paid, when, for which consultation type, how much. In the month
 * summary (queryDoctorIncome) time is the month and price its total.
 */
public class IncomesInfoEntity {
    private String head;
    private String name;
    private String time;
    private int consType;
    private String price;

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getConsType() {
        return consType;
    }

    public String getPrice() {
        return price;
    }
}
