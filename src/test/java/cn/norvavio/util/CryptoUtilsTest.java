/*
 * Round-trips text and files through CryptoUtils with a password, and checks what a wrong password
 * or empty input does. Text and file decryption report a wrong password differently: the text path
 * throws ResponseFailException, while the file path lets the cipher's BadPaddingException through.
 * Each file test writes into a fresh TemporaryFolder.
 */
package cn.norvavio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.norvavio.util.http.ResponseFailException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.crypto.BadPaddingException;

public class CryptoUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void textRoundTrip() throws Exception {
        String encrypted = CryptoUtils.encrypt("买牛奶 milk", "pw-1");

        // The ciphertext must differ from the input, which shows the text was transformed and not
        // passed through.
        assertNotEquals("买牛奶 milk", encrypted);
        assertEquals("买牛奶 milk", CryptoUtils.decrypt(encrypted, "pw-1"));
    }

    @Test(expected = ResponseFailException.class)
    public void wrongPasswordFails() throws Exception {
        CryptoUtils.decrypt(CryptoUtils.encrypt("some note title", "pw-1"), "pw-2");
    }

    @Test
    public void emptyTextStaysEmpty() throws Exception {
        // An empty ciphertext decrypts to an empty string without any encrypted payload.
        assertEquals("", CryptoUtils.decrypt("", "pw-1"));
    }

    @Test
    public void fileRoundTrip() throws Exception {
        // A fixed seed keeps the 30000-byte body the same on every run while still covering
        // arbitrary binary content, not just text.
        byte[] body = new byte[30000];
        new Random(3).nextBytes(body);
        File plain = temp.newFile("body.html");
        Files.write(plain.toPath(), body);
        File encrypted = new File(temp.getRoot(), "body.html.encrypted");
        File decrypted = new File(temp.getRoot(), "copy.html");

        assertTrue(CryptoUtils.encryptFile("pw-1", plain.getPath(), encrypted.getPath()));
        CryptoUtils.decryptFile("pw-1", encrypted.getPath(), decrypted.getPath());

        assertArrayEquals(body, Files.readAllBytes(decrypted.toPath()));
    }

    @Test(expected = BadPaddingException.class)
    public void fileWithWrongPasswordFails() throws Exception {
        File plain = temp.newFile("body.html");
        Files.write(plain.toPath(), "<p>secret</p>".getBytes("UTF-8"));
        File encrypted = new File(temp.getRoot(), "body.html.encrypted");
        CryptoUtils.encryptFile("pw-1", plain.getPath(), encrypted.getPath());

        CryptoUtils.decryptFile("pw-2", encrypted.getPath(), new File(temp.getRoot(), "copy.html").getPath());
    }
}
