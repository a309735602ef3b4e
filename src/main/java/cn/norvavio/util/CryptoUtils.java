package cn.norvavio.util;

import cn.norvavio.util.http.ResponseFailException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * Encryption of note titles, summaries and bodies and of the storage secrets, in the format of
 * CodecUtils.encryptAes: AES/ECB/PKCS5Padding keyed by the UTF-8 bytes of the lowercase hex MD5 of
 * the password. Texts travel as Base64 of the cipher bytes; files hold the raw cipher bytes.
 * The server keeps these values opaque, so whatever it stores must use the same format.
 */
public class CryptoUtils {

    public static String encrypt(String plain, String password) throws ResponseFailException {
        // The Base64 output is the standard alphabet with padding, which is the form decrypt reads
        // back.
        return ByteString.of(CodecUtils.encryptAes(plain, password)).base64();
    }

    /**
     * Inverse of encrypt. An empty text stays empty (the server omits absent titles and
     * summaries); text that is not Base64 or does not decrypt under the password throws.
     */
    public static String decrypt(String encrypted, String password) throws ResponseFailException {
        if (StringUtils.isEmpty(encrypted)) {
            return encrypted;
        }
        // okio returns null for text that is not valid Base64, instead of throwing.
        ByteString bytes = ByteString.decodeBase64(encrypted);
        if (bytes == null) {
            throw new ResponseFailException("not base64: " + encrypted);
        }
        try {
            // Every cipher failure, including bad padding from a wrong password, reaches the
            // caller as ResponseFailException.
            return new String(newCipher(Cipher.DECRYPT_MODE, password).doFinal(bytes.toByteArray()), "utf-8");
        } catch (Exception e) {
            throw new ResponseFailException(e);
        }
    }

    /**
     * Writes the encrypted content of src to dst; false when src is not a readable file.
     */
    public static boolean encryptFile(String password, String src, String dst)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        File source = new File(src);
        // A missing source is reported by the return value, and dst is then neither created nor
        // touched.
        if (!source.isFile()) {
            return false;
        }
        transform(newCipher(Cipher.ENCRYPT_MODE, password), source, new File(dst));
        return true;
    }

    public static void decryptFile(String password, String src, String dst)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        // Unlike encryptFile, a missing src throws FileNotFoundException here.
        transform(newCipher(Cipher.DECRYPT_MODE, password), new File(src), new File(dst));
    }

    private static Cipher newCipher(int mode, String password)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // The key is the 32 UTF-8 bytes of the 32-character hex digest, so this is AES-256 and not
        // a 16-byte key. Changing how the key is derived makes existing data unreadable.
        byte[] key = CodecUtils.md5Hex(password.getBytes("utf-8")).getBytes("utf-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    /**
     * Streams src through the cipher; doFinal at the end checks the padding, so a wrong password
     * fails here rather than giving garbage silently.
     */
    private static void transform(Cipher cipher, File src, File dst)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        InputStream in = new FileInputStream(src);
        try {
            // The output is opened only after the input opens, so a missing source never leaves an
            // empty dst behind.
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    byte[] part = cipher.update(buffer, 0, count);
                    // update may return null while less than one 16-byte block is buffered.
                    if (part != null) {
                        out.write(part);
                    }
                }
                // doFinal writes the last padded block. If it is skipped, encrypted files lose up
                // to 16 bytes. If it fails, dst keeps the partial output.
                out.write(cipher.doFinal());
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
