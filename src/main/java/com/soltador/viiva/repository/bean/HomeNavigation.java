/*
 * Gson model for one navigation entry: id, name, icon, type, a value that the sample shows as a
 * link, a sort key and a show flag, all strings.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class HomeNavigation {
    /**
     * id : 19
     * name : 猫超
     * type : 7
     * value : https://s.click.taobao.com/gRUlcjY
     * sort : 5
     * is_index_show : 1
     */
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("type")
    public String type;
    @SerializedName("value")
    public String value;
    /**
     * sort stays a string, so ordering by it as text puts 10 before 5; parse it to order
     * numerically.
     */
    @SerializedName("sort")
    public String sort;
    @SerializedName("is_index_show")
    public String isIndexShow;
}
