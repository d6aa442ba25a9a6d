package cn.com.lorravel.common.net.Resp;

/**
 * The price of a consultation with a doctor (whole yuan as text), and the doctor shown with it.
 */
public class PayResp {
    public String price, head, name, department;

    public String getPrice() { return price; }
    public String getHead() { return head; }
    public String getName() { return name; }
    public String getDepartment() { return department; }
}
