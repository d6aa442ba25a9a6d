package cn.com.lorravel.common.activity;

/**
 * The receipt address screen is not part of this app; CityListActivity leaves the chosen province and
 * city in area, which the screen that opened the province list reads.
 */
public class AddOrEditReceiptAddressActivity extends BaseSwipeBackActivity {
    public static String area;
}
