/*
 * Stand-in for CityPicker's CustomConfig (com.lljjcoder), which no registry serves: the title and
 * the regions to pick from; counts, colours and cycling are the real wheel's looks.
 */
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.List;

/**
 * Carries only the title and the regions into CustomCityPicker. The count, colour and cyclic
 * setters drop their argument, while CityPicker applies these values to its wheels.
 */
public class CustomConfig {
    public final String title;
    public final List<CustomCityData> cityData;

    CustomConfig(String title, List<CustomCityData> cityData) {
        this.title = title;
        this.cityData = cityData;
    }

    public static class Builder {
        private String title = "";
        private List<CustomCityData> cityData;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder setCityData(List<CustomCityData> cityData) {
            this.cityData = cityData;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public CustomConfig build() {
            return new CustomConfig(title, cityData);
        }
    }
}
