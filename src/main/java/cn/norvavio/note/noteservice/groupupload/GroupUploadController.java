package cn.norvavio.note.noteservice.groupupload;

/**
 * @see GroupUploadServer
 */
public interface GroupUploadController {
	/**
	 * 开始上传
	 */
	void start();
}
