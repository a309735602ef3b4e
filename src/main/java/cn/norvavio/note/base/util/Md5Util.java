/*
 * Computes lowercase hexadecimal MD5 digests of file contents or of a string's bytes, both through
 * toHex. It returns the text "no md5" instead of throwing when hashing cannot be done.
 */
package cn.norvavio.note.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 工具方法
 * 
 */
public class Md5Util
{

    /**
     * A missing file or a directory yields "no md5". f itself must be non-null, because it is used
     * before the try. The file is read in 8 KB chunks, so large files need not fit in memory.
     */
    public static String md5OfFile(final File f)
    {
        String result = "no md5";
        if(!f.exists() || f.isDirectory())
            return result;
        MessageDigest md = null;
        InputStream is = null;
        try
        {
            md = MessageDigest.getInstance("MD5");
            is = new FileInputStream(f);
            byte[] b = new byte[8192];
            int c;
            while ((c = is.read(b)) != -1)
            {
                md.update(b, 0, c);
            }
            return toHex(md.digest());
        }
        catch (Exception ex)
        {
            return result;
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String md5OfString(String filePath)
    {
        String result = "no md5";
        try
        {
            String s = null;
            s = new String(filePath);
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null argument throws inside the try
            // and results in "no md5".
            result = toHex(algorithm.digest(s.getBytes()));
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    public static String toHex(byte[] buffer)
    {
        String s = null;
        char[] HEX_CHAR_TABLE = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', };
        char[] hexCh = new char[buffer.length * 2];
        // j advances twice per byte, once in the body and once in the loop header, so each byte
        // fills two characters. For example, byte -1 (0xff) gives "ff", because masking with 0xf
        // drops the sign extension from >>>.
        for (int i = 0, j = 0; i < buffer.length; i++, j++)
        {
            byte byte0 = buffer[i];
            hexCh[j++] = HEX_CHAR_TABLE[(byte0 >>> 4) & 0xf];
            hexCh[j] = HEX_CHAR_TABLE[byte0 & 0xf];
        }
        s = new String(hexCh);
        return s;
    }
}
