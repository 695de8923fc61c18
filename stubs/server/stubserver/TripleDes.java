package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Server stand-in (not part of the app): the wire cipher the app uses for {@code payload} and
 * {@code data}. Triple-DES (DESede/ECB/PKCS5Padding) over UTF-8 text, carried as standard Base64.
 * The key is the 24 ASCII bytes of the shared secret named in the catalogue file.
 */
public final class TripleDes {

    private final SecretKeySpec key;

    public TripleDes(String secret) {
        this.key = new SecretKeySpec(secret.getBytes(StandardCharsets.US_ASCII), "DESede");
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
