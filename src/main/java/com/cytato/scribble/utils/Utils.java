package com.cytato.scribble.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Byte helpers for the whiteboard's wire messages.
 */
public class Utils {

    /**
     * The four bytes of value in the given order, e.g. 21 big-endian gives 00 00 00 15.
     */
    public static byte[] intToBytes(int value, ByteOrder order) {
        // Little-endian reverses the bytes, e.g. 21 gives 15 00 00 00.
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }

    /**
     * The arrays joined in the order given.
     */
    public static byte[] concatAll(byte[]... arrays) {
        // With no arrays, the result is an empty array.
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * The bytes read as UTF-8 text.
     */
    public static String getUTFStrFormBytes(byte[] bytes) {
        // Bytes that are not valid UTF-8 become replacement characters rather than an error.
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
