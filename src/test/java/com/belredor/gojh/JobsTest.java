/*
 * Robolectric tests that call the static bridge methods of CustomMainActivity against a launched
 * MainActivity and check the views, dialogs, alarms and SDK state they leave behind. Before each
 * test, startGame clears the static view fields and callback, signs the SDK out, marks payments as
 * unpaid, launches a fresh MainActivity and registers a recording game object. The recorder turns
 * each call that reaches the game into a "function[args]" string in calls. Most tests therefore
 * end by comparing that list, in order, with strings built by event.
 */
package com.belredor.gojh;

import static com.belredor.gojh.CustomMainActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Process;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.belredor.wlmz.DK.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.haxe.nme.HaxeObject;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

/** One test for each thing this side does for the game, with the rules it rests on; the game's side records what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Filled in call order by the game object below. JUnit makes a new test instance for each test
     * method, so the list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();
    private final HaxeObject game = new HaxeObject() {
        @Override
        public Object call(String function, Object[] args) {
            // Arrays.toString writes the arguments without quotes, so call("onEvent", {3, "1"}) is
            // recorded as "onEvent[3, 1]".
            calls.add(function + Arrays.toString(args));
            return null;
        }
    };
    /**
     * Kept so that a test can drive later lifecycle steps, as the launch test does to reach
     * destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startGame() {
        // the views are static, made once for the one activity of a process
        layout = null;
        textInputs = null;
        webView = null;
        webCloseImage = null;
        webGoBackImage = null;
        noticeWebView = null;
        noticeWebViewBg = null;
        noticeWebViewBtn = null;
        isShowNotice = false;
        // Cleared before launch so that nothing sent during startup reaches the recorder of an
        // earlier test instance.
        callback = null;
        // Signing out makes the SDK's login answer code -20. setPaid(false) on the next line makes
        // its pay answer code -30, whatever an earlier test set.
        BDGameSDK.signIn(null, null);
        BDGameSDK.setPaid(false);
        // setup() runs create, start and resume and makes the activity visible, so the overlay
        // layout exists before any test step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Registered only after launch, so calls holds just what each test itself causes.
        initialCallback(game);
    }

    /**
     * Gives the string the recorder makes for onEvent(code, data). For example, event(3, "1") is
     * "onEvent[3, 1]", and a hex code shows in decimal, so event(0xe11, "") is "onEvent[3601, ]".
     */
    private static String event(int code, String data) {
        return "onEvent[" + code + ", " + data + "]";
    }

    /**
     * The cast fails unless the image holds a BitmapDrawable. The size is compared as one "WxH"
     * string so a failure shows both numbers, and the image must sit directly in layout.
     */
    private static void assertImage(int width, int height, ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
        assertSame(layout, image.getParent());
    }

    @Test
    public void launchSetsUpEngineInputLayerAndSdk() {
        assertTrue(activity instanceof BDActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view has two children. layout is the last one, so it is drawn above the
        // other one.
        assertEquals(2, content.getChildCount());
        assertSame(layout, content.getChildAt(1));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(0, BDGameSDK.setting.appId);
        assertEquals("YOUR_APP_KEY", BDGameSDK.setting.appKey);
        assertEquals(BDGameSDKSetting.Orientation.PORTRAIT, BDGameSDK.setting.orientation);
        assertEquals("YOUR_DK_APP_ID", BDGameSDK.dkAppId);
        assertEquals("YOUR_DK_APP_KEY", BDGameSDK.dkAppKey);
        assertTrue(BDGameSDK.changeAccountListener != null && BDGameSDK.sessionInvalidListener != null);
        // Destroying the activity must end the SDK, and BDGameSDK.destroy shows this by clearing
        // setting.
        controller.pause().stop().destroy();
        assertNull(BDGameSDK.setting);
    }

    @Test
    public void logReachesGameOnlyOnceRegistered() {
        // With no callback, both the log line and the event below are dropped rather than queued.
        // Only the log sent after registering is recorded.
        callback = null;
        traceToNME("lost");
        callHaxe("onEvent", new Object[]{0, ""});
        initialCallback(game);
        traceToNME("hello");
        assertEquals(List.of("onLog[hello]"), calls);
    }

    @Test
    public void deviceInfoNamesTheDevice() throws Exception {
        JSONObject info = new JSONObject(getDeviceInfo());
        assertEquals(Build.SERIAL, info.getString("deviceId"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, info.getString("deviceName"));
        assertEquals(Build.VERSION.RELEASE, info.getString("deviceOS"));
    }

    @Test
    public void dialogTellsWhichButtonWasPressed() {
        showDialog("Title", "Text", "Yes", "No");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must not be cancelable, so the game always gets a button index.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the click work posted to the main looper before the dialog and the calls are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        showDialog("Title", "Text", "Yes", "No");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Negative was pressed first and positive second, so the negative button reports "1" and
        // the positive one reports "0".
        assertEquals(List.of(event(3, "1"), event(3, "0")), calls);
    }

    @Test
    public void dialogWithoutSecondTextHasOneButton() {
        showDialog("Title", "Text", "OK", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // An empty second text leaves the negative button hidden, and positive still reports "0".
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(event(3, "0")), calls);
    }

    @Test
    public void inputTakesTextAndFocus() {
        showInput("name", 10, 20, 200, 40);
        EditText field = textInputs.get("name");
        AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams) field.getLayoutParams();
        // x, y, width and height go straight into the AbsoluteLayout parameters, with no scaling.
        assertEquals("10,20 200x40", place.x + "," + place.y + " " + place.width + "x" + place.height);
        assertSame(layout, field.getParent());
        assertEquals(1, field.getMaxLines());
        // Showing the same name again moves the same EditText, read back through field, rather
        // than making a second one.
        showInput("name", 30, 40, 200, 40);
        place = (AbsoluteLayout.LayoutParams) field.getLayoutParams();
        assertEquals("30,40", place.x + "," + place.y);
        setInputText("name", "Ann");
        assertEquals("Ann", getInputText("name"));
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        focusInput("name");
        // focusInput must both focus the field and raise the soft keyboard. lostFocusInput must
        // undo both.
        assertTrue(field.hasFocus() && shadowOf(keyboard).isSoftInputVisible());
        lostFocusInput("name");
        assertFalse(field.hasFocus() || shadowOf(keyboard).isSoftInputVisible());
        hideInput("name");
        // hideInput takes the field out of layout. The field is still readable through the test's
        // own variable.
        assertNull(field.getParent());
    }

    @Test
    public void inputTextMarksEmptyFieldAndUnknownKey() {
        showInput("name", 0, 0, 100, 30);
        // An empty field and an unknown key give two different marker strings instead of "" or
        // null.
        assertEquals("__ZERO_INPUT_TEXT__", getInputText("name"));
        assertEquals("__NO_INPUT_TEXT__", getInputText("other"));
    }

    @Test
    public void everyTextAttributeTakesEffect() {
        showInput("a", 0, 0, 100, 30);
        EditText field = textInputs.get("a");
        // Pixels per 1 sp under the test display, so "20" must give 20 * sp pixels.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, activity.getResources().getDisplayMetrics());
        setTextAttr("a", "textSize", "20");
        assertEquals(20 * sp, field.getTextSize(), 0.01);
        // textSizeFixed, besides the size, centres the text vertically and turns off the font
        // padding.
        setTextAttr("a", "textSizeFixed", "14");
        assertEquals(14 * sp, field.getTextSize(), 0.01);
        assertEquals(Gravity.CENTER_VERTICAL, field.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertFalse(field.getIncludeFontPadding());
        setTextAttr("a", "textColor", "255");
        // The value is taken as RGB with alpha forced to opaque: 255 is 0x0000ff, which gives
        // 0xff0000ff.
        assertEquals(0xff0000ff, field.getCurrentTextColor());
        // 0, 1 and 2 give left, centre and right. Any other value, such as 9, falls back to left.
        String[] alignments = {"0", "1", "2", "9"};
        int[] gravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.LEFT};
        for (int i = 0; i < alignments.length; i++) {
            setTextAttr("a", "textAlignment", alignments[i]);
            assertEquals(gravities[i], field.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        setTextAttr("a", "placeHolder", "Name");
        assertEquals("Name", field.getText().toString());
        // placeHolder sets the text and puts the cursor at its end, which is 4, the length of
        // "Name".
        assertEquals(4, field.getSelectionEnd());
        setTextAttr("a", "isPassword", "1");
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // isEnabled reads "f" as off and "t" as on.
        setTextAttr("a", "isEnabled", "f");
        assertFalse(field.isEnabled());
        setTextAttr("a", "isEnabled", "t");
        assertTrue(field.isEnabled());
        setTextAttr("a", "keyboardType", "1");
        // keyboardType 1 gives email text input and 2 gives numbers.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getInputType());
        setTextAttr("a", "keyboardType", "2");
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
        setTextAttr("a", "textfield", "abc");
        assertEquals("abc", getInputText("a"));
    }

    @Test
    public void webViewShowsPageWithButtonsAndCloses() {
        webViewNavigate("http://localhost/a", 0, 100, 320, 400, 1.0);
        ShadowWebView web = shadowOf(webView);
        assertSame(layout, webView.getParent());
        assertEquals("http://localhost/a", web.getLastLoadedUrl());
        // The close and back buttons are 85x89 bitmaps placed in layout beside the web view.
        assertImage(85, 89, webCloseImage);
        assertImage(85, 89, webGoBackImage);
        // The page is put into the view's history by hand and its finish is signalled by hand,
        // because no page really loads here.
        web.pushEntryToHistory("http://localhost/a");
        web.getWebViewClient().onPageFinished(webView, "http://localhost/a");
        // With one history entry there is nowhere to go back, so the back button is hidden. A
        // second entry shows it.
        assertEquals(View.INVISIBLE, webGoBackImage.getVisibility());
        web.pushEntryToHistory("http://localhost/b");
        web.getWebViewClient().onPageFinished(webView, "http://localhost/b");
        assertEquals(View.VISIBLE, webGoBackImage.getVisibility());
        webGoBackImage.performClick();
        assertEquals(1, web.getGoBackInvocations());
        webCloseImage.performClick();
        // Closing clears the static webView and removes the view and both buttons, leaving layout
        // empty.
        assertNull(webView);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void gameLinksGoToGameOtherLinksLoadInView() {
        webViewNavigate("http://localhost/page", 0, 0, 320, 400, 1.0);
        WebView web = webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A gojh: link returns true without loading. The whole URL goes to the game as
        // onJavaScript, and the last loaded URL stays the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "gojh://buy?id=1"));
        assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());
        // Any other link also returns true, but it is loaded into the same view by the client
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/other"));
        assertEquals("http://localhost/other", shadowOf(web).getLastLoadedUrl());
        assertEquals(List.of("onJavaScript[gojh://buy?id=1]"), calls);
    }

    @Test
    public void noticeViewShowsLaterAndItsButtonClosesIt() {
        webViewNavigate2("http://localhost/notice", 20, 100, 300, 360, 1.0);
        // The notice counts as shown at once, although its view is not made yet.
        assertEquals(1, isShowNoticeView());
        assertNull(noticeWebView);
        // The notice view appears only after the main looper runs for up to 600 ms.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        WebView notice = noticeWebView;
        assertSame(layout, notice.getParent());
        assertEquals("http://localhost/notice", shadowOf(notice).getLastLoadedUrl());
        assertEquals(Color.BLACK, shadowOf(notice).getBackgroundColor());
        // The background and button images are 599x722 and 184x81, both placed in layout.
        assertImage(599, 722, noticeWebViewBg);
        assertImage(184, 81, noticeWebViewBtn);
        noticeWebViewBtn.performClick();
        assertEquals(0, isShowNoticeView());
        assertEquals(0, layout.getChildCount());
        // Closing reports event 11 with "0" to the game, resets the shown flag and removes every
        // notice view.
        assertEquals(List.of(event(11, "0")), calls);
    }

    @Test
    public void backKeyGoesToGameOtherKeysToEngine() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // Only the back key reaches the game, as event 24 with empty data. Other keys send nothing
        // to it.
        assertEquals(List.of(event(24, "")), calls);
    }

    @Test
    public void reloadFinishesAndRelaunchesByAlarm() {
        long before = System.currentTimeMillis();
        reloadGame();
        long after = System.currentTimeMillis();
        assertTrue(activity.isFinishing());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The relaunch alarm is set 300 ms after the call. The window before+300 to after+300
        // allows for the time the call itself takes.
        assertTrue(alarm.getTriggerAtMs() >= before + 300 && alarm.getTriggerAtMs() <= after + 300);
        assertEquals(MainActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The process is killed after the alarm is set, so the fresh process starts from the
        // alarm.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitFinishesClosesSdkAndEndsProcess() {
        exitGame();
        assertTrue(activity.isFinishing());
        // Exiting ends the SDK, which clears setting, before the process is killed.
        assertNull(BDGameSDK.setting);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loginSendsAccountOnlyWhenSignedIn() {
        BDActivity.login();
        BDGameSDK.signIn("u1", "t1");
        BDActivity.login();
        // Signed out, login reports 0xe11 with no data. Signed in, it reports 0xe12 with the uid
        // and token as JSON.
        assertEquals(List.of(event(0xe11, ""), event(0xe12, "{\"uid\":\"u1\",\"token\":\"t1\"}")), calls);
    }

    @Test
    public void logoutSignsTheAccountOut() {
        BDGameSDK.signIn("u1", "t1");
        // logout signs the SDK out, so the next login takes the signed-out branch.
        BDActivity.logout();
        BDActivity.login();
        assertEquals(List.of(event(0xe11, "")), calls);
    }

    @Test
    public void payHandsOrderToSdkAndTellsGameWhetherPaid() {
        BDActivity.pay("order-1", "Gems", "600", "ext", "http://localhost/notify");
        // The price string "600" is parsed to 600 cents and the ratio is always 1. The order
        // serial, name and extra info pass through unchanged.
        assertEquals("order-1 Gems 600 1 ext", BDGameSDK.order.getCooperatorOrderSerial() + " "
                + BDGameSDK.order.productName + " " + BDGameSDK.order.totalPriceCent + " "
                + BDGameSDK.order.ratio + " " + BDGameSDK.order.extInfo);
        BDGameSDK.setPaid(true);
        BDActivity.pay("order-2", "Gems", "600", "ext", "http://localhost/notify");
        // An unpaid order reports 0xe13 with no data. A paid one reports 0xe14 with its order
        // serial.
        assertEquals(List.of(event(0xe13, ""), event(0xe14, "order-2")), calls);
    }

    @Test
    public void accountChangesReachTheGame() {
        BDGameSDK.signIn("u2", "t2");
        // A change-account answer of 0 sends the current account as 0xe12. Any other code, such as
        // -21, and an invalid session both send 0xe11.
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        BDGameSDK.changeAccountListener.onResponse(-21, "", null);
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        assertEquals(List.of(event(0xe12, "{\"uid\":\"u2\",\"token\":\"t2\"}"), event(0xe11, ""), event(0xe11, "")), calls);
    }
}
