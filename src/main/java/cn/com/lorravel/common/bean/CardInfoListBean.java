package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * The VIP cards on sale and the customer-service phone.
 */
public class CardInfoListBean {
    public String Phone;
    public List<CardInfo> Cards;

    public static class CardInfo {
        public int CardType;
        public String CardName;
        public int Price;
    }
}
