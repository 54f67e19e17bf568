/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode and carries the ciphertext as Base64
 * text through android.util.Base64. The constructor hashes KEY_SEED with SHA-256 to get the key
 * and builds the IV once, and each encrypt or decrypt call reinitializes the shared Cipher with
 * them. Since that Cipher is shared, one instance should not serve several threads at once.
 */
package com.tortavex.xue.presenter.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PayloadParser {

    public static final String KEY_SEED = "REPLACE_WITH_KEY_SEED";

    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private AlgorithmParameterSpec ivSpec;

    public PayloadParser() throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] key = KEY_SEED.getBytes("UTF-8");
        sha.update(key);
        key = new byte[32];
        // A SHA-256 digest is 32 bytes, so the copy takes the whole digest and the key is AES-256.
        System.arraycopy(sha.digest(), 0, key, 0, key.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        keySpec = new SecretKeySpec(key, "AES");
        ivSpec = createIv();
    }

    public AlgorithmParameterSpec createIv() {
        byte[] iv = new byte[]{0, 0, 0, 0, 0,0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        return new IvParameterSpec(iv);
    }

    public String encrypt(String text) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encryptedData = cipher.doFinal(text.getBytes("UTF-8"));
        // Base64.DEFAULT wraps long output with line breaks and ends it with a newline; decrypt
        // decodes with DEFAULT as well.
        byte[] base64 = Base64.encode(encryptedData, Base64.DEFAULT);
        return new String(base64, "UTF-8");
    }

    public String decrypt(String text) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] base64Data = Base64.decode(text, Base64.DEFAULT);
        // doFinal throws when the input is not a multiple of 16 bytes or the decrypted padding is
        // invalid.
        byte[] decryptedData = cipher.doFinal(base64Data);
        return new String(decryptedData, "UTF-8");
    }
}
