/*
 * Receives WeChat SDK callbacks for a login request and passes the result to the game's WeChat
 * login callback. onCreate reads the WeChat app id from the manifest meta-data key GGOD_WX_APPID
 * and creates the API object with it. It then hands the launching intent to the SDK, which calls
 * back onReq or onResp on this activity. onResp turns the error code into either success with the
 * authorization code or failure with a message, then closes the activity.
 */
package com.melrizo.hbd.wxapi;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.huanyu.utils.HYGameImp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Reassigned on every onCreate from manifest meta-data; if the package lookup throws, it keeps
     * whatever value it already held.
     */
    public static String WX_APP_ID = "";

    private IWXAPI api;
    private static final String TAG = "WXEntryActivityLog";
    public static String accessToken;
    public static String openid;
    public static String unionId;
    public static String nickname;
    public static String headImgUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            ApplicationInfo appInfo=this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            WX_APP_ID = appInfo.metaData.getString("GGOD_WX_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);

        // The SDK parses the intent and calls onReq or onResp on this activity, so the outcome is
        // handled within this same launch.
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq: " + baseReq.openId + ", " + baseReq.transaction);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp: " + baseResp.errStr);
        Log.d(TAG, "onResp: 错误码" + baseResp.errCode);
        switch (baseResp.errCode) {
            //用户拒绝授权
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                HYGameImp.instance().getHYGameWxLoginCb().onLoginFail("用户拒绝授权登录");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                HYGameImp.instance().getHYGameWxLoginCb().onLoginFail("用户取消授权登录");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意，把授权码交给登录回调
                String code = ((SendAuth.Resp) baseResp).code;
                Log.d(TAG, "onResp: code received");
                HYGameImp.instance().getHYGameWxLoginCb().onLoginSuccess(code);

                finish();
                break;
            // Any other error code also counts as a failure, with the number appended to the
            // message; for example, -1 gives a message ending in ":-1".
            default:
                HYGameImp.instance().getHYGameWxLoginCb().onLoginFail("授权登录失败:" + baseResp.errCode);
                finish();
                break;
        }
    }
}
