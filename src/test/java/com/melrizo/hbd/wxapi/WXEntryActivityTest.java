/*
 * Drives WXEntryActivity under Robolectric by sending it WeChat OpenSDK messages the way WeChat
 * would, then checks what the activity did. start packs a Bundle into an MMessageActV2 send aimed
 * at this app, catches the intent that send started and builds the activity from it; finishes
 * wraps a SendAuth response with a chosen error code. Results are read from the shared HYGameImp
 * callback and from the toast and log shadows.
 */
package com.melrizo.hbd.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.huanyu.utils.HYGameImp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * The callback is a process-wide singleton, so its fields keep whatever the last activity set;
     * each assertion reads them right after the call that set them.
     */
    private final HYGameImp.HYGameWxLoginCb cb = HYGameImp.instance().getHYGameWxLoginCb();

    private WXEntryActivity start(Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // The token extra is added to the captured intent before building; setup runs create,
        // start and resume, so whatever the activity does in those callbacks has run before get
        // returns.
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")).setup().get();
    }

    private boolean finishes(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "auth-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return start(bundle).isFinishing();
    }

    @Test
    public void approvedLoginHandsCodeToHuanYu() {
        assertTrue(finishes(ErrCode.ERR_OK));
        assertEquals("auth-code", cb.code);
        assertEquals("wx0123456789abcdef", WXEntryActivity.WX_APP_ID);
    }

    @Test
    public void failedLoginTellsHuanYuWhy() {
        // Every call starts a fresh activity and overwrites failMsg and the latest toast, so each
        // check must follow its own call; ERR_SENT_FAILED has no specific text, so its message
        // ends with the raw error code.
        assertTrue(finishes(ErrCode.ERR_AUTH_DENIED));
        assertEquals("用户拒绝授权登录", ShadowToast.getTextOfLatestToast());
        assertEquals("用户拒绝授权登录", cb.failMsg);
        assertTrue(finishes(ErrCode.ERR_USER_CANCEL));
        assertEquals("用户取消授权登录", ShadowToast.getTextOfLatestToast());
        assertEquals("用户取消授权登录", cb.failMsg);
        assertTrue(finishes(ErrCode.ERR_SENT_FAILED));
        assertEquals("授权登录失败:-3", cb.failMsg);
    }

    @Test
    public void requestFromWeChatIsLogged() {
        LaunchFromWX.Req req = new LaunchFromWX.Req();
        req.openId = "open-1";
        req.transaction = "tx-1";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        start(bundle);
        // Only the first entry under this tag is checked, so anything logged earlier under the
        // same tag would fail this test.
        assertEquals("onReq: open-1, tx-1", ShadowLog.getLogsForTag("WXEntryActivityLog").get(0).msg);
    }
}
