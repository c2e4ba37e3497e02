/*
 * Static helpers that read a whole stream as text and run script in a web view.
 */
package com.garlalix.defaultapp.util;

import com.garlalix.defaultapp.customview.PagerWebView;

import java.io.InputStream;
import java.util.Scanner;

public class Utility {

    /**
     * reads the whole stream as UTF-8 text and closes it
     */
    public static String convertStreamToString(InputStream is) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token.
        try (Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A")) {
            // An empty stream has no token, so the result is "".
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    public static void executejavaScript(String js, PagerWebView view) {
        view.evaluateJavascript(js, null);
    }
}
