package com.dallevio.mainmenu.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers the values the app keeps in its preferences (user id, purchase and reward markers).
 * AES/CBC with a fixed app key and IV, so the same text always gives the same Base64 text.
 */
public class CipherAES {

    private static final byte[] KEY = "statspubg-prefs!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "prefs-iv-0123456".getBytes(StandardCharsets.UTF_8);

    /* Base64 (no line breaks) of the AES-ciphered UTF-8 text */
    public static String cipher(String text) throws Exception {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /* gives back the text cipher got; throws when the input is not one of its results */
    public static String decipher(String text) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * The Play billing licence key that purchase signatures are checked against. The project ships
     * no licence key, so it is empty and no purchase signature verifies.
     */
    public static String getBaseKey() {
        return "";
    }

    private static byte[] run(int mode, byte[] input) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return aes.doFinal(input);
    }
}
