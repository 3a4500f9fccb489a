/*
 * Encrypts text with an RSA public key given as Base64 X.509 data. encryptToBase64 parses the key
 * and splits the UTF-8 bytes into chunks of at most 116 bytes. Each chunk is encrypted separately
 * with RSA/ECB/PKCS1Padding through rsaEncryptBlock, and the blocks are joined and returned
 * Base64-encoded. Any failure yields "".
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {
    /**
     * Returns null when the text is not valid Base64 or not an X.509 RSA key. Cipher init then
     * throws inside encryptToBase64's try, and the result stays "".
     */
    private static PublicKey parsePublicKey(String publicKeyStr) {
        PublicKey publicKey = null;
        try {
            byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    private static byte[] rsaEncryptBlock(Key key, byte[] data) {
        byte[] secretData = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            secretData = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secretData;
    }

    public static String encryptToBase64(String rawText, String publicKeyStr) {
        PublicKey publicKey = parsePublicKey(publicKeyStr);
        String result = "";
        try {
            byte[] rawBytes = rawText.getBytes("UTF8");
            InputStream byteArrayInputStream = new ByteArrayInputStream(rawBytes);
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // encrypt in chunks small enough for a single PKCS#1 block
                while (byteArrayInputStream.available() > 0) {
                    // Chunks hold at most 116 bytes, one under 117. So 300 bytes become chunks of
                    // 116, 116 and 68, each producing one full-size cipher block, and the output
                    // is three key-sized blocks concatenated.
                    byte[] buffer = new byte[Math.min(117 - 1, byteArrayInputStream.available())];
                    byteArrayInputStream.read(buffer);
                    // A null block from a failed rsaEncryptBlock makes write throw, so a partial
                    // result is never returned.
                    byteArrayOutputStream.write(rsaEncryptBlock(publicKey, buffer));
                }
                byteArrayInputStream.close();
                byteArrayOutputStream.close();
                result = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
