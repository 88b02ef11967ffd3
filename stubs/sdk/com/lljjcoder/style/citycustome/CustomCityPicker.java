/*
 * Stand-in for CityPicker's CustomCityPicker (com.lljjcoder), which no registry serves: province,
 * city and district wheels over the regions of the config.
 */
package com.lljjcoder.style.citycustome;

import android.content.Context;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;
import com.soltador.stubs.Wheels;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the config's regions through Wheels as province, city and district rows, each starting on
 * its first row. The chosen regions or a cancel go to the listener, and with no regions nothing
 * shows.
 */
public class CustomCityPicker {
    private final Context context;
    private CustomConfig config;
    private OnCustomCityPickerItemClickListener listener;

    public CustomCityPicker(Context context) {
        this.context = context;
    }

    public void setCustomConfig(CustomConfig config) {
        this.config = config;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        List<CustomCityData> provinces = config.cityData;
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        Wheels.show(context, config.title, "确定", "取消", (level, a, b) -> {
            if (level == 0) {
                return names(provinces);
            }
            List<CustomCityData> cities = provinces.get(a).getList();
            if (level == 1) {
                return names(cities);
            }
            return b < cities.size() ? names(cities.get(b).getList()) : null;
        }, new int[3], (a, b, c) -> {
            CustomCityData province = provinces.get(a);
            CustomCityData city = province.getList().get(b);
            listener.onSelected(province, city, city.getList().get(c));
        }, () -> listener.onCancel());
    }

    private static List<String> names(List<CustomCityData> regions) {
        List<String> names = new ArrayList<>();
        for (CustomCityData region : regions) {
            names.add(region.getName());
        }
        return names;
    }
}
