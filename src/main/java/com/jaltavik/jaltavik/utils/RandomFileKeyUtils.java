/*
 * Makes storage keys from the current millisecond time followed by eight random lowercase letters,
 * optionally prefixed by a type and "/".
 */
package com.jaltavik.jaltavik.utils;

public class RandomFileKeyUtils {

    public static String getRandomFileKey(String FileType) {
        StringBuilder sb = new StringBuilder();
        int x = 0;

        for (x = 0; x < 8; ++x) {
            // 97 is 'a', and adding a truncated random 0–25 gives one of 'a' through 'z'.
            char c = (char) (97.0D + (double) ((int) (Math.random() * 26.0D)));
            sb.append(c);
        }
        return FileType + "/" + System.currentTimeMillis() + sb;
    }

    public static String getRandomFileKey() {
        StringBuilder sb = new StringBuilder();
        int x = 0;

        for (x = 0; x < 8; ++x) {
            char c = (char) (97.0D + (double) ((int) (Math.random() * 26.0D)));
            sb.append(c);
        }
        return  "" + System.currentTimeMillis() + sb;
    }

}
