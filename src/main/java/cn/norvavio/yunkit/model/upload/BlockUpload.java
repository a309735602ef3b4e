/*
 * Tracks a block-based upload: its total size, upload id, token, and the block identifiers in the
 * order they were added. joinBlocks joins those identifiers with commas into one string.
 */
package cn.norvavio.yunkit.model.upload;

import cn.norvavio.yunkit.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class BlockUpload {
    private long size = 0;
    private String uploadId;
    private List<String> blocks = new ArrayList<String>();
    private String token;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }


    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String joinBlocks() {
        // Blocks are passed in the same order that addBlock received them.
        return HttpUtils.join(',', blocks.toArray(new String[0]));
    }

    public void addBlock(String block) {
        blocks.add(block);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
