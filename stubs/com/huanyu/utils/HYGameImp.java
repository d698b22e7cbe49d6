package com.huanyu.utils;

/** Stand-in for the HuanYu game SDK, a sign-in service: its callback keeps what it is handed. */
public class HYGameImp {

    private static final HYGameImp INSTANCE = new HYGameImp();
    private final HYGameWxLoginCb wxLoginCb = new HYGameWxLoginCb();

    public static HYGameImp instance() {
        return INSTANCE;
    }

    public HYGameWxLoginCb getHYGameWxLoginCb() {
        return wxLoginCb;
    }

    public static class HYGameWxLoginCb {
        public String code;
        public String failMsg;

        public void onLoginSuccess(String code) {
            this.code = code;
        }

        public void onLoginFail(String msg) {
            failMsg = msg;
        }
    }
}
