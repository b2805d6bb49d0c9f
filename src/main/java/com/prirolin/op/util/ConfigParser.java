/*
 * Looks up one key's value in a config string of ';'-separated key=value entries by scanning the
 * entries in order.
 */
package com.prirolin.op.util;

/**
 * Reads the online params, each a list of key=value entries separated by ';'.
 */
public class ConfigParser {

    public static String[] split(String config) {
        return config.split(";");
    }

    /**
     * Returns the text after the first '=' of the entry whose key is key, or "" when there is none.
     */
    public static String getString(String key, String config) {
        String[] array = split(config);
        for (int i = 0; i < array.length; i++) {
            int index = array[i].indexOf('=');
            // Entries without '=' are skipped and a duplicate key yields its first entry; for the
            // entry "a=b=c", key "a" gives "b=c".
            if (index >= 0 && array[i].substring(0, index).equals(key)) {
                return array[i].substring(index + 1);
            }
        }
        return "";
    }
}
