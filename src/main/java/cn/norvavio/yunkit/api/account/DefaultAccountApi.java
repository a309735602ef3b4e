/*
 * Adds nothing to AccountBaseApi; every request helper is inherited from it.
 */
package cn.norvavio.yunkit.api.account;

public class DefaultAccountApi extends AccountBaseApi {
}
