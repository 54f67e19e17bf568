/*
 * Converts between byte arrays and Base64 text in the standard alphabet with '=' padding. A static
 * initializer fills two lookup tables once: ENCODE_TABLE maps each 6-bit value to its character,
 * and DECODE_TABLE maps each ASCII code to its 6-bit value, or to -1 outside the alphabet. encode
 * turns each 3 input bytes into 4 characters and pads a short last group. decode compacts away
 * spaces, tabs and line breaks in place, decodes 4-character groups, and handles the last group
 * alone so its padding can be checked. Both return null for null input, and decode returns null
 * for text it rejects.
 */
package com.tortavex.xue.presenter.util;

public final class Base64Utils {

    private static final int ASCII_SIZE = 128;
    private static final int ENCODE_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BYTE_BITS = 8;
    private static final int SHIFT_16 = 16;
    private static final int CHARS_PER_GROUP = 4;
    /**
     * After a byte is widened to int, this mask keeps bit 7 and all bits above it, so the result
     * is non-zero exactly when the byte is negative.
     */
    private static final int HIGH_BIT_MASK = 0xFFFFFF80;

    private static char PAD_CHAR = '=';
    private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    private static char[] ENCODE_TABLE = new char[ENCODE_SIZE];

    static {
        int i;
        int j;
        for(i=0; i<ASCII_SIZE; ++i){
            DECODE_TABLE[i] = -1;
        }
        // Uppercase letters get 0 to 25, lowercase 26 to 51 and digits 52 to 61; for example 'c'
        // gets 'c' - 'a' + 26 = 28. Every other slot, '=' included, stays -1.
        for(i='Z'; i>='A'; --i){
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for(i='z'; i>='a'; --i){
            DECODE_TABLE[i] =  (byte) (i - 'a' + 26);
        }
        for(i='9'; i>='0'; --i){
            DECODE_TABLE[i] =  (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for(i=0; i<=25; ++i) {
            ENCODE_TABLE[i] =  (char) ('A'+i);
        }
        for(i=26, j=0; i<=51; ++i, ++j) {
            ENCODE_TABLE[i] = (char) ('a'+j);
        }
        for(i=52, j=0; i<=61; ++i, ++j) {
            ENCODE_TABLE[i] = (char) ('0'+j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';

    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    private static boolean isValidChar(char c){
        // The range check runs first, and && short-circuits, so a char of 128 or more never
        // indexes past the 128-entry table.
        return( (c < ASCII_SIZE) && (DECODE_TABLE[c] != -1));
    }

    public static String encode(byte[] data) {
        if(data == null) {
            return null;
        }
        // The output holds 4 characters for each started 24-bit group. For 5 bytes, 40 bits give
        // one full group and a remainder of 16, so 2 groups and 8 characters.
        int bitPartialCount = data.length * BYTE_BITS;
        if(bitPartialCount == 0) {
            return "";
        }
        int remainder = bitPartialCount % BITS_PER_GROUP;
        int tripletCount = bitPartialCount / BITS_PER_GROUP;
        char encodedData[] = new char[(remainder != 0 ? tripletCount + 1 : tripletCount) * CHARS_PER_GROUP];
        byte b1, b2, b3;
        byte p1, p2;
        byte v1, v2, v3;
        int dataIndex = 0;
        int encodedIndex = 0;

        // the shifted values are masked by hand so negative bytes do not carry their sign bits
        for (int i=0; i<tripletCount; ++i) {
            b1 = data[dataIndex++];
            b2 = data[dataIndex++];
            b3 = data[dataIndex++];
            p1 = (byte) (b2 & 0xF);
            p2 = (byte) (b1 & 0x3);
            // A negative byte sign-extends when shifted, and the XOR clears those copied bits. For
            // b1 = -128 (0x80), b1 >> 2 is 0xFFFFFFE0; XOR with 0xC0 gives 0xFFFFFF20, and the
            // byte cast leaves 32, the top six bits of 0x80.
            v1 = (byte) ((b1 & HIGH_BIT_MASK) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xC0);
            v2 = (byte) ((b2 & HIGH_BIT_MASK) == 0 ? b2 >> 4 : b2 >> 4 ^ 0xF0);
            v3 = (byte) ((b3 & HIGH_BIT_MASK) == 0 ? b3 >> 6 : b3 >> 6 ^ 0xFC);
            // The second character joins b1's low 2 bits (p2, moved to bits 4 and 5) with b2's
            // high 4 bits. The third joins b2's low 4 bits (p1) with b3's top 2 bits. The fourth
            // is b3's low 6 bits.
            encodedData[encodedIndex++] = ENCODE_TABLE[v1];
            encodedData[encodedIndex++] = ENCODE_TABLE[v2 | p2 << 4];
            encodedData[encodedIndex++] = ENCODE_TABLE[p1 << 2 | v3];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3F];
        }

        // A remainder of 8 bits means one byte is left. It yields two characters, the second
        // holding only its low 2 bits shifted left by 4, then two pad characters; a remainder of 0
        // adds nothing.
        if (remainder == BYTE_BITS) {
            b1 = data[dataIndex];
            p2 = (byte) (b1 & 0x3);
            v1 = (byte) ((b1 & HIGH_BIT_MASK) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xC0);
            encodedData[encodedIndex++] = ENCODE_TABLE[v1];
            encodedData[encodedIndex++] = ENCODE_TABLE[p2 << 4];
            encodedData[encodedIndex++] = PAD_CHAR;
            encodedData[encodedIndex] = PAD_CHAR;
        } else {
            if (remainder == SHIFT_16) {
                b1 = data[dataIndex++];
                b2 = data[dataIndex];
                p1 = (byte) (b2 & 0xF);
                p2 = (byte) (b1 & 0x3);
                v1 = (byte) ((b1 & HIGH_BIT_MASK) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xC0);
                v2 = (byte) ((b2 & HIGH_BIT_MASK) == 0 ? b2 >> 4 : b2 >> 4 ^ 0xF0);
                encodedData[encodedIndex++] = ENCODE_TABLE[v1];
                encodedData[encodedIndex++] = ENCODE_TABLE[v2 | p2 << 4];
                encodedData[encodedIndex++] = ENCODE_TABLE[p1 << 2];
                encodedData[encodedIndex] = PAD_CHAR;
            }
        }

        return new String(encodedData);

    }

    public static byte[] decode(String encoded){
        if(null == encoded)
            return null;
        char[] base64Data = encoded.toCharArray();
        int len = removeWhitespace(base64Data);
        if(len % 4 != 0)
            return null;

        int numberQuadruple = len / 4;
        if(numberQuadruple == 0) return new byte[0];

        byte decodedData[];
        int i = 0, index = 0, encodedIndex = 0;
        char d1, d2, d3, d4;
        byte[] mLine = new byte[numberQuadruple*3];
        // The loop stops one group early because only the last group may carry '='. In these
        // earlier groups '=' fails isValidChar and the call returns null.
        for(i=0; i<numberQuadruple-1; ++i) {
            d1 = base64Data[index++];
            d2 = base64Data[index++];
            d3 = base64Data[index++];
            d4 = base64Data[index++];

            if(!isValidChar(d1) || !isValidChar(d2) || !isValidChar(d3) || !isValidChar(d4))
                return null;

            byte p1 = DECODE_TABLE[d1];
            byte p2 = DECODE_TABLE[d2];
            byte p3 = DECODE_TABLE[d3];
            byte p4 = DECODE_TABLE[d4];
            mLine[encodedIndex++] = (byte) (p1<<2 | p2>>4);
            mLine[encodedIndex++] = (byte) (((p2 & 0xf)<<4) | ((p3>>2) & 0xf));
            mLine[encodedIndex++] = (byte) (p3<<6 | p4);

        }
        d1 = base64Data[index++];
        d2 = base64Data[index++];
        if(!isValidChar(d1) || !isValidChar(d2))
            return null;
        byte p1 = DECODE_TABLE[d1];
        byte p2 = DECODE_TABLE[d2];

        d3 = base64Data[index++];
        d4 = base64Data[index++];
        // Reached when the last two characters are not both in the alphabet. '==' yields one byte
        // and requires p2's low 4 bits to be zero, matching what encode writes; for example QQ==
        // decodes to the single byte 65.
        if(!isValidChar(d3) || !isValidChar(d4)) {

            if(isPadChar(d3) && isPadChar(d4)) {
                if((p2 & 0xf) !=0)
                    return null;
                decodedData = new byte[i*3 + 1];
                System.arraycopy(mLine,0, decodedData, 0, i*3);
                decodedData[encodedIndex] = (byte) (p1<<2 | p2>>4);
            } else if(!isPadChar(d3) && isPadChar(d4)) {
                byte p3 = DECODE_TABLE[d3];
                if((p3 & 0x3) != 0)
                    return null;
                decodedData = new byte[i*3 + 2];
                System.arraycopy(mLine, 0, decodedData, 0, i*3);
                decodedData[encodedIndex++] = (byte) (p1<<2 | p2>>4);
                decodedData[encodedIndex] = (byte) (((p2 & 0xf)<<4) | ((p3>>2) & 0xf));
            } else return null;
        }else {
            byte p3 = DECODE_TABLE[d3];
            byte p4 = DECODE_TABLE[d4];
            decodedData = mLine;
            decodedData[encodedIndex++] = (byte) (p1<<2 | p2>>4);
            decodedData[encodedIndex++] = (byte) (((p2 & 0xf)<<4) | ((p3>>2) & 0xf));
            decodedData[encodedIndex] = (byte) (p4 | p3<<6);
        }
        return decodedData;
    }

    private static int removeWhitespace(char[] chars){
        if(chars == null) {
            return 0;
        }
        int x = 0;
        for(int i=0, len=chars.length; i<len; ++i) {
            if(!isWhitespace(chars[i])){
                chars[x++] = chars[i];
            }
        }
        return x;

    }


    private static boolean isWhitespace(char c) {
        // Only space, CR, LF and tab are removed; other whitespace, such as a form feed, is kept
        // and then fails isValidChar.
        return ( (c == ' ') || (c == '\r') || (c=='\n') || (c=='\t'));
    }
}
