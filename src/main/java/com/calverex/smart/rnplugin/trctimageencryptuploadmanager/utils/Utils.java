/*
 * Builds an eight-digit identifier: a random number zero-padded to three digits, then the last
 * five digits of the current epoch milliseconds.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils;

import java.security.SecureRandom;
import java.util.Random;

public class Utils {

    private static Random random = new SecureRandom();

    public static String generateTitleId() {
        // nextInt(999) yields 0 to 998; for example, 7 pads to "007", and with a clock ending in
        // 12345 the result is "00712345".
        String firstStr = random.nextInt(999) + "";
        int length = firstStr.length();
        int i = 3 - length;
        if (i > 0) {
            for (int j = 0; j < i; j++) {
                firstStr = "0" + firstStr;
            }
        }
        String secondStr = System.currentTimeMillis() + "";
        secondStr = secondStr.substring(secondStr.length() - 5);
        return firstStr + secondStr;
    }

}
