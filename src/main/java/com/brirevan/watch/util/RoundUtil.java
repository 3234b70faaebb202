/*
 * Rounds a double half-up to scale decimals via a BigDecimal built from Double.toString. So 2.675
 * at scale 2 gives 2.68, not the 2.67 that its binary value would round to.
 */
package com.brirevan.watch.util;

import java.math.BigDecimal;

public class RoundUtil {
    /**
     * 四舍五入到小数点后scale位
     */
    public static double roundToScale(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
