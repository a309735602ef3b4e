/*
 * Tests the note service of a phone that is not signed in, driving NoteServiceManager through the
 * Phone helper. They check that a saved note survives a fresh service start, that notes move into,
 * out of and through the recycle bin, that groups are created, renamed, filled and deleted, and
 * that a version-1 database and its old file layout migrate when the service starts. Each call
 * gets an Answer listener and waits on ok(), which also asserts that the error code is 0. Several
 * manager calls do something other than their names suggest, so the asserts after each call show
 * what it did.
 */
package cn.norvavio.note.noteservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.database.DaoFactory;
import cn.norvavio.note.database2.GroupStore;
import cn.norvavio.note.database2.NoteStore;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.noteservice.Phone.Answer;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Notes, recycle bin and groups of a phone that is not signed in, through NoteServiceManager. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotesTest {
    /**
     * Replaced by new Phone() in some tests to stand for a restart, while manager keeps the
     * singleton taken in start().
     */
    private Phone phone;
    private NoteServiceManager manager;

    @Before
    public void start() {
        phone = new Phone();
        manager = phone.manager;
    }

    @Test
    public void noteSurvivesNewStart() {
        phone.save("n1", "Milk");
        // A new Phone rebinds the service over the existing files, so the note can only come back
        // from storage.
        phone = new Phone();
        NoteBean note = phone.note("n1");
        assertEquals("Milk", note.getCoreBean().getTitle());
        // Phone.save sets the summary to the title plus " text", which gives "Milk text".
        assertEquals("Milk text", note.getCoreBean().getSummary());
        assertEquals(Arrays.asList("n1"), phone.list());
    }

    @Test
    public void recycleBin() {
        phone.save("n1", "One");
        File folder = NoteFileUtil.getAttachmentDir(AppHost.app(), null, "n1");
        // a note once uploaded (version 1), written as the preset notes are
        NoteBean uploaded = new NoteBean();
        uploaded.setCoreBean(new NoteCoreBean());
        uploaded.getCoreBean().setId("n2");
        uploaded.getCoreBean().setVersion(1);
        uploaded.setPropertyBean(new NotePropertyBean());
        uploaded.getPropertyBean().setId("n2");
        Answer<Void> written = new Answer<Void>();
        // Here deleteItems stores the given bean as a note: n2 exists afterwards and can be
        // recycled with n1.
        manager.deleteItems(Collections.singletonList(uploaded), written);
        written.ok();

        Answer<Void> recycled = new Answer<Void>();
        // restoreItems moves both notes into the recycle bin: they then appear on bin page 0 and
        // no longer in the main list.
        manager.restoreItems(Arrays.asList("n1", "n2"), recycled);
        recycled.ok();
        assertEquals(Arrays.asList("n1", "n2"), phone.bin(0));
        // Phone.bin asks for pages of 20, so two notes fill only page 0 and page 1 is empty.
        assertEquals(Collections.emptyList(), phone.bin(1));
        assertEquals(Collections.emptyList(), phone.list());

        NoteStore store = DaoFactory.getInstance().getDao("NOTE");
        // n2 carries version 1, and recycling it leaves an entry that getUploadUpdateDelete
        // returns.
        assertNotNull(store.getUploadUpdateDelete(null, "n2"));
        Answer<List<String>> restored = new Answer<List<String>>();
        manager.listItemStates(Collections.singletonList("n2"), restored);
        restored.ok();
        assertEquals(Arrays.asList("n2"), phone.list());
        assertEquals(Arrays.asList("n1"), phone.bin(0));
        assertNull(store.getUploadUpdateDelete(null, "n2"));

        Answer<Boolean> purged = new Answer<Boolean>();
        // checkAccess purges n1 for good: the note, its property row and its attachment folder all
        // go.
        manager.checkAccess(Collections.singletonList("n1"), purged);
        purged.ok();
        assertNull(phone.note("n1"));
        assertNull(store.getProperty(null, "n1"));
        assertFalse(folder.exists());

        phone.save("n3", "Three");
        Answer<Void> again = new Answer<Void>();
        manager.restoreItems(Arrays.asList("n2", "n3"), again);
        again.ok();
        Answer<Boolean> emptied = new Answer<Boolean>();
        // checkLogin empties the bin and answers true; n3 is removed, but n2 is still on page 0
        // afterwards.
        manager.checkLogin(emptied);
        assertTrue(emptied.ok());
        assertNull(phone.note("n3"));
        assertEquals(Arrays.asList("n2"), phone.bin(0));
    }

    @Test
    public void groups() {
        // Status 1 right after creating g1, and 2 after saving the same id again under a new name.
        assertEquals(1, phone.group("g1", "Work").getUploadStatus());
        assertEquals(2, phone.group("g1", "Jobs").getUploadStatus());

        phone.save("n1", "Call");
        Answer<Void> reminded = new Answer<Void>();
        // 3600000 ms is one hour, so this sets a reminder an hour ahead.
        manager.setItemTimestamp("n1", System.currentTimeMillis() + 3600000L, 0, reminded);
        reminded.ok();
        Answer<Void> moved = new Answer<Void>();
        manager.assignItems(Collections.singletonList("n1"), "g1", moved);
        moved.ok();
        NotePropertyBean property = property("n1");
        assertEquals("g1", property.getGroupId());
        assertEquals(0L, property.getRemindTime());
        Answer<List<NoteBean>> inGroup = new Answer<List<NoteBean>>();
        manager.listItemsOf("g1", inGroup);
        assertEquals(Arrays.asList("n1"), Phone.ids(inGroup.ok()));

        // 7200000 ms is two hours; setting a reminder again clears the group id, so in this flow a
        // note holds either a group or a reminder.
        long time = System.currentTimeMillis() + 7200000L;
        Answer<Void> remindedAgain = new Answer<Void>();
        manager.setItemTimestamp("n1", time, 0, remindedAgain);
        remindedAgain.ok();
        property = property("n1");
        assertNull(property.getGroupId());
        assertEquals(time, property.getRemindTime());

        Answer<Void> deleted = new Answer<Void>();
        // resetItem deletes g1 entirely: listGroups returns nothing, and the group store has no
        // row for the null user.
        manager.resetItem("g1", deleted);
        deleted.ok();
        Answer<List<ItemSyncBean>> groups = new Answer<List<ItemSyncBean>>();
        manager.listGroups(groups);
        assertEquals(0, groups.ok().size());
        assertNull(DaoFactory.getInstance().<GroupStore>getDao("GROUP").getGroup(null, "g1"));
    }

    /**
     * Reads the stored property bean fresh through getItemDetail and fails the test if there is
     * none.
     */
    private NotePropertyBean property(String id) {
        Answer<NotePropertyBean> property = new Answer<NotePropertyBean>();
        manager.getItemDetail(id, property);
        NotePropertyBean result = property.ok();
        assertNotNull(result);
        return result;
    }

    @Test
    public void databaseOfVersionOneMigrates() throws Exception {
        // the tables of version 1 had no user columns; notes kept their files in files/<id>
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppHost.app().getDatabasePath("wpsnote.db").getPath(), null, 0);
        db.execSQL("DROP TABLE t_note_core");
        db.execSQL("DROP TABLE t_note_property");
        db.execSQL("DROP TABLE t_group");
        db.execSQL("CREATE TABLE t_note_core(t_note_core_id VARCHAR(32) PRIMARY KEY, t_note_core_title VARCHAR,"
                + " t_note_core_summary VARCHAR, t_note_core_thumbnails_file_key VARCHAR,"
                + " t_note_core_version INT, t_note_core_update_time LONG)");
        db.execSQL("CREATE TABLE t_note_property(t_note_property_id VARCHAR(32) PRIMARY KEY,"
                + " t_note_property_star TINYINT, t_note_property_remind_time BIGINT,"
                + " t_note_property_remind_cycle TINYINT, t_note_property_group_id VARCHAR(32),"
                + " t_note_property_version INT, t_note_property_update_time LONG, t_note_property_deleted INT)");
        db.execSQL("CREATE TABLE t_group(group_id VARCHAR(32) PRIMARY KEY, group_name VARCHAR, group_order INT,"
                + " group_deleted INT, group_update_time LONG)");
        db.execSQL("INSERT INTO t_note_core VALUES ('n1', 'Old', 'Old text', NULL, 3, 1)");
        db.execSQL("INSERT INTO t_note_property VALUES ('n1', 0, 0, 0, 'g1', 2, 1, 0)");
        db.execSQL("INSERT INTO t_group VALUES ('g1', 'Home', 0, 0, 1)");
        // Marks the file as schema version 1 before closing it, so the next start finds a
        // version-1 database.
        db.setVersion(1);
        db.close();
        File oldBody = new File(AppHost.app().getFilesDir(), "n1/note");
        // The old layout kept the body in a folder named after the note, which has to exist before
        // the write.
        oldBody.getParentFile().mkdirs();
        Files.write(oldBody.toPath(), "<p>old</p>".getBytes("UTF-8"));

        phone = new Phone();
        NoteBean note = phone.note("n1");
        assertEquals("Old", note.getCoreBean().getTitle());
        // The core version 3 from the old row has to be kept.
        assertEquals(3, note.getCoreBean().getVersion());
        assertEquals("g1", note.getPropertyBean().getGroupId());
        Answer<List<ItemSyncBean>> groups = new Answer<List<ItemSyncBean>>();
        phone.manager.listGroups(groups);
        ItemSyncBean group = groups.ok().get(0);
        assertEquals("Home", group.getName());
        // A migrated group shows upload status 1, the same as a newly created group in groups().
        assertEquals(1, group.getUploadStatus());
        File body = new File(NoteFileUtil.getAttachmentDir(AppHost.app(), null, "n1"), "note");
        assertEquals("<p>old</p>", new String(Files.readAllBytes(body.toPath()), "UTF-8"));
        // The body has moved to the attachment folder, and an upload entry now exists for n1.
        assertNotNull(DaoFactory.getInstance().<NoteStore>getDao("NOTE").getUpload(null, "n1"));
    }

    @Test
    public void databaseOfVersionOneWithoutATableStillMigrates() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppHost.app().getDatabasePath("wpsnote.db").getPath(), null, 0);
        db.execSQL("DROP TABLE t_note_core");
        db.execSQL("DROP TABLE t_note_sync");
        db.execSQL("CREATE TABLE t_note_core(t_note_core_id VARCHAR(32) PRIMARY KEY, t_note_core_title VARCHAR,"
                + " t_note_core_summary VARCHAR, t_note_core_thumbnails_file_key VARCHAR,"
                + " t_note_core_version INT, t_note_core_update_time LONG)");
        db.execSQL("INSERT INTO t_note_core VALUES ('n1', 'Old', 'Old text', NULL, 3, 1)");
        db.setVersion(1);
        db.close();

        phone = new Phone();
        assertEquals("Old", DaoFactory.getInstance().<NoteStore>getDao("NOTE").getCore(null, "n1").getTitle());
    }
}
