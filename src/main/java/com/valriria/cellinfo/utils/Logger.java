/*
 * Offers verbose, info, debug, warning and error logging calls taking a tag and a message; each
 * discards both.
 */
package com.valriria.cellinfo.utils;

/**
 * Logging facade; all calls are no-ops.
 */
public class Logger {

    public static void v(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

}
