/*
 * Checks how StorageUtils builds the object key of an uploaded picture from a note id and the
 * file.
 */
package cn.norvavio.sdk.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class StorageUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void objectKeyIsTheNoteFolderAndTheContentMd5() throws Exception {
        File picture = temp.newFile("photo.png");
        Files.write(picture.toPath(), "hello".getBytes("UTF-8"));

        assertEquals("notes/n1/5d41402abc4b2a76b9719d911017c592.png", StorageUtils.buildObjectKey("n1", picture));
        // Both keys share the same hex name, so it depends only on the file's bytes. A null note
        // id gives the v2 folder instead.
        assertEquals("notes/v2/5d41402abc4b2a76b9719d911017c592.png", StorageUtils.buildObjectKey(null, picture));
    }
}
