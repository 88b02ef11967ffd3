/*
 * Wraps a Bundle for chained putString calls; build returns the same Bundle, not a copy, so later
 * puts still change it.
 */
package com.soltador.viiva.common;

import android.os.Bundle;

public class Bdl {
    private Bundle bundle;

    public Bdl() {
        bundle = new Bundle();
    }

    public Bdl putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
