/*
 * Declares the group persistence operations GroupDao implements: lookups and lists scoped by user
 * id, single and batch saves and deletes, invalidation, and an upload-status counter that can be
 * bumped, listed and cleared.
 */
package cn.norvavio.note.database2;

import cn.norvavio.note.model.ItemSyncBean;

import java.util.List;

/***
 * 分组数据库读写操作接口
 */
public interface GroupStore {
  boolean clearUploadStatus(ItemSyncBean bean);

  boolean deleteGroup(String userId, String groupId);

  boolean deleteGroups(String userId, List<String> groups);

  ItemSyncBean getGroup(String userId, String groupId);

  boolean increaseUploadStatus(ItemSyncBean bean);

  boolean invalidateGroup(String userId, String groupId);

  List<ItemSyncBean> listGroups(String userId);

  List<ItemSyncBean> listInvalidGroups(String userId);

  List<ItemSyncBean> listUploadGroups(String userId);

  boolean saveGroup(ItemSyncBean bean);

  boolean saveGroups(List<ItemSyncBean> beans);
}
