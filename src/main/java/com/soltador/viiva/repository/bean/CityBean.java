/*
 * Recursive Gson model for a region tree: each node has an id and a name, and its child nodes sit
 * under the sub key.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityBean {
    /**
     * id : s_100000
     * name : 北京
     */
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * Null when the JSON omits sub, so check it before recursing into children.
     */
    @SerializedName("sub")
    public List<CityBean> list;
}
