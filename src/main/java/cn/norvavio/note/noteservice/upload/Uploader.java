/*
 * Single-method contract to request a pass over pending uploads.
 */
package cn.norvavio.note.noteservice.upload;

public interface Uploader {
    void upload();
}
