/*
 * Connects the BDGameSDK to the game activity and reports its results to the Haxe side. onCreate
 * configures and initializes the SDK, then registers listeners for account switches and invalid
 * sessions. The Haxe side calls the static login, logout and pay methods. Each result worth
 * reporting becomes an onEvent call through callHaxe: the first argument is an EVT_PLATFORM_BD
 * code, and the second is a JSON string, an order serial or an empty string. The lifecycle
 * overrides forward resume, pause and stop to the ad page and analytics helpers that onCreate
 * builds, and tear the SDK down in finish and onDestroy.
 */
package com.belredor.gojh;

import android.os.Bundle;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

    public class BDActivity extends CustomMainActivity {

        /**
         * The app id and key go into the BDGameSDKSetting built in onCreate.
         */
        private static final int appId = 0;
        private static final String appKey = "YOUR_APP_KEY";

        /**
         * This pair is handed to BDGameSDK.oldDKSdkSetting before init runs, separately from the
         * setting object.
         */
        private static final String dkAppId = "YOUR_DK_APP_ID";
        private static final String dkAppKey = "YOUR_DK_APP_KEY";

        /**
         * Each onEvent call from this class sends one of these codes as its first element, so the
         * Haxe side must compare against the same values.
         */
        public static int EVT_PLATFORM_BD_INIT_COMPLETE = 0xe10;
        public static int EVT_PLATFORM_BD_NOT_LOGIN = 0xe11;
        public static int EVT_PLATFORM_BD_LOGIN = 0xe12;
        public static int EVT_PLATFORM_BD_BUY_FAIL = 0xe13;
        public static int EVT_PLATFORM_BD_BUY_SUCCESS = 0xe14;

        /**
         * Name of the Haxe function that receives every event sent from this class.
         */
        private static String EVENT_CALLBACK = "onEvent";

        /**
         * Both helpers are created at the end of onCreate and then driven by onResume, onPause and
         * onStop.
         */
        private ActivityAdPage mActivityAdPage;
        private ActivityAnalytics mActivityAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The setting object is filled in before init receives it, and the orientation is fixed to
        // portrait here.
        BDGameSDKSetting sdkSetting = new BDGameSDKSetting();
        sdkSetting.setAppID(appId);
        sdkSetting.setAppKey(appKey);
        sdkSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);

        BDGameSDK.oldDKSdkSetting(dkAppId, dkAppKey);
        BDGameSDK.init(this, sdkSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // the init result is not used
            }
        });

        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // 0: logged in with another account, -21: no longer logged in
                switch (resultCode) {
                    case 0:
                        // This payload is built the same way as in login, so the Haxe side gets
                        // one shape, such as {"uid":"...","token":"..."}, whether the player
                        // logged in or switched account. If a put throws, the partly filled object
                        // is still sent.
                        JSONObject jdata = new JSONObject();
                        try {
                            jdata.put("uid",BDGameSDK.getLoginUid());
                            jdata.put("token",BDGameSDK.getLoginAccessToken());
                        } catch (JSONException e) {
                        }
                        callHaxe(EVENT_CALLBACK, new Object[]{EVT_PLATFORM_BD_LOGIN,jdata.toString()});
                        break;
                    case -21:
                        callHaxe(EVENT_CALLBACK, new Object[]{EVT_PLATFORM_BD_NOT_LOGIN,""});
                        break;
                    default:
                        break;
                }
            }
        });

        // Only result code 0 from this listener counts as logged out; every other code is ignored.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if (resultCode == 0) {
                    callHaxe(EVENT_CALLBACK, new Object[]{EVT_PLATFORM_BD_NOT_LOGIN,""});
                }
            }
        });

        mActivityAnalytics = new ActivityAnalytics(this);
        mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
            @Override
            public void onClose() {
            }
        });

        FLStats.initMiniSDK();
    }



    @Override
    protected void onDestroy() {
        // destroy is also called in finish, so a normal finish followed by onDestroy reaches it
        // twice.
        BDGameSDK.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityAdPage.onResume();
        mActivityAnalytics.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityAdPage.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityAdPage.onPause();
        mActivityAnalytics.onPause();
    }

    @Override
    public void finish() {
        BDGameSDK.destroy();
        super.finish();
    }

        /**
         * This method is static so the Haxe side can call it without an instance. The outcome
         * arrives later through onEvent: code 0 sends LOGIN with the uid/token JSON, and any other
         * code sends NOT_LOGIN with an empty string.
         */
        public static void login() {
            BDGameSDK.login(new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    switch (resultCode) {
                        case 0:
                            JSONObject jdata = new JSONObject();
                            try {
                                jdata.put("uid",BDGameSDK.getLoginUid());
                                jdata.put("token",BDGameSDK.getLoginAccessToken());
                            } catch (JSONException e) {
                            }
                            callHaxe(EVENT_CALLBACK, new Object[]{EVT_PLATFORM_BD_LOGIN,jdata.toString()});
                            break;
                        default:
                            callHaxe(EVENT_CALLBACK, new Object[]{EVT_PLATFORM_BD_NOT_LOGIN,""});
                            break;
                    }
                }
            });
        }

        /**
         * This sends no event of its own.
         */
        public static void logout() {
            BDGameSDK.logout();
        }

        /**
         * paymoney must be a whole number of cents written as a decimal string, e.g. "600" becomes
         * 600 cents. Any other text makes Long.parseLong throw before an order is sent. The ratio
         * is fixed at 1, and url is passed straight to BDGameSDK.pay.
         */
        public static void pay(String cporderid,String productname,String paymoney,String extinfo,String url) {
            PayOrderInfo payOrderInfo = new PayOrderInfo();
            payOrderInfo.setCooperatorOrderSerial(cporderid);
            payOrderInfo.setProductName(productname);
            payOrderInfo.setTotalPriceCent(Long.parseLong(paymoney));
            payOrderInfo.setRatio(1);
            payOrderInfo.setExtInfo(extinfo);

            BDGameSDK.pay(payOrderInfo, url, new IResponse<PayOrderInfo>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                    // 0 and -32 count as bought, -30 and -31 as failed
                    switch (resultCode) {
                        case -32:
                        case 0:
                            // The success event carries the order serial read back from the
                            // returned PayOrderInfo, so the Haxe side can match it to the
                            // cporderid it sent. Result codes other than the four listed produce
                            // no event at all.
                            callHaxe(EVENT_CALLBACK, new Object[]{EVT_PLATFORM_BD_BUY_SUCCESS,extraData.getCooperatorOrderSerial()});
                            break;
                        case -31:
                        case -30:
                            callHaxe(EVENT_CALLBACK, new Object[]{EVT_PLATFORM_BD_BUY_FAIL,""});
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }
