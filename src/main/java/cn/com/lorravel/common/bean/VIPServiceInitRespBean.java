package cn.com.lorravel.common.bean;

/**
 * A VIP member's service: the patient and the four follow-up reminders (date and advice).
 */
public class VIPServiceInitRespBean {
    public String Name;
    public String[] ReconsTime;
    public String[] ReconsSuggest;
}
