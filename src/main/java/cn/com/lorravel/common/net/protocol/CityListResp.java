package cn.com.lorravel.common.net.protocol;

import java.util.List;

/**
 * The cities that have hospitals (queryCityList).
 */
public class CityListResp {
    public List<City> cities;

    public static class City {
        public String CityCode;
        public String CityName;
        public String Province;
    }
}
