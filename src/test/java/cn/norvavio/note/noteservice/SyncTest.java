/*
 * Tests sync rounds between the Phone helper and the local note cloud. A phone signs in, pulls
 * with sync(), and waits through polling conditions until notes count as uploaded (a core version
 * above 0), groups reach upload status 0 and attachment rows are gone. NoteApi calls made directly
 * with the token act as another device, while Phone.wiped stands for a second phone on the same
 * account. The helpers valid() and recycle() read the cloud's valid flag and move notes into the
 * bin and wait for it.
 */
package cn.norvavio.note.noteservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.core.util.NoteFiles;
import cn.norvavio.note.database.DaoFactory;
import cn.norvavio.note.database2.AttachmentUploadDao;
import cn.norvavio.note.database2.GroupStore;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.noteservice.Phone.Answer;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.NoteVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/** Sync rounds with the local note cloud, signed in through the app's own sign-in call. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Builds the attachment folder for the user (null before sign-in) and the note, then takes the
     * body file inside it from getNoteDir; its parent is the folder where pictures sit.
     */
    private static File body(String userId, String noteId) {
        return new File(NoteFileUtil.getNoteDir(
                NoteFileUtil.getAttachmentDir(AppHost.app(), userId, noteId).getPath()));
    }

    /**
     * Polling condition for Phone.waitFor that treats a note as uploaded once it exists and its
     * core version is above 0.
     */
    private static Callable<Boolean> uploaded(final Phone phone, final String noteId) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                NoteBean note = phone.note(noteId);
                return note != null && note.getCoreBean().getVersion() > 0;
            }
        };
    }

    @Test
    public void notesWrittenBeforeSignInReachSecondPhone() throws Exception {
        // before signing in: a group, and a note in it with its body and a picture kept as the
        // editor keeps it (named by its storage key)
        final Phone phone = new Phone();
        phone.group("g1", "Work");
        Files.write(body(null, "n1").toPath(), "<p>milk</p>".getBytes("UTF-8"));
        // Seed 1 makes the 3000 random bytes repeatable, so the downloaded copy can be compared
        // byte for byte.
        byte[] picture = new byte[3000];
        new Random(1).nextBytes(picture);
        File photo = new File(AppHost.app().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), picture);
        // signFile gives the storage key, and the picture is written next to the body under
        // encodePath(key), where the editor looks for it.
        String key = phone.manager.signFile(photo.getPath());
        Files.write(new File(body(null, "n1").getParentFile(), NoteFiles.encodePath(key)).toPath(), picture);
        phone.save("n1", "Shopping");
        Answer<Void> moved = new Answer<Void>();
        phone.manager.assignItems(Collections.singletonList("n1"), "g1", moved);
        moved.ok();

        // Signing in moves the account's data into place, and sync() then pulls notes and groups.
        phone.signIn("tservice-sync@example.com").sync();
        String userId = phone.userId();
        Phone.waitFor(uploaded(phone, "n1"));
        final AttachmentUploadDao attachments = DaoFactory.getInstance().getDao("ATTACHMENT");
        // Both the group and the picture must be uploaded before the second phone can see them:
        // upload status 0 and no attachment rows left.
        Phone.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Answer<List<ItemSyncBean>> groups = new Answer<List<ItemSyncBean>>();
                phone.manager.listGroups(groups);
                return groups.ok().get(0).getUploadStatus() == 0
                        && attachments.listByUserId(phone.userId()).isEmpty();
            }
        });
        // Recorded so the second phone can be checked for the very same version.
        int version = phone.note("n1").getCoreBean().getVersion();

        // wiped deletes the database, settings and files, so this stands for a new device on the
        // same account.
        final Phone second = Phone.wiped().signIn("tservice-sync@example.com");
        second.sync();
        Phone.waitFor(uploaded(second, "n1"));
        NoteBean note = second.note("n1");
        assertEquals(version, note.getCoreBean().getVersion());
        assertEquals("Shopping", note.getCoreBean().getTitle());
        assertEquals("Shopping text", note.getCoreBean().getSummary());
        assertEquals("g1", note.getPropertyBean().getGroupId());
        // The body now lives under the user's folder and came down with the sync.
        assertEquals("<p>milk</p>", new String(Files.readAllBytes(body(userId, "n1").toPath()), "UTF-8"));
        Answer<List<ItemSyncBean>> groups = new Answer<List<ItemSyncBean>>();
        second.manager.listGroups(groups);
        assertEquals("Work", groups.ok().get(0).getName());
        File fetched = new File(body(userId, "n1").getParentFile(), NoteFiles.encodePath(key));
        // Sync does not fetch pictures; addMemberWithRole, given the token, note id, key and
        // target path, downloads the file on demand.
        assertFalse(fetched.exists());
        Answer<Void> downloaded = new Answer<Void>();
        second.manager.addMemberWithRole(second.token(), "n1", key, fetched.getPath(), downloaded);
        downloaded.ok();
        assertArrayEquals(picture, Files.readAllBytes(fetched.toPath()));

        // deleted on another device: the next sync puts it in the recycle bin
        assertTrue(NoteApi.deleteNote(second.token(), "n1").isSuccess());
        // The note was deleted through NoteApi as another device would do it, and this sync marks
        // it invalid 1, which takes it out of the list and puts it in the bin.
        second.sync();
        Phone.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.note("n1").getPropertyBean().getInvalid() == 1;
            }
        });
        assertEquals(Collections.emptyList(), second.list());
        assertEquals(Collections.singletonList("n1"), second.bin(0));
    }

    @Test
    public void notesWrittenBeforeSignInUploadAtSignIn() throws Exception {
        Phone phone = new Phone();
        Files.write(body(null, "n1").toPath(), "<p>eggs</p>".getBytes("UTF-8"));
        phone.save("n1", "Breakfast");

        phone.signIn("tservice-first@example.com");
        Phone.waitFor(uploaded(phone, "n1"));
    }

    /**
     * Reads the cloud's note versions from 0 and returns the valid flag of the note; in these
     * tests 0 means recycled, 1 restored and 2 purged.
     */
    private static int valid(Phone phone, String noteId) throws Exception {
        for (NoteVersion version : NoteApi.getNoteVersion(phone.token(), 0).data.getNoteVersions()) {
            if (version.getNoteId().equals(noteId)) {
                return version.getValid();
            }
        }
        throw new AssertionError("the cloud has no " + noteId);
    }

    /**
     * Phone.ids sorts, so the ids given must already be sorted or the wait never ends.
     */
    private static void recycle(final Phone phone, final List<String> ids) {
        Answer<Void> recycled = new Answer<Void>();
        phone.manager.restoreItems(ids, recycled);
        recycled.ok();
        Phone.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.bin(0).equals(ids);
            }
        });
    }

    @Test
    public void recycleBinGroupsAndCleanUpSignedIn() throws Exception {
        // Signed in from the start, so bodies are written under the user's folder.
        final Phone phone = new Phone().signIn("tservice-bin@example.com");
        String userId = phone.userId();
        for (String id : Arrays.asList("n1", "n2")) {
            Files.write(body(userId, id).toPath(), "<p>text</p>".getBytes("UTF-8"));
            phone.save(id, id);
        }
        Phone.waitFor(uploaded(phone, "n1"));
        Phone.waitFor(uploaded(phone, "n2"));
        recycle(phone, Arrays.asList("n1", "n2"));
        assertEquals(0, valid(phone, "n1"));

        Answer<List<String>> restored = new Answer<List<String>>();
        phone.manager.listItemStates(Collections.singletonList("n1"), restored);
        restored.ok();
        assertEquals(Collections.singletonList("n1"), phone.list());
        assertEquals(1, valid(phone, "n1"));
        Answer<Boolean> purged = new Answer<Boolean>();
        phone.manager.checkAccess(Collections.singletonList("n2"), purged);
        purged.ok();
        assertNull(phone.note("n2"));
        assertEquals(2, valid(phone, "n2"));

        // one note recycled here, one on another device: emptying the bin removes both for good
        recycle(phone, Collections.singletonList("n1"));
        // n5 is created and deleted only in the cloud; emptying the bin here purges it as well,
        // along with n1.
        assertTrue(NoteApi.setNoteContent(phone.token(), "n5", "five", "", "", null, 0).isSuccess());
        assertTrue(NoteApi.deleteNote(phone.token(), "n5").isSuccess());
        Answer<Boolean> emptied = new Answer<Boolean>();
        phone.manager.checkLogin(emptied);
        assertTrue(emptied.ok());
        assertNull(phone.note("n1"));
        assertEquals(2, valid(phone, "n1"));
        assertEquals(2, valid(phone, "n5"));

        // Signed in, a deleted group row stays, marked invalid 1; the wait ends once that deletion
        // is uploaded (status 0), after which the cloud shows the group with valid 0.
        phone.group("g1", "Work");
        Answer<Void> deleted = new Answer<Void>();
        phone.manager.resetItem("g1", deleted);
        deleted.ok();
        final GroupStore groups = DaoFactory.getInstance().getDao("GROUP");
        Phone.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ItemSyncBean kept = groups.getGroup(phone.userId(), "g1");
                return kept.getInvalid() == 1 && kept.getUploadStatus() == 0;
            }
        });
        assertEquals(0, NoteApi.getNoteGroup(phone.token(), 0).data.getNoteGroups().get(0).getValid());

        // notes recycled 31 days and one day ago: a new start clears the first
        long day = 24 * 3600 * 1000L;
        List<NoteBean> recycled = new ArrayList<NoteBean>();
        for (String id : Arrays.asList("old", "new")) {
            NoteBean note = new NoteBean();
            note.setCoreBean(new NoteCoreBean());
            note.getCoreBean().setId(id);
            note.getCoreBean().setUserId(userId);
            note.setPropertyBean(new NotePropertyBean());
            note.getPropertyBean().setId(id);
            note.getPropertyBean().setUserId(userId);
            note.getPropertyBean().setInvalid(1);
            long time = System.currentTimeMillis() - (id.equals("old") ? 31 : 1) * day;
            note.getCoreBean().setUpdateTime(time);
            note.getPropertyBean().setUpdateTime(time);
            recycled.add(note);
        }
        Answer<Void> written = new Answer<Void>();
        // deleteItems stores these beans directly, with invalid 1 placing them in the bin and the
        // update times set 31 days and one day back.
        phone.manager.deleteItems(recycled, written);
        written.ok();
        // Phone.ids sorts, so "new" comes before "old".
        assertEquals(Arrays.asList("new", "old"), phone.bin(0));
        // A fresh start runs the clean-up, which removes the 31-day note and keeps the one-day
        // note.
        final Phone restarted = new Phone();
        Phone.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return restarted.note("old") == null;
            }
        });
        assertEquals(Collections.singletonList("new"), restarted.bin(0));
    }
}
