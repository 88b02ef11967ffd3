package com.soltador.viiva.common;

/**
 * 商品来源: guide goods of the platforms, the app's own goods; type is the server's platform_type.
 */
public enum ShopTypeEnum {
    SHOPPING_GUIDE(0),
    SHOPPING_SELF(0),
    TAOBAO(1),
    TMALL(2);

    public int type;

    ShopTypeEnum(int type) {
        this.type = type;
    }
}
