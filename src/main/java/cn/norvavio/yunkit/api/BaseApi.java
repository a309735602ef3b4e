package cn.norvavio.yunkit.api;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.yunkit.api.request.HostRequest;
import cn.norvavio.yunkit.api.task.TaskFactory;
import cn.norvavio.yunkit.exception.YunJsonException;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the account v3 APIs: builds and signs the request, then sends it to the hosts that
 * DnsResolver gives for its domain, moving on to the next host only when no answer came.
 */
public abstract class BaseApi extends ApiCaller {

    protected abstract String getApiPath();

    /**
     * keepOnline tells whether the call belongs to a kept-online sign-in; the server learns that
     * from the "keeponline" form field, so it does not change how the request is sent.
     */
    protected JSONObject requestTask(HostRequest request, boolean keepOnline) {
        // The request is built and signed once, and that same HttpRequest goes to every host of
        // the task.
        HttpRequest httpRequest = request.execute();
        return new ApiRetryExecutor(this).execute(TaskFactory.create(httpRequest.getUrl()), httpRequest);
    }

    /**
     * Builds the model through its JSONObject constructor, which reads the server's field layout.
     */
    protected <T> T instantiateData(Class<T> clazz, JSONObject json) throws YunJsonException {
        try {
            // The model needs a public constructor taking JSONObject, since getConstructor finds
            // only public ones.
            return clazz.getConstructor(JSONObject.class).newInstance(json);
        } catch (InvocationTargetException e) {
            // A JSONException thrown by the constructor is kept. Any other cause is wrapped by its
            // text, and a null cause gives "null".
            Throwable cause = e.getCause();
            throw new YunJsonException(String.valueOf(json), cause instanceof JSONException
                    ? (JSONException) cause : new JSONException(String.valueOf(cause)));
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            // A missing or inaccessible constructor is also reported as a JSON error.
            throw new YunJsonException(String.valueOf(json), new JSONException(e.toString()));
        }
    }
}
