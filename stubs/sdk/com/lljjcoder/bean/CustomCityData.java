/*
 * Stand-in for CityPicker's CustomCityData (com.lljjcoder), which no registry serves: a region with
 * its sub-regions, read by Gson from the keys id, name and list.
 */
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CustomCityData {
    private String id;
    private String name;
    private List<CustomCityData> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CustomCityData> getList() {
        return list;
    }
}
