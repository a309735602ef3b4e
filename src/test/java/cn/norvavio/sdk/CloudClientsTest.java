/*
 * Runs the app's SDK clients against the local note cloud. configure() runs before each test,
 * pointing the SDK at BaseConfig's server URLs with a new log directory. Each test signs in
 * through AccountService and passes the returned session id to NoteApi, StorageUtils or SkinApi.
 * The tests cover sign-in and the profile, the web ticket sign-in steps, a note and its group
 * written by one session and read back by a second session of the same account, an attachment
 * round trip, the refusal of a stale write, and a skin download checked against its listed MD5.
 */
package cn.norvavio.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.session.Session;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.NoteGroup;
import cn.norvavio.sdk.notes.NoteInfo;
import cn.norvavio.sdk.notes.NoteVersion;
import cn.norvavio.sdk.skin.ProgressListener;
import cn.norvavio.sdk.skin.SkinApi;
import cn.norvavio.sdk.skin.model.UserMetadata;
import cn.norvavio.sdk.storage.StorageUtils;
import cn.norvavio.yunkit.api.account.AccountQueryApi;
import cn.norvavio.yunkit.api.account.AuthApi;
import cn.norvavio.yunkit.model.account.AuthedUsers;
import cn.norvavio.yunkit.model.account.LoginResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The app's own clients against the local note cloud (started for the run by CloudListener),
 * pointed at it through BaseConfig. Robolectric
 * because OkHttp picks its Android platform when the framework is on the class path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudClientsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void configure() throws Exception {
        SdkConfig config = new SdkConfig();
        // Makes a new temporary directory on every call, including the second call in
        // attachmentStoredAndFetched.
        config.setLogFolder(Files.createTempDirectory("sdk-log").toString());
        config.setNoteServerUrl(BaseConfig.noteServerUrlCn);
        config.setAccountServerUrl(BaseConfig.accountServerUrlCn);
        config.setS3RedirectUrl(BaseConfig.s3RedirectUrlCn);
        WpsSdk.applyConfig(config);
    }

    private static String signIn(String account) throws Exception {
        // Every account uses the same password; the session id string is what the other clients
        // take as their credential.
        return AccountService.signIn(account, "secret").data.getWpsSid();
    }

    @Test
    public void signInGivesSessionAndProfile() throws Exception {
        Session session = AccountService.signIn("ann@example.com", "secret").data;
        // The session info for the session id reports the same user id, and the profile reports
        // the signed-in email.
        assertEquals(session.getUserId(), AccountService.getSessionInfo(session.getWpsSid()).data.userId);
        assertEquals("ann@example.com", AccountService.getUserProfile(session.getWpsSid()).data.email);
    }

    @Test
    public void webSignInTicketBecomesSession() throws Exception {
        AuthApi auth = new AuthApi();
        // The steps run in the web flow's order: password login gives an ssid, the first
        // authorised user is selected, and the ticket login then yields a session for that same
        // user id.
        String ssid = auth.loginByPassword("", "13800000000", "secret", false, "", "");
        AuthedUsers users = auth.getAuthedUsers(ssid);
        String userId = users.login_users.get(0).userid;
        auth.selectUser(ssid, userId, "");
        LoginResult login = auth.loginByTicket(ssid);
        assertEquals(userId, new AccountQueryApi().getUserProfile(login.session.getWpsSid()).userid);
    }

    @Test
    public void noteWithGroupReadBackOnSecondClient() throws Exception {
        String first = signIn("bob@example.com");
        File body = temp.newFile("body.html");
        Files.write(body.toPath(), "<p>milk, bread</p>".getBytes("UTF-8"));
        // The group is written first; the note's info then links the note to the group by its id,
        // g1.
        assertTrue(NoteApi.setNoteGroup(first, "g1", "Shopping", 2).isSuccess());
        assertTrue(NoteApi.setNoteContent(first, "n1", "List", "milk", "", body.getPath(), 0).isSuccess());
        assertTrue(NoteApi.setNoteInfo(first, "n1", 1, 0, 0, 0, "g1").isSuccess());

        // A second sign-in to the same account gives another session, which must see everything
        // the first session wrote.
        String second = signIn("bob@example.com");
        NoteVersion version = NoteApi.getNoteVersion(second, 0).data.getNoteVersions().get(0);
        assertEquals("n1", version.getNoteId());
        NoteGroup group = NoteApi.getNoteGroup(second, 0).data.getNoteGroups().get(0);
        assertEquals("Shopping", group.getGroupName());
        List<String> ids = Collections.singletonList("n1");
        NoteInfo info = NoteApi.getNoteInfo(second, ids).data.getNoteInfos().get(0);
        assertEquals("g1", info.getGroupId());
        assertEquals("List", NoteApi.getNoteSummary(second, ids).data.getNoteSummaries().get(0).getTitle());
        File copy = temp.newFile("copy.html");
        // getNoteBody takes a map from note id to destination path and writes the body there; the
        // copy must match the uploaded HTML exactly.
        NoteApi.getNoteBody(second, Collections.singletonMap("n1", copy.getPath()));
        assertEquals("<p>milk, bread</p>", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        // A different account sees no note versions, so one account's notes stay out of another's
        // list.
        assertTrue(NoteApi.getNoteVersion(signIn("eve@example.com"), 0).data.getNoteVersions().isEmpty());
    }

    @Test
    public void attachmentStoredAndFetched() throws Exception {
        byte[] picture = new byte[5000];
        // Seed 7 makes the 5000 bytes the same on every run.
        new Random(7).nextBytes(picture);
        File file = temp.newFile("photo.png");
        Files.write(file.toPath(), picture);
        // The object key is built from the note id and the file, then uploaded under the first
        // session.
        String key = StorageUtils.buildObjectKey("n2", file);
        StorageUtils.upload(signIn("cat@example.com"), file, key);

        // configure() also creates another log directory, and the download then uses a separate
        // sign-in.
        configure(); // a second client: new credentials
        String second = signIn("cat@example.com");
        File fetched = StorageUtils.download(second, "n2", key, temp.newFile("fetched.png"));
        assertArrayEquals(picture, Files.readAllBytes(fetched.toPath()));
        assertTrue(StorageUtils.exists(second, key));
    }

    @Test
    public void versionConflictRefused() throws Exception {
        // Two sessions of one account: the first writes n3, then the second updates it with a
        // final numeric argument of 1.
        String first = signIn("dan@example.com");
        String second = signIn("dan@example.com");
        NoteApi.setNoteContent(first, "n3", "one", "", "", null, 0);
        NoteApi.setNoteInfo(first, "n3", 0, 0, 0, 0, "");
        NoteApi.setNoteContent(second, "n3", "two", "", "", null, 1);
        NoteApi.setNoteInfo(second, "n3", 1, 0, 0, 1, "");

        // The first session then repeats a write with that same value of 1 and gets error -1003;
        // the info write is also refused with HTTP 409.
        assertEquals(-1003, NoteApi.setNoteContent(first, "n3", "stale", "", "", null, 1).errorCode);
        ApiResponse<?> info = NoteApi.setNoteInfo(first, "n3", 0, 0, 0, 1, "");
        assertEquals(409, info.statusCode);
        assertEquals(-1003, info.errorCode);
        List<String> ids = Collections.singletonList("n3");
        // Neither refused write changes what is stored: the title stays two and the star stays 1.
        assertEquals("two", NoteApi.getNoteSummary(second, ids).data.getNoteSummaries().get(0).getTitle());
        assertEquals(1, NoteApi.getNoteInfo(second, ids).data.getNoteInfos().get(0).getStar());
    }

    @Test
    public void skinFileMatchesListedMd5() throws Exception {
        // Uses the first skin in the preview list, which must carry at least three preview images.
        UserMetadata skin = SkinApi.fetchPreviewSkins().data.getResources().get(0).getMetadata();
        assertTrue(skin.getPreviews().size() >= 3);
        // The progress listener ignores its callbacks, since only the finished file is checked.
        File zip = SkinApi.downloadResource(signIn("fay@example.com"), skin.getUrl(), temp.newFile("skin.zip"),
                new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                    }
                });
        byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath()));
        // BigInteger with sign 1 treats the digest as positive, and %032x pads with zeros to 32
        // lowercase hex digits, so leading zero bytes are kept.
        assertEquals(skin.getMd5(), String.format("%032x", new java.math.BigInteger(1, md5)));
    }
}
