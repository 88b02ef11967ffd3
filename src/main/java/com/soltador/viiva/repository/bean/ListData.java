/*
 * Generic Gson wrapper for a list response: the items under list, typed by B, plus an optional
 * jd_space_id string.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListData<B> {
    @SerializedName("list")
    public List<B> list;
    @SerializedName("jd_space_id")
    public String jdSpaceId;
}
