package cn.norvavio.yunkit.api;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.yunkit.api.task.RetryExecutor;

import org.json.JSONObject;

/**
 * Runs the JSON request of its owner once per host of the task.
 */
class ApiRetryExecutor extends RetryExecutor<JSONObject> {

    final ApiCaller owner;

    ApiRetryExecutor(ApiCaller owner) {
        this.owner = owner;
    }

    @Override
    protected JSONObject doRequest(HttpRequest request) {
        // Exceptions from requestJson pass through to RetryExecutor, which decides whether the
        // next host is tried.
        return owner.requestJson(request);
    }
}
