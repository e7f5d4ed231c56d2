/*
 * Holds the JavaScript MIME type as a string constant.
 */
package com.lormetix.adn.util;

public class MimeType {
    public static final class Type2 {
        public static final String JS = "application/javascript";
    }
}
