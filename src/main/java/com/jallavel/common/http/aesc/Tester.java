/*
 * Runs one AES round trip through AESCHelper, printing the Base64 ciphertext and then the
 * decrypted text, which should match the input.
 */
package com.jallavel.common.http.aesc;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Tester {
    public static void main(String[] args) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // The 15-byte plaintext pads to one 16-byte block, so the printed Base64 is 24 characters;
        // the 16-character key gives an AES-128 key.
        String result = AESCHelper.aesEncryptString("IAmThePlainText", "16BytesLengthKey");
        System.out.println(result);
        String decStr = AESCHelper.aesDecryptString(result, "16BytesLengthKey");
        System.out.println(decStr);
    }
}
