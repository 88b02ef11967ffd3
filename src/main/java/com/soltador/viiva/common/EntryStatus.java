/*
 * Lists entry review states with their string codes; the code for WAIT is lowercase while the rest
 * are uppercase.
 */
package com.soltador.viiva.common;

public enum EntryStatus {
    WAIT("wait"),
    INIT("INIT"),
    OVERRULE("OVERRULE"),
    AUDITED("AUDITED");

    public String type;

    EntryStatus(String type) {
        this.type = type;
    }
}
