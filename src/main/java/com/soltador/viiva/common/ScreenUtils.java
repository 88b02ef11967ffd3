/*
 * Converts dp to whole pixels by display density, rounding half up: 10 dp at density 2.75 gives
 * 27.5 + 0.5, so 28 px.
 */
package com.soltador.viiva.common;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
