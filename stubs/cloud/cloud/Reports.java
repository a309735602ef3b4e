/*
 * Part of the local note cloud (see LocalCloud): the report uploads. Crash reports
 * (POST /UserCrash/Upload) and feedback (POST /UserFeedback/Upload) come as multipart/form-data with
 * the file in the field "userfile"; each is kept as reports/crash or reports/feedback/{time}-{name},
 * and the reply is "0" (the senders count a reply containing 0 as sent). Statistics
 * (POST /stat/upload, a JSON body) are kept as reports/stat/{time}.json. The statistics library
 * also asks for its event collection settings (POST /stat/list: this server sets none) and for a
 * device GUID (POST /stat/mobile/: made from the device ids it is sent, so it stays the same for
 * one device).
 */
package cloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class Reports implements LocalCloud.Route {

    private final File root;

    Reports(File root) {
        this.root = root;
    }

    @Override
    public void serve(LocalCloud.Call call) throws IOException {
        String path = call.path();
        if (!"POST".equals(call.method())) {
            call.sendText(405, "text/plain", "POST only");
        } else if ("/stat/upload".equals(path)) {
            save(new File(root, "stat"), System.currentTimeMillis() + ".json", call.body());
            call.sendJson(200, LocalCloud.json("result", "ok"));
        } else if ("/stat/list".equals(path)) {
            call.sendJson(200, LocalCloud.json("success", true, "data", new com.google.gson.JsonObject()));
        } else if ("/stat/mobile/".equals(path)) {
            String ids = String.valueOf(call.json().get("mobile"));
            call.sendJson(200, LocalCloud.json("guid", LocalCloud.digest("MD5", ids.getBytes("UTF-8"))));
        } else if ("/UserCrash/Upload".equals(path) || "/UserFeedback/Upload".equals(path)) {
            String folder = path.startsWith("/UserCrash/") ? "crash" : "feedback";
            if (!saveUserFile(call, new File(root, folder))) {
                call.sendText(400, "text/plain", "-1 (no userfile)");
                return;
            }
            call.sendText(200, "text/plain", "0");
        } else {
            call.sendText(404, "text/plain", "no such call: " + path);
        }
    }

    /** Finds the part named userfile and keeps it; false when there is none. */
    private boolean saveUserFile(LocalCloud.Call call, File folder) throws IOException {
        String contentType = call.header("Content-Type");
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return false;
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        byte[] body = call.body();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int start = find(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = find(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), headersStart);
            int next = find(body, ("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII), headersStart);
            if (headersEnd < 0 || next < 0) {
                return false;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"userfile\"")) {
                String name = "userfile";
                int file = headers.indexOf("filename=\"");
                if (file >= 0) {
                    int from = file + "filename=\"".length();
                    name = new File(headers.substring(from, headers.indexOf('"', from))).getName();
                }
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                save(folder, System.currentTimeMillis() + "-" + name, content);
                return true;
            }
            start = next + 2;
        }
        return false;
    }

    private static int find(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void save(File folder, String name, byte[] data) throws IOException {
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
