/*
 * Stand-in for CityPicker's listener (com.lljjcoder), which no registry serves.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

public class OnCustomCityPickerItemClickListener {

    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
    }

    public void onCancel() {
    }
}
