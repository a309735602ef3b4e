/*
 * Signals that a retry strategy gave up, using a fixed message.
 */
package cn.norvavio.yunkit.exception;

public class YunRetryException extends YunException {
	public YunRetryException() {
		super("retry strategy failed");
	}
}
