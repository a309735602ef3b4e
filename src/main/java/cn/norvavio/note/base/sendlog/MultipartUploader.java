/*
 * Streams each file as one part of a single POST (part headers, file bytes, then a closing
 * boundary) and returns the reply body decoded as UTF-8 when the status is 200. Any failure,
 * including a missing file or another status, collapses to an empty string, and the connection is
 * disconnected in every case.
 */
package cn.norvavio.note.base.sendlog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts files as multipart/form-data. Each map entry is a form field name and the path of the file
 * sent under it.
 */
public class MultipartUploader {
    /**
     * Each part opens with "--" plus this value; the body ends with "--", this value and "--".
     */
    private static final String BOUNDARY = "----NoteUploadBoundary7MA4YWxkTrZu0gW";

    /** Returns the server's reply body, or "" when the upload fails. */
    public static String postMultipart(String url, Map<String, String> files) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // writeBytes keeps only the low byte of each char, so header text goes out as
            // single-byte characters.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            for (Map.Entry<String, String> field : files.entrySet()) {
                File file = new File(field.getValue());
                out.writeBytes("--" + BOUNDARY + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"" + field.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n");
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            // Anything but 200, including other 2xx codes such as 201, returns "".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                copy(in, body);
            } finally {
                in.close();
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1; a 20000-byte file takes writes of 8192, 8192
     * and 3616 bytes.
     */
    private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
