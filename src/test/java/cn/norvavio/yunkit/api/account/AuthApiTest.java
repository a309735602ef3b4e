/*
 * Runs AuthApi against an in-process HTTP server on a free local port, started before each test
 * and stopped after it. The handler records the method and URI of each request in lastPath. It
 * replies with whatever status and answer the test has set, so every test sets those fields before
 * calling the client. apiAt points a client at a given base URL by overriding getApiPath.
 */
package cn.norvavio.yunkit.api.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.norvavio.yunkit.exception.YunException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * The account v3 client against a one-answer server: the answer text decides success or the
 * result that the login pages match.
 */
public class AuthApiTest {

    private HttpServer server;
    private int status;
    private String answer;
    private String lastPath;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which base reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastPath = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static AuthApi apiAt(final String base) {
        return new AuthApi() {
            @Override
            protected String getApiPath() {
                return base;
            }
        };
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void passwordSignInGivesTheSsid() {
        status = 200;
        answer = "{\"result\":\"ok\",\"ssid\":\"ssid-1\"}";

        // The password sign-in must reach POST /api/v3/account/verify and return the ssid field of
        // the answer.
        assertEquals("ssid-1", apiAt(base()).loginByPassword("", "ann", "secret", true, "", ""));
        assertEquals("POST /api/v3/account/verify", lastPath);
    }

    @Test
    public void failureAnswerCarriesTheServerResult() {
        status = 403;
        answer = "{\"result\":\"InvalidSMSCode\",\"msg\":\"wrong code\"}";
        try {
            apiAt(base()).loginBySmsCode("", "13800000000", "0000", false, "");
            fail();
        } catch (YunException e) {
            // The result field of a non-2xx answer becomes the exception's result.
            assertEquals("InvalidSMSCode", e.getResult());
        }
    }

    @Test
    public void noAnswerReadsAsAnException() throws IOException {
        // Binding a socket and then closing it leaves a port where nothing listens, so the call
        // cannot connect. The client turns that into a YunException whose result names the
        // exception.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        try {
            apiAt("http://127.0.0.1:" + port).sendSmsCode("13800000000", "verify");
            fail();
        } catch (YunException e) {
            assertTrue(e.getResult(), e.getResult().contains("Exception"));
        }
    }
}
