package cn.norvavio.note.database2;

import cn.norvavio.note.model.FileUploadRecord;

import java.util.List;

/***
 * 附件上传记录文件的增删改查
 */
public interface AttachmentUploadDao {
    /***
     * 查询某个用户的需要上传的附件记录列表
     * @param userId 当前用户ID
     * @return 返回需要上传的附件列表
     */
    List<FileUploadRecord> listByUserId(String userId);

    /***
     * 删除传入路径的上传记录
     * @param path 上传附件的本地路径
     * @return 是否删除成功
     */
    boolean deleteByPath(String path);

    /***
     * 传入路径查询上传附件记录
     * @param path 上传附件的本地路径
     * @return 附件的上传记录
     */
    FileUploadRecord findByPath(String path);

    /***
     * 插入一条附件上传记录
     * @param record 附件的上传记录
     * @return 操作是否成功
     */
    boolean insert(FileUploadRecord record);

    /***
     * 插入一组附件上传记录
     * @param records 附件的上传记录列表
     * @return 操作是否成功
     */
    boolean insertAll(List<FileUploadRecord> records);

    /***
     * 删除某些本地路径的附件上传记录
     * @param paths 附件本地路径的列表
     * @return 操作是否成功
     */
    boolean deleteByPaths(List<String> paths);

}
