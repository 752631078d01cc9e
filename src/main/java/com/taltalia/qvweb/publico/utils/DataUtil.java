package com.taltalia.qvweb.publico.utils;

import java.security.SecureRandom;

/**
 * Bit flags kept in an int or a long, and random strings for request nonces.
 */
public class DataUtil {
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * index is meant to be 0..63. Java masks a long shift count to its low 6 bits, so index 64
     * reads bit 0.
     */
    public static boolean getLongState(long state, int index) {
        return ((state >> index) & 1L) == 1L;
    }

    public static long setLongState(long state, int index, boolean value) {
        if (value) {
            return state | (1L << index);
        }
        return state & ~(1L << index);
    }

    /**
     * index is meant to be 0..31 (masked to 5 bits). For example, setIntState(0b0101, 1, true)
     * gives 0b0111.
     */
    public static boolean getIntState(int state, int index) {
        return ((state >> index) & 1) == 1;
    }

    public static int setIntState(int state, int index, boolean value) {
        if (value) {
            return state | (1 << index);
        }
        return state & ~(1 << index);
    }

    /**
     * A string of the given length drawn from letters and digits.
     */
    public static String getRandomString(int length) {
        // Length 0 gives "". A negative length makes the StringBuilder constructor throw before
        // the loop runs.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }
}
