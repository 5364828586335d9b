/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, writing ciphertext as
 * Base64 without line breaks. aesEncryptString uses the class IV and UTF-8 bytes, and it passes
 * every checked exception to the caller. encrypt and decrypt take key and IV per call and check
 * that both are 16 bytes. They catch cipher exceptions and return a blank or null result instead.
 * A new Cipher is built on each call, so nothing is kept between calls.
 */
package com.jallavel.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * Encodes to 16 UTF-8 bytes, the AES block size that a CBC IV must match or init throws
     * InvalidAlgorithmParameterException.
     */
    private static final String IV_STRING = "16-Bytes--String";

    private static final String charset = "UTF-8";

    /**
     * The key's UTF-8 bytes must number 16, 24 or 32 for AES or init throws InvalidKeyException;
     * e.g. 20 bytes of content pad to 32, which Base64 writes as 44 characters.
     */
    public static String aesEncryptString(String content, String aesKey) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        byte[] data = content.getBytes(charset);
        byte[] aesKeyBytes = aesKey.getBytes(charset);
        return Base64.encodeToString(aesEncryptBytes(data, aesKeyBytes),
                Base64.NO_WRAP);
    }


    public static byte[] aesEncryptBytes(byte[] data, byte[] secretKey)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        return cipherOperation(data, secretKey, Cipher.ENCRYPT_MODE);
    }

    /**
     * Used by aesEncryptBytes; mode selects the direction, and the same class IV is used on every
     * call.
     */
    private static byte[] cipherOperation(byte[] content, byte[] password, int mode)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(password, "AES");
        byte[] iv = IV_STRING.getBytes(charset);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(content);
    }



    public static String encrypt(String cleartext, String key, String iv) {
        // Lengths are counted in bytes of the platform default charset, so a 16-character key
        // containing a multi-byte character is rejected here.
        int lenKey = key.getBytes().length;
        int lenIV = iv.getBytes().length;
        if (lenKey != 16 || lenIV != 16) {
            // An empty result only marks failure, since any real ciphertext is at least one
            // 16-byte block and so is never blank in Base64.
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            byte[] encrypted = cipher.doFinal(cleartext.getBytes());
            byte[] encEnd = Base64.encode(encrypted, Base64.NO_WRAP);
            // Base64 output is ASCII, so building the String with the default charset keeps it
            // intact.
            return new String(encEnd);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String decrypt(String cypherText, String key, String iv) {
        int lenKey = key.getBytes().length;
        int lenIV = iv.getBytes().length;
        if (lenKey != 16 || lenIV != 16) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Input must decode to whole 16-byte blocks, or doFinal throws
            // IllegalBlockSizeException and the method returns null.
            byte[] cypherTextBytes = Base64.decode(cypherText.getBytes(), Base64.NO_WRAP);
            byte[] decrypted = cipher.doFinal(cypherTextBytes);
            // Bytes are read in the default charset, matching encrypt's getBytes() on the same
            // platform.
            return new String(decrypted);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        // Reached only after a cipher exception was caught, e.g. a wrong key often ends in
        // BadPaddingException; a length mismatch returns empty instead.
        return null;
    }
}
