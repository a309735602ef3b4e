/*
 * Starts an uploader pass and reports its current note and running state.
 */
package cn.norvavio.note.noteservice.upload2;

public interface UploadController {

	void start();

	String getCurrentId();

	boolean isRunning();
}
