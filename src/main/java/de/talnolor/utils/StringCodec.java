package de.talnolor.utils;

import java.nio.charset.Charset;

/**
 * Text to bytes and back (UTF-8), and a product filter mask as the string a request carries.
 */
public class StringCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encode(String text) {
        return text.getBytes(UTF8);
    }

    public static String decode(byte[] bytes) {
        return new String(bytes, UTF8);
    }

    /**
     * The mask as binary digits, highest bit first, e.g. 5 gives "101".
     */
    public static String encode(int mask) {
        return Integer.toBinaryString(mask);
    }
}
