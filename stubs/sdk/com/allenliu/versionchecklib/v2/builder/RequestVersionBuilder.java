/*
 * Stand-in for CheckVersionLib v2's request builder (com.allenliu.versionchecklib), which no
 * registry serves.
 */
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    private final AllenVersionChecker checker;
    private String url;

    public RequestVersionBuilder(AllenVersionChecker checker) {
        this.checker = checker;
    }

    public RequestVersionBuilder setRequestUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(checker, url, listener);
    }
}
