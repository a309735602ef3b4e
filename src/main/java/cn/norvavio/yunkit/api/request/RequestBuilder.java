/*
 * Collects the parts of one HTTP request and then produces it. Callers append path pieces, form
 * fields, query parameters and headers. execute then builds the body, cleans up the path, sets the
 * URL, signs the request through the key pair and picks the HTTP verb. Nothing is sent or signed
 * until execute runs, so every add must happen before it.
 */
package cn.norvavio.yunkit.api.request;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.http.JsonParams;
import cn.norvavio.http.RequestBody2;
import cn.norvavio.http.UrlBuilder;
import cn.norvavio.yunkit.model.session.SignKeyPair;

import java.net.URLEncoder;

public class RequestBuilder {
    /**
     * This is an empty JSON body. It is handed to the signer when a request has no form fields, so
     * the signer never receives null.
     */
    private static final RequestBody2 JSON_MEDIA_TYPE = new RequestBody2(
            "application/json; charset=utf-8", "");
    protected JsonParams formParams;
    protected UrlBuilder urlBuilder;
    protected HttpRequest request;
    protected SignKeyPair keyPair;

    private final int requestType;
    /**
     * Path pieces are concatenated exactly as given, including any query text. Doubled and
     * trailing slashes are fixed only in normalizePath.
     */
    protected StringBuffer pathBuffer;

    public RequestBuilder(String baseUrl, SignKeyPair keyPair, int requestType) {
        urlBuilder = new UrlBuilder();
        urlBuilder.setBaseUrl(baseUrl);
        request = new HttpRequest();
        pathBuffer = new StringBuffer();
        this.keyPair = keyPair;
        this.requestType = requestType;
        addEncodingHeader();
    }

    private void normalizePath(StringBuffer path) {
        // /user/info// => /user/info/
        for (int indexOf = path.indexOf("//"); indexOf >= 0; indexOf = path.indexOf("//", indexOf)) {
            path.deleteCharAt(indexOf);
        }

        // /user/info/ => /user/info
        int indexEnd = path.length() > 0 ? path.length() - 1 : -1;
        if (indexEnd >= 0 && path.charAt(indexEnd) == '/') path.deleteCharAt(indexEnd);
    }

    private void addEncodingHeader() {
        request.addHeader("Accept-Encoding", "gzip");
    }

    public final HttpRequest execute() {
        return executeRequest(buildBody());
    }


    /**
     * The order matters. The URL must be set before the signing step reads the request and query,
     * and signing must happen before selectRequest turns the request into its final verb form.
     */
    protected HttpRequest executeRequest(RequestBody2 body) {
        normalizePath(pathBuffer);
        urlBuilder.setPath(pathBuffer.toString());
        String url = urlBuilder.build();
        request.setUrl(url);
        logRequest(urlBuilder.buildQuery(), body);
        return selectRequest(body);
    }

    public RequestBuilder appendPath(String path) {
        pathBuffer.append(path);
        return this;
    }

    /**
     * Only the lazy creation of formParams happens inside the lock; the put call runs outside it.
     * Any field added makes buildBody produce a body, even for GET.
     */
    public RequestBuilder addFormField(String name, Object value) {
        synchronized (this) {
            if (this.formParams == null) {
                this.formParams = new JsonParams();
            }
        }
        this.formParams.put(name, value);
        return this;
    }


    public RequestBuilder addQuery(String name, String value) {
        // A null value is skipped entirely. Other values are encoded with the one-argument
        // URLEncoder.encode before being added.
        if (value != null) {
            urlBuilder.addParam(name, URLEncoder.encode(value));
        }
        return this;
    }

    /**
     * Despite its name, this method signs the request. It passes the query string and either the
     * real body or the empty JSON placeholder.
     */
    protected void logRequest(String queryString, RequestBody2 body) {
        keyPair.signRequest(request, body == null ? JSON_MEDIA_TYPE : body, queryString);
    }

    /**
     * Request types 0 to 3 map to GET, PUT, POST and DELETE. A DELETE sends a body only when form
     * fields exist, and any other number throws at execute time.
     */
    protected HttpRequest selectRequest(RequestBody2 body) {
        HttpRequest httpRequest;
        switch (requestType) {
            case 0: // GET
                httpRequest = request.get();
                break;
            case 1: // PUT
                httpRequest = request.put(body);
                break;
            case 2: // POST
                httpRequest = request.post(body);
                break;
            case 3: // DELETE
                if (body == null) {
                    httpRequest = request.delete();
                } else {
                    httpRequest = request.delete(body);
                }
                break;
            default:
                throw new RuntimeException("the request type illegal: " + requestType);

        }
        return httpRequest;
    }

    /**
     * The result is null when no form field was ever added; the caller must handle that case.
     */
    protected RequestBody2 buildBody() {
        RequestBody2 body = null;
        if (formParams != null) {
            body = new RequestBody2(formParams);
        }
        return body;
    }

    public RequestBuilder addHeader(String key, String value) {
        request.addHeader(key, value);
        return this;
    }
}
