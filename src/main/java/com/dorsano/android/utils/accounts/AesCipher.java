/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * uppercase hex. The key is either random or the MD5 digest of a passphrase. initCiphers prepares
 * one encrypt Cipher and one decrypt Cipher with a fixed IV, and every later call reuses both.
 * Failures are printed and come back as null results rather than as exceptions.
 */
package com.dorsano.android.utils.accounts;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher
{

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * Uses a random 128-bit key that is never exposed, so only this instance can decrypt what it
     * encrypts. If setup fails, the ciphers stay null and encrypt and decrypt return null.
     */
    public AesCipher()
    {
        try
        {
            KeyGenerator keygenerator = KeyGenerator.getInstance("AES");
            keygenerator.init(128);
            initCiphers(keygenerator.generateKey());
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * MD5 always yields 16 bytes, so any passphrase gives an AES-128 key, and the same passphrase
     * gives the same key in every instance.
     */
    public AesCipher(String s)
    {
        SecretKeySpec secretkeyspec = new SecretKeySpec(deriveKey(s), "AES");
        initCiphers(secretkeyspec);
    }

    private void initCiphers(SecretKey secretkey)
    {
        IvParameterSpec ivparameterspec = new IvParameterSpec(new byte[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
            10, 11, 12, 13, 14, 15
        });
        try
        {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretkey, ivparameterspec);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretkey, ivparameterspec);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final String encrypt(String s)
    {
        String s1;
        try
        {
            // doFinal resets the cipher after each call, so one instance can encrypt many times.
            // Padding rounds up to whole 16-byte blocks: a 20-byte email becomes 32 bytes and then
            // 64 hex characters.
            byte abyte0[] = encryptCipher.doFinal(s.getBytes("UTF-8"));
            if(abyte0 == null)
            {
                s1 = null;
            } else
            {
                StringBuilder stringbuilder = new StringBuilder(2 * abyte0.length);
                int i = abyte0.length;
                int j = 0;
                while(j < i) 
                {
                    byte byte0 = abyte0[j];
                    // Writes the high nibble, then the low nibble. Byte -1 gives 'F','F', because
                    // the masks drop the sign-extended bits.
                    stringbuilder.append("0123456789ABCDEF".charAt((byte0 & 0xf0) >> 4)).append("0123456789ABCDEF".charAt(byte0 & 0xf));
                    j++;
                }
                s1 = stringbuilder.toString();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
        return s1;
    }

    public final String decrypt(String s)
    {
        String s1;
        try
        {
            // A null or odd-length input throws inside hexToBytes; like a wrong key or bad
            // padding, it comes back as null.
            s1 = new String(decryptCipher.doFinal(hexToBytes(s)), "UTF-8");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
        return s1;
    }

    private static byte[] deriveKey(String s)
    {
        byte abyte0[];
        try
        {
            abyte0 = s.getBytes("UTF-8");
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte abyte1[] = messagedigest.digest(abyte0);
            return abyte1;
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    private static byte[] hexToBytes(String s)
    {
        int i = s.length();
        byte abyte0[] = new byte[i / 2];
        int j = 0;
        while(j < i) 
        {
            // Each pair of characters forms one byte: "3C" gives (3 << 4) + 12 = 60.
            abyte0[j / 2] = (byte)((Character.digit(s.charAt(j), 16) << 4) + Character.digit(s.charAt(j + 1), 16));
            j += 2;
        }
        return abyte0;
    }
}
