/*
 * Holds one request body in one of four forms (JSON parameters, file, raw bytes or text) with a
 * content type, and turns it into an HttpEntity for HttpRequest or into a plain InputStream. Each
 * constructor fills one form; toEntity and getStream use the first non-null form, checking them in
 * different orders. A body with no form becomes the JSON text {} in toEntity but null in
 * getStream.
 */
package cn.norvavio.http;

import cn.norvavio.yunkit.RangeMatcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

/**
 * 请求正文
 * <p>
 *
 */
public final class RequestBody2 {

    /**
     * Kept by the no-argument constructor, so an empty body, sent as {}, is labelled as JSON.
     */
    private String contentType = "application/json; charset=utf-8";

    private JsonParams json;
    private File file;

    private String text;
    private byte[] bytes;

    private RangeMatcher listener;

    public RequestBody2(JsonParams json) {
        this.contentType = "application/json; charset=utf-8";
        this.json = json;
    }

    /**
     * 构造一个文件内容请求正文，内容不经过转码，并带进度通道
     * @param contentType 内容类型
     * @param file 内容文件
     * @param listener 进度通道
     */
    public RequestBody2(String contentType, File file, RangeMatcher listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    /**
     * 构造一个字节数组的请求正文，内容不经过转码
     * @param contentType 内容类型
     * @param bytes 内容字节数组
     */
    public RequestBody2(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /**
     * 构造一个文本内容请求正文
     * @param contentType 内容类型
     * @param text 内容文本
     */
    public RequestBody2(String contentType, String text) {
        this.contentType = contentType;
        this.text = text;
    }

    public RequestBody2() {
        // default empty body
    }

    HttpEntity toEntity() {
        HttpEntity ent = null;
        try {
            // The file entity's own content type is the string utf-8 rather than this.contentType;
            // the Content-Type header actually sent comes from getContentType via HttpRequest.
            ent = json != null ? new StringEntity(json.toJson(), "utf-8") :
                    file != null ? new ProgressFileEntity(file, "utf-8", listener) :
                            bytes != null ? new ByteArrayEntity(bytes) :
                                    text != null ? new StringEntity(text, "utf-8") :
                                            new ByteArrayEntity("{}".getBytes("utf-8")); // avoid null entity
        } catch (UnsupportedEncodingException impossible) {
        }
        // Null is returned only if the catch ran, which cannot happen since every Java platform
        // supports UTF-8.
        return ent;
    }

    public String getContentType(){return contentType;}

    /**
     * 取正文数据流
     * @return 数据流
     */
    public InputStream getStream() {
        // Null when no form is set or the file cannot be opened; the caller owns the returned
        // stream and closes it.
        InputStream in = null;
        if (file != null) {
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (json != null) {
            try {
                byte[] bytes = json.toJson().getBytes("utf-8");
                in = new ByteArrayInputStream(bytes);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (bytes != null) {
            in = new ByteArrayInputStream(bytes);
        } else if (text != null) {
            try {
                byte[] bytes = text.getBytes("utf-8");
                in = new ByteArrayInputStream(bytes);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return in;
    }
}
