package cn.norvavio.yunkit.api;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.http.Response2;
import cn.norvavio.yunkit.exception.YunHtmlException;
import cn.norvavio.yunkit.exception.YunHttpIOException;
import cn.norvavio.yunkit.exception.YunJsonException;
import cn.norvavio.yunkit.exception.YunResultException;
import cn.norvavio.yunkit.exception.YunXmlException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request and turns the answer into its JSON body. The servers answer a JSON object; a
 * failure is a non-2xx status or a "result" other than "ok", e.g.
 * {"result":"InvalidSMSCode","msg":"..."}, whose result text the login pages match.
 */
public class ApiCaller {

    /**
     * Throws YunHttpIOException when no answer came, YunResultException for a failure answer,
     * YunHtmlException / YunXmlException for a page instead of JSON, YunJsonException for other
     * text. An empty 2xx body counts as {}.
     */
    protected JSONObject requestJson(HttpRequest request) {
        int status;
        String body;
        try {
            Response2 response = request.execute();
            status = response.getStatusCode2();
            body = response.getBody();
        } catch (IOException e) {
            throw new YunHttpIOException(e);
        }
        // A null body counts as empty. Trimming lets whitespace-only bodies count as empty and
        // lets the '<' checks see the first real character.
        String text = body == null ? "" : body.trim();
        JSONObject json;
        // Only a 2xx body becomes {}. An empty non-2xx body fails to parse and throws
        // YunJsonException, not YunResultException.
        if (text.isEmpty() && status >= 200 && status < 300) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                // This must come before the "<" check, since XML also starts with '<'.
                if (text.startsWith("<?xml")) {
                    throw new YunXmlException(body, "xml instead of json from " + request.getUrl(), status);
                }
                if (text.startsWith("<")) {
                    throw new YunHtmlException("html instead of json from " + request.getUrl(), status);
                }
                throw new YunJsonException(body, status, e);
            }
        }
        // A missing "result" counts as ok, so plain 2xx objects pass.
        String result = json.optString("result", "ok");
        // The comparison ignores case, so "OK" passes. A non-2xx status fails even with result ok,
        // and msg then falls back to e.g. "http status 500".
        if (status < 200 || status >= 300 || !"ok".equalsIgnoreCase(result)) {
            throw new YunResultException(result, json.optString("msg", "http status " + status), status, json);
        }
        return json;
    }
}
