/*
 * Gson model of a user profile: fourteen String fields, each mapped to the JSON key in its
 * SerializedName.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("uid")
    public String uid;
    @SerializedName("logo")
    public String logo;
    @SerializedName("register_time")
    public String registerTime;
    /**
     * todayProfit, point, balanceUser and balance hold numbers as text; Gson accepts numeric or
     * quoted values, and callers parse them before doing arithmetic.
     */
    @SerializedName("today_profit")
    public String todayProfit;
    @SerializedName("point")
    public String point;
    @SerializedName("balance_user")
    public String balanceUser;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("sex")
    public String sex;
    @SerializedName("phone")
    public String phone;
    @SerializedName("group_name")
    public String groupName;
    @SerializedName("auth_code")
    public String authCode;
    @SerializedName("balance")
    public String balance;
    @SerializedName("referrer")
    public String referrer;
    @SerializedName("app_download_url")
    public String appDownloadUrl;
}
