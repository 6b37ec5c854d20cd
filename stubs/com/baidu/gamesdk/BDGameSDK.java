package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

/**
 * Stand-in for the Baidu game SDK, with no Baidu service behind it. It keeps what it is set up
 * with and the listeners it is given, so that a test can answer them as the SDK would. No one is
 * signed in and nothing is paid unless a test's own call says so.
 */
public class BDGameSDK {

    public static BDGameSDKSetting setting;
    public static String dkAppId;
    public static String dkAppKey;
    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;
    public static PayOrderInfo order;

    private static String uid;
    private static String token;
    private static boolean paid;

    public static void oldDKSdkSetting(String appId, String appKey) {
        dkAppId = appId;
        dkAppKey = appKey;
    }

    public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse<Void> listener) {
        setting = sdkSetting;
        listener.onResponse(0, "init", null);
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    /** A test's own call: signs an account in, or out with null. */
    public static void signIn(String accountUid, String accessToken) {
        uid = accountUid;
        token = accessToken;
    }

    /** A test's own call: the payments that follow are paid or not. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void login(IResponse<Void> listener) {
        if (uid != null) {
            listener.onResponse(0, "signed in", null);
        } else {
            listener.onResponse(-20, "not signed in", null);
        }
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return token;
    }

    public static void logout() {
        signIn(null, null);
    }

    public static void pay(PayOrderInfo payOrderInfo, String url, IResponse<PayOrderInfo> listener) {
        order = payOrderInfo;
        if (paid) {
            listener.onResponse(0, "paid", payOrderInfo);
        } else {
            listener.onResponse(-30, "not paid", payOrderInfo);
        }
    }

    public static void destroy() {
        setting = null;
    }
}
