/*
 * Lists the kinds of home top banner with integer type codes 1 to 3, in declaration order.
 */
package com.soltador.viiva.common;

public enum HomeTopBannerEnum {
    WEBSITE_ADDRESS(1),
    SELF_PRODUCT(2),
    SHOPPING_GUIDE_PRODUCT(3);

    public int type;

    HomeTopBannerEnum(int type) {
        this.type = type;
    }
}
