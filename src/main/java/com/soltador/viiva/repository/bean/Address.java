/*
 * Gson model for a shipping address record, mapping the snake_case JSON keys to camelCase fields,
 * all kept as strings.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class Address {
    /**
     * id : 3
     * user_id : 6
     * city : ["0","0","0"]
     * detail_address : 文创
     * company :
     * is_default : 0
     */

    @SerializedName("id")
    public String id;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("city")
    public String city;
    @SerializedName("province")
    public String province;
    @SerializedName("county")
    public String county;
    @SerializedName("detail_address")
    public String detailAddress;
    @SerializedName("contact_number")
    public String contactNumber;
    @SerializedName("consignee")
    public String consignee;
    @SerializedName("company")
    public String company;
    /**
     * Holds the is_default flag as text, 0 in the sample, so compare it as a string rather than as
     * a number.
     */
    @SerializedName("is_default")
    public String isDefault;
    @SerializedName("postcode")
    public String postcode;
}
