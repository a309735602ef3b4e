/*
 * Declares storage of one integer request code per note id: save, look up, list, delete.
 */
package cn.norvavio.note.database2;

import cn.norvavio.note.model.KeyVersion;

import java.util.List;

public interface RemindStore {
  boolean deleteRemind(String noteId);

  int getRequestCode(String noteId);

  List<KeyVersion> listReminds();

  boolean saveRemind(String noteId, int requestCode);
}
