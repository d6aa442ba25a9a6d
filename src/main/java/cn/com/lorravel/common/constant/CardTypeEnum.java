package cn.com.lorravel.common.constant;

/**
 * VIP card types as the server numbers them.
 */
public class CardTypeEnum {
    /** A doctor card: the patient's own doctor and customer service, no expert. */
    public static final int VIP_CARD_TYPE_DOCTOR = 1;
}
