/*
 * Copies the three ApiService references from the Repository singleton into static fields once,
 * when this class is first initialised, in declaration order.
 */
package com.soltador.viiva.repository.component;

import com.soltador.viiva.repository.api.ApiService;

public class RepositoryNet {
    public static ApiService tbapi = Repository.INSTANCE.getTbapi();
    public static ApiService wxapi = Repository.INSTANCE.getWxapi();
    public static ApiService api = Repository.INSTANCE.getApi();
}
