/*
 * Gson model holding the short link returned under short_url.
 */
package com.soltador.viiva.repository.bean;

import com.google.gson.annotations.SerializedName;

public class JdGenerate {
    /**
     * short_url :http://u.jd.com/ClIO
     */
    @SerializedName("short_url")
    public String shortUrl;
}
