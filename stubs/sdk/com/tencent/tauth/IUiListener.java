/*
 * Stand-in for the Tencent QQ Open SDK (not the real SDK): the listener that receives a QQ sign-in answer.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
