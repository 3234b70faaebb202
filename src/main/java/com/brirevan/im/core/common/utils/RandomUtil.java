/*
 * Returns random numbers from a new java.util.Random on each call: a float between min and max, or
 * an int from 0 to max - 1, which needs max above 0.
 */
package com.brirevan.im.core.common.utils;

import java.util.Random;

public class RandomUtil {

    public static float getRandom(int min, int max) {
        Random rand = new Random();
        // nextDouble 生成[0,1) 的随机数
        return (float) (min + (max - min) * rand.nextDouble());
    }

    public static int getRandom(int max) {
        return new Random().nextInt(max);
    }
}
