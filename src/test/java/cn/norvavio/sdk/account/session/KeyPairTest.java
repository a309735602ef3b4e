/*
 * Plain JUnit checks of KeyPair.addAuthHeaders, with no network. With null parameters, Content-MD5
 * is the MD5 hex of the URL's path and query, and Authorization carries the app id with a SHA1 hex
 * signature over the secret, that MD5, the JSON content type and the Date header. A second test
 * initialises the SDK from an AppConfig serialised to JSON and checks that its device id and
 * language appear among the headers.
 */
package cn.norvavio.sdk.account.session;

import static org.junit.Assert.assertEquals;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.noteservice.AppConfig;
import cn.norvavio.sdk.WpsSdk;
import cn.norvavio.util.CodecUtils;
import cn.norvavio.util.http.RequestParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class KeyPairTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void getIsSignedOverItsPathAndQuery() throws Exception {
        Map<String, String> headers = new HashMap<String, String>();
        new KeyPair("app-id", "app-secret").addAuthHeaders("http://127.0.0.1:8080/api/sdk/oauth/url?type=qq&secure=1",
                headers, null);

        // Only the path and query are hashed; the scheme, host and port are left out.
        String md5 = CodecUtils.md5Hex("/api/sdk/oauth/url?type=qq&secure=1".getBytes("UTF-8"));
        assertEquals(md5, headers.get("Content-MD5"));
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        // The signed string joins the secret, the MD5, the content type and the date in that
        // order; the date is read back from the headers, so the expected value does not depend on
        // the clock.
        String signed = "app-secret" + md5 + "application/json; charset=utf-8" + headers.get("Date");
        assertEquals("WPS-2:app-id:" + CodecUtils.toHex(sha1.digest(signed.getBytes("UTF-8"))),
                headers.get("Authorization"));
    }

    @Test
    public void deviceValuesOfTheAppConfigReachTheHeaders() throws Exception {
        AppConfig config = new AppConfig();
        config.setLogFolder(temp.getRoot().getPath());
        config.setNoteServerUrl("http://127.0.0.1:9");
        config.setAccountServerUrl("http://127.0.0.1:9");
        config.setS3RedirectUrl("http://127.0.0.1:9");
        config.setDeviceId("device-1");
        config.setAcceptLanguage("zh-CN");
        // The config reaches the SDK as a JSON string built by GsonUtils.
        WpsSdk.init(GsonUtils.toJson(config));

        Map<String, String> headers = new HashMap<String, String>();
        // This time parameters are passed, and the headers must still carry the device values set
        // through init.
        new KeyPair("app-id", "app-secret").addAuthHeaders("http://127.0.0.1:9/api/sdk/signin", headers,
                new RequestParams().put("account", "ann"));

        assertEquals("device-1", headers.get("Device-Id"));
        assertEquals("zh-CN", headers.get("Accept-Language"));
    }
}
