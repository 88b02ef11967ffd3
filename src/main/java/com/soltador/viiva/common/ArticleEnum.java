/*
 * Maps the article category BUSINESS_SCHOOL to its integer type code 5.
 */
package com.soltador.viiva.common;

public enum ArticleEnum {
    BUSINESS_SCHOOL(5);

    public int type;

    ArticleEnum(int type) {
        this.type = type;
    }
}
