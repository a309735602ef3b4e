/*
 * Streams a file as a request body in 4 KB chunks while reporting progress to a RangeMatcher that
 * can stop the upload. The listener gets (0, max) before sending, (count, max) after each chunk
 * that leaves bytes remaining, and (max, max) after the flush. A false answer to a mid-transfer
 * call aborts with an IOException wrapping YunCancelException.
 */
package cn.norvavio.http;

import cn.norvavio.yunkit.RangeMatcher;
import cn.norvavio.yunkit.exception.YunCancelException;
import cn.norvavio.yunkit.util.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * 基于FileEntity文件实体，增加了进度报告
 * 
 */
@SuppressWarnings("deprecation")
public class ProgressFileEntity extends FileEntity {

    private RangeMatcher listener;

    public ProgressFileEntity(File file, String contentType, RangeMatcher listener) {
        super(file, contentType);
        this.listener = listener;
    }

    @SuppressWarnings("resource")
    public void writeTo(OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        FileInputStream instream = new FileInputStream(this.file);
        // The stream's available() count is taken as the total; for an empty file max is 0 and the
        // start and end calls are skipped.
        long max = instream.available();
        if (this.listener != null && max > 0) {
            this.listener.matches(0, max);
        }
        try {
            byte[] tmp = new byte[4096];
            long count = 0;
            int l;
            while ((l = instream.read(tmp)) != -1) {
                outstream.write(tmp, 0, l);
                count += l;
                // The chunk that reaches max is not checked, and the closing call's answer is
                // ignored, so only a partial transfer can be cancelled.
                if (this.listener != null && count < max && !this.listener.matches(count, max)) {
                    throw new IOException(new YunCancelException("upload request is cancelled."));
                }
            }
            outstream.flush();
            if (this.listener != null && max > 0) {
                this.listener.matches(max, max);
            }
        } finally {
            HttpUtils.closeQuietly(instream);
        }
    }

}
