/*
 * Passes the result of an asynchronous image load back to its ImageBlock: on success it
 * invalidates the block's bounds within its line through the block's RectListener, and start and
 * error are ignored.
 */
package cn.norvavio.note.edit.blocks;

import cn.norvavio.note.edit.util.ImageCallback;

/**
 * 一个图片访问的回调类。
 */
class ImageBlockCallback implements ImageCallback {

    final ImageBlock block;

    ImageBlockCallback(ImageBlock block) {
        this.block = block;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {
        if (block.rectListener != null) {
            block.rectListener.onInvalidateRect(block.line, block.bounds);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
