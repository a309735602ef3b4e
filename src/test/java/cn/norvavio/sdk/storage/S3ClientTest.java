/*
 * Checks the expiry test of S3Client by initialising one client twice with different expiry times.
 */
package cn.norvavio.sdk.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class S3ClientTest {

    @Test
    public void credentialsHoldUntilAMinuteBeforeTheyExpire() {
        S3Client client = new S3Client();

        client.init("id", "secret", "token", "us-east-1", "bucket", "notes/", System.currentTimeMillis() + 3600 * 1000);
        assertFalse(client.isExpired());

        // Thirty seconds left already counts as expired, even though the expiry time has not
        // passed.
        client.init("id", "secret", "token", "us-east-1", "bucket", "notes/", System.currentTimeMillis() + 30 * 1000);
        assertTrue(client.isExpired());
    }
}
