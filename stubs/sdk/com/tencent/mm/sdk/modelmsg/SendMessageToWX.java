/*
 * Stand-in for the WeChat SDK (not the real SDK): the answer to a share, which the app's WXEntryActivity
 * tells apart from a sign-in answer.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 2;
        }
    }
}
