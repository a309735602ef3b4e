/*
 * Part of the local note cloud (see LocalCloud): the HTTP/1.1 listener of the S3-style object store
 * (Storage answers the requests). It has its own small socket loop rather than the JDK's
 * HttpServer because that server rewrites header names ("ETag" goes out as "Etag"), and the AWS S3
 * client reads the ETag of an upload by its exact name to check the stored data. One request per
 * connection; "Expect: 100-continue" is answered, chunked request bodies are read.
 */
package cloud;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Accepts connections on a loopback port in a background task, then hands each connection to its
 * own task on the same executor. That task reads the request line, headers and body, passes them
 * as a Request to the Handler, and writes the Reply back with its header names exactly as given.
 */
final class ObjectServer {

    static final class Request {
        final String method;
        /** The decoded path, e.g. /note-files/u100001/a.png. */
        final String path;
        private final Map<String, String> headers;
        final byte[] body;

        Request(String method, String path, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            String value = headers.get(name.toLowerCase(Locale.US));
            return value == null ? "" : value;
        }
    }

    static final class Reply {
        final int status;
        final String reason;
        final String contentType;
        final byte[] body;
        /** Sent with their names exactly as given. */
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Reply(int status, String reason, String contentType, byte[] body) {
            this.status = status;
            this.reason = reason;
            this.contentType = contentType;
            this.body = body;
        }
    }

    interface Handler {
        Reply serve(Request request) throws IOException;
    }

    private final ServerSocket socket;
    private final ExecutorService executor;
    private final Handler handler;

    ObjectServer(int port, ExecutorService executor, Handler handler) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.executor = executor;
        this.handler = handler;
    }

    String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket connection = socket.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                answer(connection);
                            }
                        });
                    } catch (IOException closed) {
                        return;
                    } catch (RuntimeException stopped) {
                        return;
                    }
                }
            }
        });
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void answer(Socket connection) {
        try {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                body = readChunked(in);
            } else {
                String length = headers.get("content-length");
                body = readFully(in, length == null ? 0 : Integer.parseInt(length));
            }
            String method = requestLine[0];
            Reply reply;
            try {
                reply = handler.serve(new Request(method, new URI(requestLine[1]).getPath(), headers, body));
            } catch (URISyntaxException e) {
                // A request target that cannot be parsed gets a plain-text 400 here, and a
                // RuntimeException from the handler gets a plain-text 500 below, whereas S3 itself
                // answers errors with an XML Error document.
                reply = new Reply(400, "Bad Request", "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "Internal Server Error", "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ')
                    .append(reply.reason).append("\r\n");
            if (reply.contentType != null) {
                head.append("Content-Type: ").append(reply.contentType).append("\r\n");
            }
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            head.append("Content-Length: ").append(reply.body.length).append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(method)) {
                out.write(reply.body);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int done = 0;
        while (done < length) {
            int count = in.read(data, done, length - done);
            if (count < 0) {
                throw new IOException("body ends after " + done + " of " + length + " bytes");
            }
            done += count;
        }
        return data;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            int semicolon = size.indexOf(';');
            int length = Integer.parseInt((semicolon < 0 ? size : size.substring(0, semicolon)).trim(), 16);
            if (length == 0) {
                while (!readLine(in).isEmpty()) {
                    // trailers
                }
                return body.toByteArray();
            }
            body.write(readFully(in, length));
            readLine(in);
        }
    }
}
