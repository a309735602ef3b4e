/*
 * md5Hex hashes a string's UTF-8 bytes with the platform MD5 MessageDigest and returns 32
 * lowercase hex digits. Instances also hold a state array, a bit count, a 64-byte buffer, a block
 * of 16 ints and four round objects, all set up in the constructor.
 */
package cn.norvavio.dns;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {

    public static String md5Hex(String message) {
        try {
            MessageDigest md =
                MessageDigest.getInstance("MD5");
            // Signum 1 reads the 16 digest bytes as an unsigned number. toString(16) drops leading
            // zeros, so a digest whose first byte is 0x0a yields 31 digits before padding.
            String hex = new BigInteger(1, md.digest(message.getBytes("UTF-8"))).toString(16);
            // left-pad to the full 32 hex digits
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked; every Java platform must support MD5
            // and UTF-8.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    int[] state = new int[4];
    long bitCount; // bit数目模
    byte[] buffer; // 缓冲区
    int[] block; // 保存padding后的长度为64Bytes=16个dword的块

    private Md5Round roundF;
    private Md5Round roundG;
    private Md5Round roundH;
    private Md5Round roundI;

    /**
     * Each round object gets a reference back to this digest, the four state words get fixed
     * starting values, and the bit count starts at zero.
     */
    public Md5Digest() {
        roundF = new Md5RoundF(this);
        roundG = new Md5RoundG(this);
        roundH = new Md5RoundH(this);
        roundI = new Md5RoundI(this);

        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        bitCount = 0;
        buffer = new byte[64];
        block = new int[16];
    }
}
