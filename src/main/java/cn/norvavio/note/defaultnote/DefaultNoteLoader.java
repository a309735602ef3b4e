/*
 * Builds NoteBean objects from bundled assets under note/, where each subdirectory holds a
 * conf.xml with the note's fields, an optional thumb image and a core folder of attachment files.
 * loadNote parses the XML into the core and property beans, then copies the thumbnail and every
 * core file into app storage. loadDefaultNotes does this for each subdirectory, and
 * initDefaultNotes hands the work to an InitDefaultNoteTask on a new thread.
 */
package cn.norvavio.note.defaultnote;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Xml;

import cn.norvavio.note.base.remind.RemindDialog;
import cn.norvavio.note.base.util.FileUtil;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.edit.util.NoteFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DefaultNoteLoader {

    /**
     * Returns null when any step throws, after closing a stream that is still open; an IOException
     * from that close reaches the caller instead.
     */
    private NoteBean loadNote(Context context, String defaultNoteName, AssetManager assets, long itemTime) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            NoteBean noteBean = new NoteBean();
            NoteCoreBean coreBean = new NoteCoreBean();
            noteBean.setCoreBean(coreBean);
            NotePropertyBean propertyBean = new NotePropertyBean();
            noteBean.setPropertyBean(propertyBean);

            XmlPullParser parser = Xml.newPullParser();
            // Only start tags named id, title, body, thumb_key, remind and order are read, with
            // nextText taking the element's text; all other tags and events are passed over.
            parser.setInput(assets.open("note"
                    + File.separator + defaultNoteName + File.separator + "conf.xml"), "utf-8");

            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        switch (tagName) {
                            case "id":
                                // The id goes to both beans and later picks the attachment
                                // directory.
                                String id = parser.nextText();
                                coreBean.setId(id);
                                propertyBean.setId(id);
                                break;
                            case "title":
                                String title = parser.nextText();
                                coreBean.setTitle(title);
                                break;
                            case "body":
                                String summary = parser.nextText();
                                coreBean.setSummary(summary);
                                break;
                            case "thumb_key":
                                String thumbKey = parser.nextText();
                                coreBean.setThumbnailsFileKey(thumbKey);
                                break;
                            case "remind":
                                String reminder = parser.nextText();
                                boolean isReminder = Boolean.parseBoolean(reminder);
                                // Any text other than true (in any letter case) leaves the remind
                                // time unset.
                                if (isReminder) {
                                    long remindTime = RemindDialog.defaultRemindTime();
                                    propertyBean.setRemindTime(remindTime);
                                }
                                break;
                            case "order":
                                String orderTimeStr = parser.nextText();
                                // The update time counts back from the shared itemTime: itemTime
                                // 1000000 and order 3 give 999997, so larger order values give
                                // older times. A non-numeric order throws, and the note comes back
                                // as null.
                                int order = Integer.parseInt(orderTimeStr);
                                coreBean.setUpdateTime(itemTime - order);
                                propertyBean.setUpdateTime(itemTime - order);
                                break;
                            default:
                        }
                        break;
                }
                type = parser.next();
            }

            // The thumbnail is copied only when thumb_key is given; it is stored under that key in
            // the thumbnail directory, whose parent is created if missing.
            if (!TextUtils.isEmpty(coreBean.getThumbnailsFileKey())) {
                //拷贝缩略图
                File thumbnailFile = new File(NoteFileUtil.getThumbnailDir(context),
                        coreBean.getThumbnailsFileKey());
                if (!thumbnailFile.getParentFile().exists()) {
                    thumbnailFile.getParentFile().mkdirs();
                }
                in = assets.open("note" +
                        File.separator + defaultNoteName + File.separator + "thumb");
                out = new FileOutputStream(thumbnailFile);
                FileUtil.copy(in, out);
                in.close();
                in = null;
                out.close();
            }

            //拷贝附件
            File attachmentDir = NoteFileUtil.getAttachmentDir(context, null, coreBean.getId());
            // Every file in core is copied under the same name into the attachment directory
            // chosen by the parsed id.
            String[] fileNames = assets.list("note" +
                    File.separator + defaultNoteName + File.separator
                    + "core");
            for (int i = 0, count = fileNames.length; i < count; i++) {
                String fileName = fileNames[i];
                in = assets.open("note" +
                        File.separator + defaultNoteName + File.separator
                        + "core"
                        + File.separator + fileName);
                out = new FileOutputStream(new File(attachmentDir, fileName));
                FileUtil.copy(in, out);
                in.close();
                in = null;
                out.close();
            }
            return noteBean;
        } catch (Throwable e) {
            // 出错时关闭仍打开的流，并返回 null
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }
            return null;
        }
    }

    /**
     * 从asset中加载默认的记事本
     *
     * @return 记事本列表
     */
    final List<NoteBean> loadDefaultNotes(Activity activity) {
        List<NoteBean> result = null;
        try {
            AssetManager assets = activity.getAssets();
            // With no note folders, or when listing fails, the result is null rather than an empty
            // list.
            String[] noteDirs = assets.list("note");
            if (noteDirs == null || noteDirs.length == 0)
                return null;
            result = new ArrayList<>();
            // One timestamp serves the whole batch, so only the order values set the notes'
            // relative times.
            long itemTime = System.currentTimeMillis();
            for (String noteDir : noteDirs) {
                try {
                    // A note whose loadNote returned null is still added as a null entry; an
                    // exception from it skips only that note.
                    result.add(loadNote(activity, noteDir, assets, itemTime));
                } catch (Throwable ignore) {
                }
            }
        } catch (Throwable ignore) {
        }
        // Holds whatever was loaded before an outer failure.
        return result;
    }

    /**
     * 加载默认的笔记
     *
     */
    public void initDefaultNotes(Activity activity, Runnable callback) {
        // Returns at once; the loading runs on the new thread.
        new Thread(new InitDefaultNoteTask(this,activity,callback)).start();
    }
}
