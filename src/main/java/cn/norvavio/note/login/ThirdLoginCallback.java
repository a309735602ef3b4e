/*
 * Callback for the verify-type login query: errors go to the fragment's error handling, and a
 * successful user id is posted to DeliverResultRunnable to finish the activity.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class ThirdLoginCallback extends NoOpListener<String> {

    final AbstractLoginFragment fragment;

    ThirdLoginCallback(AbstractLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String httpBodyContent) {
        fragment.handleLoginError(errorCode);
    }

    @Override
    public void onSuccess(String userId) {
        EventCenter.getInstance().post(new DeliverResultRunnable(this, userId));
    }
}
