/*
 * Holds a built share image file and its status; ShareTask treats 0 as success, 1 as full storage
 * and any other value as failure.
 */
package cn.norvavio.note.edit.share;

import java.io.File;

class ShareResult {
    final KPreviewView preview;
    File file;
    int status;

    public ShareResult(KPreviewView preview, File file, int status) {
        this.preview = preview;
        this.file = file;
        this.status = status;
    }
}
