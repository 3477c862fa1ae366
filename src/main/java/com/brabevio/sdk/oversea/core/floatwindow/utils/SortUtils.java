/*
 * Builds a signing string from request parameters: the keys are sorted with a byte-wise
 * comparison, each key is followed by its value, and a fixed key is appended. Keys before and
 * after sorting are logged for debugging.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SortUtils {
    private static String KEY = "YOUR_SIGN_KEY";

    public String sortParams(HashMap<String, String> paramsMap) {
        StringBuilder paramsBuilder = new StringBuilder();
        StringBuilder keysBeforeSortBuilder = new StringBuilder();
        StringBuilder keysSortedBuilder = new StringBuilder();
        // Keys are copied in map iteration order, which HashMap does not fix, so the sort is what
        // makes the output stable.
        String[] keyList = new String[paramsMap.size()];
        if (paramsMap.size() > 0) {
            int n = 0;
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                keyList[n] = entry.getKey();
                ++n;
            }
            int length = keyList.length;

            for(n = 0; n < length; ++n) {
                keysBeforeSortBuilder.append(keyList[n] + ",");
            }
            LogUtils.d(" keyList sort before-->" + keysBeforeSortBuilder.toString());
            Arrays.sort(keyList, new KeyComparator());
            length = keyList.length;

            for(n = 0; n < length; ++n) {
                keysSortedBuilder.append(keyList[n] + ",");
            }
            LogUtils.d(" keyList sort after-->" + keysSortedBuilder.toString());
            for(n = 0; n < keyList.length; ++n) {
                // Example: {"b":"2","a":"1"} gives "a1b2" and then KEY; a null value is appended
                // as the text "null".
                paramsBuilder.append(keyList[n]).append(paramsMap.get(keyList[n]));
            }
            paramsBuilder.append(KEY);
            return paramsBuilder.toString();
        } else {
            // An empty map returns an empty string, without KEY.
            return "";
        }
    }

    // Compares keys byte by byte
    private class KeyComparator implements Comparator {

        /**
         * Compares the strings' bytes from getBytes one by one, and at the first difference the
         * larger byte wins. Java bytes are signed, so non-ASCII bytes compare below ASCII ones.
         */
        public int compareKeys(String s1, String s2) {
            int iRet = 0;
            int i;
            if(s1.length() > s2.length()) {
                for(i = 0; i < s2.length(); ++i) {
                    if(s1.getBytes()[i] != s2.getBytes()[i]) {
                        if(s1.getBytes()[i] > s2.getBytes()[i]) {
                            iRet = 1;
                        } else {
                            iRet = -1;
                        }
                        break;
                    }

                    // When all of s2 matches the start of s1, the longer s1 sorts after it, e.g.
                    // "abc" after "ab".
                    if(i == s2.length() - 1 && s1.getBytes()[s2.length() - 1] == s2.getBytes()[s2.length() - 1]) {
                        iRet = 1;
                        break;
                    }
                }
            } else {
                for(i = 0; i < s1.length(); ++i) {
                    if(s1.getBytes()[i] != s2.getBytes()[i]) {
                        if(s1.getBytes()[i] > s2.getBytes()[i]) {
                            iRet = 1;
                        } else {
                            iRet = -1;
                        }
                        break;
                    }

                    // Here s1 is no longer than s2, so a full match puts s1 first, e.g. "ab"
                    // before "abc".
                    if(i == s1.length() - 1 && s1.getBytes()[s1.length() - 1] == s2.getBytes()[s1.length() - 1]) {
                        iRet = -1;
                        break;
                    }
                }
            }
            return iRet;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Casts both to String, so keys of any other type throw ClassCastException.
            return this.compareKeys((String)o1, (String)o2);
        }
    }

}
