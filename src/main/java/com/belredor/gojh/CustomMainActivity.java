/*
 * Hosts the Haxe game in a GameActivity and gives the Haxe side static calls for native UI: keyed
 * text inputs, alert dialogs, a browsing web view and a notice web view, plus device info, restart
 * and exit. Every native view is placed on one transparent AbsoluteLayout that onCreate creates
 * through initLayout, at pixel rectangles supplied by the caller. Results go back through the
 * HaxeObject registered with initialCallback, mostly as onEvent calls made of an EVT code and a
 * string. callHaxe posts those calls to the UI thread and drops them while no callback is set. All
 * view state lives in static fields shared by every method.
 */
package com.belredor.gojh;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Hashtable;

import org.haxe.nme.GameActivity;
import org.haxe.nme.HaxeObject;
import org.json.JSONObject;

public class CustomMainActivity extends GameActivity 
{
	/**
	 * These codes are sent as the first onEvent argument. In this class only EVT_ALERT_CLOSE,
	 * EVT_NOTICE_VIEW_HIDE and EVT_SYSTEM_BACK_PRESSED are sent.
	 */
	static final int EVT_UNKNOWN = 			0;
	static final int EVT_LOGIN_SUBMIT = 	1;
	static final int EVT_LOGIN_CANCEL = 	2;
	static final int EVT_ALERT_CLOSE = 		3;
	static final int EVT_WEB_VIEW_SHOW = 	4;
	static final int EVT_WEB_VIEW_HIDE = 	5;
	static final int EVT_SUB_VIEW_ADDED = 	6;
	static final int EVT_SUB_VIEW_REMOVED = 7;
	static final int EVT_WEB_VIEW_INTERACT =8;
	static final int EVT_MEMORY_WARNING =	9;
	static final int EVT_GET_DEVICE_TOKEN =	10;
	static final int EVT_NOTICE_VIEW_HIDE =	11;
	static final int EVT_SYSTEM_BACK_PRESSED =	24;
	
	
	/**
	 * Receives every call to the Haxe side; until initialCallback sets it, traceToNME and callHaxe
	 * do nothing.
	 */
	public static HaxeObject callback = null;
    static AbsoluteLayout layout;
    /**
     * Holds the live EditText for each caller-chosen key. showInput creates the table on first
     * use.
     */
    static Hashtable<String, EditText> textInputs;
    static WebView webView;
    static WebView noticeWebView;
    static ImageView webCloseImage;
    static ImageView webGoBackImage;
    static ImageView noticeWebViewBg;
    static ImageView noticeWebViewBtn;
    /**
     * webViewNavigate2 saves its arguments here because its delayed Runnable reads them only when
     * it runs. A second call within the delay overwrites them, so both posted runs use the latest
     * values.
     */
    static String paramUrl;
    static int paramX;
    static int paramY;
    static int paramWidth;
    static int paramHeight;
    static double paramScale;
    /**
     * getDeviceInfo refills these on each call.
     */
    static String deviceId = "";
    static String deviceName = "";
    static String deviceOS = "";
    /**
     * Set as soon as a notice is requested and cleared by webViewDestroy2; isShowNoticeView
     * reports it as 1 or 0.
     */
    static boolean isShowNotice = false;
	
	public static void initialCallback(HaxeObject callback)
	{
		CustomMainActivity.callback = callback;
	}
	
	public static void traceToNME(String content)
	{
		if (callback != null)
		{
			callback.call("onLog", new Object[]{content});
		}
	}
	
	/**
	 * runOnUiThread lets this be called from SDK or worker threads. The null check happens when
	 * the call is posted, not when the Runnable later runs.
	 */
	public static void callHaxe(final String functionName, final Object[] args)
	{
		if (callback != null)
		{
			getInstance().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					callback.call(functionName, args);
				}
			});
		}
	}
	
	/**
	 * Restarts the app: the activity finishes, AlarmManager is told to fire the launch intent 300
	 * ms from now, and the process is killed. The alarm lives in a system service, so it still
	 * fires after the process is gone and starts the game fresh.
	 */
	public static void reloadGame()
	{
	    getInstance().finish();
	    Intent i = getInstance().getBaseContext().getPackageManager().
	            getLaunchIntentForPackage(getInstance().getBaseContext().getPackageName());

	    PendingIntent intent = PendingIntent.getActivity(getInstance().getApplicationContext(), 0, i, 0);
	    AlarmManager manager = (AlarmManager) getInstance().getSystemService(Context.ALARM_SERVICE);
	    manager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, intent);

	    Process.killProcess(Process.myPid());
	}
	
	public static void exitGame()
	{
		getInstance().finish();
		
		((CustomMainActivity) getInstance()).exitGameBySelf();
	}
	
	/**
	 * Returns JSON such as {"deviceId":"...","deviceName":"Maker Model","deviceOS":"..."}, or an
	 * empty string if building it throws. On API levels below GINGERBREAD the id is "unknown".
	 */
	public static String getDeviceInfo()
	{
		String result = "";
		try 
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				deviceId = Build.SERIAL;
			}
			else
			{
				deviceId = "unknown";
			}
			deviceName = Build.MANUFACTURER + " " + Build.MODEL;
			deviceOS = Build.VERSION.RELEASE;
			JSONObject json = new JSONObject();
			json.put("deviceId", deviceId);
			json.put("deviceName", deviceName);
			json.put("deviceOS", deviceOS);
			result = json.toString();
		} 
		catch (Exception e) {}
		return result;
	}
	
	
	/**
	 * An empty btnTxt2 gives a one-button dialog; any other value adds a second button. The close
	 * event carries "0" for the first button and "1" for the second. The dialog is not cancelable,
	 * so back or an outside touch cannot close it without an event. btnTxt2 must not be null,
	 * because equals is called on it.
	 */
	public static void showDialog(String title,final String content, String btnTxt1, String btnTxt2)
	{
		if (btnTxt2.equals(""))
		{
			AlertDialog alertDialog = new AlertDialog.Builder(GameActivity.getInstance())
		            .setTitle(title)
					.setMessage(content)
		            .setPositiveButton(btnTxt1, new DialogInterface.OnClickListener() 
		            {
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							callHaxe("onEvent", new Object[]{EVT_ALERT_CLOSE, "0"});
						}
		            })
		            .create();
			alertDialog.setCancelable(false);
		    alertDialog.show();
		}
		else
		{
			AlertDialog alertDialog = new AlertDialog.Builder(GameActivity.getInstance())
		            .setTitle(title)
					.setMessage(content)
					.setPositiveButton(btnTxt1, new DialogInterface.OnClickListener() 
		            {
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							callHaxe("onEvent", new Object[]{EVT_ALERT_CLOSE, "0"});
						}
		            })
		            .setNegativeButton(btnTxt2, new DialogInterface.OnClickListener() 
		            {
		                public void onClick(DialogInterface dialog, int which) 
		                {
		                    dialog.dismiss();
		                    callHaxe("onEvent", new Object[]{EVT_ALERT_CLOSE, "1"});
		                }
		            })
		            .create();
			alertDialog.setCancelable(false);
		    alertDialog.show();
		}
	}

	/**
	 * Creates the overlay only once; addContentView places it alongside the activity's existing
	 * content.
	 */
	static void initLayout()
	{
		if (CustomMainActivity.layout == null)
		{
	        CustomMainActivity.layout = new AbsoluteLayout(getContext());
	        CustomMainActivity.layout.setBackgroundColor(Color.TRANSPARENT);
	        
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
	        																ViewGroup.LayoutParams.WRAP_CONTENT );
	        getInstance().addContentView(CustomMainActivity.layout, params);
		}
	}
	
	/**
	 * Reuses the EditText stored under key, or makes a new one, so calling again with the same key
	 * moves and resizes that field. layout must already exist, which onCreate ensures.
	 */
	public static void showInput(String key, int x, int y,int width,int height)
	{
        if (textInputs == null)
        {
            textInputs = new Hashtable<String, EditText>(16);
        }

        if (!textInputs.containsKey(key))
        {
            textInputs.put(key, new EditText(getContext()));
        }

        EditText editText = textInputs.get(key);
        
        
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setSingleLine();
        
        
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, x, y);
        
        
        // A field with no parent is added with the new params, while an attached one only takes
        // the new params. Adding a view that already has a parent makes addView throw.
        if (editText.getParent() == null)
        	layout.addView(editText, params);
        else
        	editText.setLayoutParams(params);
 	}
	
	/**
	 * The entry leaves both the layout and the table, so a later showInput with the same key
	 * builds a fresh, empty field.
	 */
	public static void hideInput(String key)
	{
		if (textInputs.containsKey(key))
        {
            EditText editText = textInputs.get(key);
            layout.removeView(editText);

            textInputs.remove(key);
        }
	}
	
	public static void focusInput(String key)
	{
		if (textInputs.containsKey(key)) 
		{
		     EditText editText = textInputs.get(key);
		     editText.requestFocus();
		     InputMethodManager inputManager = (InputMethodManager) getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		     // SHOW_FORCED opens the keyboard even though no touch triggered the focus.
		     inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		 }
	}
	
	public static void lostFocusInput(String key)
	{
		if (textInputs.containsKey(key)) 
		{
		     EditText editText = textInputs.get(key);
		     editText.clearFocus();
		     InputMethodManager inputManager = (InputMethodManager) getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		     // The keyboard is closed through the field's window token, which is only available
		     // while the field is attached.
		     inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		 }
	}
	
	/**
	 * Returns sentinel strings so the Haxe side can tell a missing field from an empty one. An
	 * unknown key gives "__NO_INPUT_TEXT__", and an existing empty field gives
	 * "__ZERO_INPUT_TEXT__".
	 */
	public static String getInputText(String key)
    {
        String result = "";
        if (!textInputs.containsKey(key))
        {
            result = "__NO_INPUT_TEXT__";
        }
        else
        {
            result = textInputs.get(key).getText().toString();
            if (result.equals(""))
            {
                result = "__ZERO_INPUT_TEXT__";
            }

        }

        return result;
    }

    public static void setInputText(String key, String text)
    {
        if (textInputs.containsKey(key))
        {
        	EditText textInput = textInputs.get(key);
            textInput.setText(text);
            
            // Moves the caret to the end of the new text.
            textInput.setSelection(text.length());
        }
    }

    /**
     * Applies one attribute to the field under key; unknown keys and unmatched attribute names
     * change nothing. The numeric attributes parse value and throw NumberFormatException on text
     * that is not a number.
     */
    public static void setTextAttr(String key,String attr, String value)
    {
        if (textInputs.containsKey(key))
        {
        	EditText textInput = textInputs.get(key);
            if (attr.equals("textSize"))
            {
            	textInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(value));
            }
            else if (attr.equals("textSizeFixed"))
                {
                textInput.setGravity(Gravity.CENTER_VERTICAL);
                textInput.setIncludeFontPadding(false);
            	textInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(value));
             }
            else if (attr.equals("textColor"))
             {
            	int color = Integer.parseInt(value); 
                // value is a decimal RGB integer, and OR-ing 0xff<<24 makes it opaque. For
                // example, "16711680" (0xFF0000) becomes 0xFFFF0000, opaque red.
                textInput.setTextColor(0xff<<24|color);
             }
            else if (attr.equals("textAlignment"))
                {
                // "0" gives left, "1" center and "2" right; anything else falls back to left.
                if (value.equals("0"))
                {
                	textInput.setGravity( Gravity.LEFT );
                }
                else if (value.equals("1"))
                {
                	textInput.setGravity( Gravity.CENTER );
                }
                else if (value.equals("2"))
                {
                	textInput.setGravity( Gravity.RIGHT);
                }
                else
                {
                	textInput.setGravity( Gravity.LEFT );
                }
             }
            else if (attr.equals("placeHolder"))
             {
               // placeHolder sets the field's real text in the same way as textfield, with the
               // caret moved to the end.
               textInput.setText(value);
               textInput.setSelection(value.length());
             }
            else if (attr.equals("isPassword"))
            {
            	// Only "1" changes the input type; any other value leaves the current type in
            	// place.
            	if (value.equals("1"))
               	 textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            else if (attr.equals("isEnabled"))
            {
            	// Only "f" and "t" change the enabled state; other values are ignored.
            	if (value.equals("f"))
                	textInput.setEnabled(false);
            	else if(value.equals("t"))
            		textInput.setEnabled(true);
            }
            else if (attr.equals("clearButtonMode"))
             {
             }
            else if (attr.equals("keyboardType"))
            {
            	// "1" selects an email keyboard and "2" a numeric one; other values keep the
            	// current type.
            	if (value.equals("1"))
                	textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            	else if (value.equals("2"))
                	textInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            else if (attr.equals("textfield"))
            {
               textInput.setText(value);
               textInput.setSelection(value.length());
            }
        }
    }
	
	/**
	 * The view is built only when none exists, so while one is showing, later calls keep the old
	 * rectangle and scale and only load the new url.
	 */
	public  static void webViewNavigate(String url,int x, int y, int width, int height, double scale) 
	{
	    if (webView == null)
	    {
	        initWebView(x,y,width,height,scale);
	    }
	    webView.loadUrl(url);
	}

	/**
	 * Removes the view and both buttons. The button ImageViews stay in their static fields and are
	 * reused by the next initWebView.
	 */
	public static void webViewDestroy() 
	{
	    if (webView != null)
	    {
	        layout.removeView(webView);
	        layout.removeView(webCloseImage);
	        layout.removeView(webGoBackImage);
	        webView.stopLoading();
	        webView.destroy();
	        webView = null;
	    }
	}
	
	public static void webViewGoBack()
	{
		if(webView!=null && webView.canGoBack()){
			webView.goBack();
		}
	}

	/**
	 * The initial scale is a percentage meant to fit a 320-pixel-wide page: width 640 gives 200.
	 * Integer division truncates, so width 500 gives 156.
	 */
	static void initWebView(int x, int y, int width, int height, double scale) 
	{
	   if (CustomMainActivity.webView != null)
	   {
		   CustomMainActivity.webViewDestroy();
	   }
	   final WebView webView = new WebView(getContext());
	   webView.setVerticalScrollBarEnabled(true);
	   webView.setHorizontalScrollBarEnabled(false);
	   WebSettings settings = webView.getSettings();
	   settings.setSavePassword(false);
	   settings.setSaveFormData(false);
	   settings.setJavaScriptEnabled(true);
	   settings.setSupportZoom(false);
	   settings.setUseWideViewPort(false);
	   settings.setLoadWithOverviewMode(true);
	   settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN); 
	   webView.setInitialScale(width* 100 / 320);
	   webView.setWebViewClient(new WebViewClient()
	   {
	   	@Override
	   	public boolean shouldOverrideUrlLoading(WebView view, String url)
	   	{
			// game links are handed to the Haxe side, everything else stays in the view
			if(url.startsWith("gojh://")){
				callback.call("onJavaScript", new Object[]{url});
			}else{
				view.loadUrl(url);
			}
		   // Returning true stops the WebView from loading the url on its own. URLs that are not
		   // game links are loaded explicitly above, so they still open in place.
		   return true;
	   	}
	   	
	   	@Override
	   	public void onPageFinished(WebView view, String url) {
	               // The back button is shown only when the view has history to return to, and
	               // this is rechecked after every page load.
	               if(view.canGoBack())
	               {
	                   webGoBackImage.setVisibility(View.VISIBLE);
	               }else
	               {
	                   webGoBackImage.setVisibility(View.INVISIBLE);
	               }
	               super.onPageFinished(view, url);
	    }        
	   });
	   // The button images are decoded from game resources once and kept for later web views.
	   if (CustomMainActivity.webCloseImage == null)
	   {
	       webCloseImage = new ImageView(getContext());
	       webCloseImage.setOnClickListener(new View.OnClickListener() 
	       {
	           @Override
	           public void onClick(View view) 
	           {
	        	   webViewDestroy();
	           }
	       });
	       
	       byte[] buf = getResource("btn_close@2x.png");
	       webCloseImage.setImageBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length));
	       webCloseImage.setScaleType(ImageView.ScaleType.FIT_XY);
	   }
	   if (CustomMainActivity.webGoBackImage == null)
	   {
		   webGoBackImage = new ImageView(getContext());
		   webGoBackImage.setOnClickListener(new View.OnClickListener() 
	       {
	           @Override
	           public void onClick(View view) 
	           {
	        	   webViewGoBack();
	           }
	       });
	       
	       byte[] buf = getResource("btn_back@2x.png");
	       webGoBackImage.setImageBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length));
	       webGoBackImage.setScaleType(ImageView.ScaleType.FIT_XY);
	   }
	   CustomMainActivity.webView = webView;
	   layout.addView(CustomMainActivity.webView, 
	           new AbsoluteLayout.LayoutParams(width, height, x, y));
	   // The close button is 85x89 scaled and sits at the top-right: x + width - 85*scale, so x 0,
	   // width 600 and scale 1 put it at 515. The back button is the same size at the top-left
	   // corner.
	   layout.addView(webCloseImage, 
	           new AbsoluteLayout.LayoutParams((int)(85 * scale), (int)(89 * scale),
	                   (int)(x + width - (85 * scale)), y));
	   
	   layout.addView(webGoBackImage, 
	           new AbsoluteLayout.LayoutParams((int)(85 * scale), (int)(89 * scale),
	                   x, y));
	   // The back button stays hidden until a page with history finishes loading.
	   webGoBackImage.setVisibility(View.INVISIBLE);
	}
	
	public static int isShowNoticeView()
	{
		return isShowNotice?1:0;
	}
	
	/**
	 * The real work is posted 600 ms later on a Handler bound to the calling thread's Looper, so
	 * the caller must be on a thread that has one. The flag is set immediately, so
	 * isShowNoticeView returns 1 during the delay.
	 */
	public static void webViewNavigate2(String url,int x, int y, int width, int height, double scale)
	{
		isShowNotice = true;
		Handler handler = new Handler();
		paramUrl = url;
		paramX = x;
		paramY = y;
		paramWidth = width;
		paramHeight = height;
		paramScale = scale;
		Runnable r = new Runnable() 
		{    
			public void run() 
			{ 
				CustomMainActivity.doWebViewNavigate2();
			}
		};
		handler.postDelayed(r, 600);
	}
	
	/**
	 * Reads the rectangle saved by webViewNavigate2. As with webViewNavigate, a view that already
	 * exists keeps its layout and only loads the new URL.
	 */
	public static void doWebViewNavigate2()
	{
		if (noticeWebView == null)
	    {
	        initWebView2(paramX,paramY,paramWidth,paramHeight,paramScale);
	    }
		noticeWebView.loadUrl(paramUrl);
	}
	
	/**
	 * The hide event is sent on every call, even when no notice view existed.
	 */
	public static void webViewDestroy2() 
	{
		isShowNotice = false;
	    if (noticeWebView != null)
	    {
	        layout.removeView(noticeWebView);
	        layout.removeView(noticeWebViewBg);
	        layout.removeView(noticeWebViewBtn);
	        noticeWebView.stopLoading();
	        noticeWebView.destroy();
	        noticeWebView = null;
	    }
	    callHaxe("onEvent", new Object[]{EVT_NOTICE_VIEW_HIDE, "0"});
	}
	
	static void initWebView2(int x, int y, int width, int height, double scale) 
	{
	   if (CustomMainActivity.noticeWebView != null)
	   {
		   CustomMainActivity.webViewDestroy2();
	   }
	   final WebView noticeView = new WebView(getContext());
	   noticeView.setVerticalScrollBarEnabled(true);
	   noticeView.setHorizontalScrollBarEnabled(false);
	   noticeView.setBackgroundColor(Color.BLACK);
	   WebSettings settings = noticeView.getSettings();
	   settings.setSavePassword(false);
	   settings.setSaveFormData(false);
	   settings.setJavaScriptEnabled(true);
	   settings.setSupportZoom(false);
	   settings.setUseWideViewPort(true);
	   settings.setLoadWithOverviewMode(true);
	   settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN); 
	   // The initial scale targets a 620-pixel-wide page, so width 620 gives 100. Unlike
	   // initWebView, the wide viewport is enabled here.
	   noticeView.setInitialScale(width* 100 / 620);
	   if (CustomMainActivity.noticeWebViewBg == null)
	   {
	       noticeWebViewBg = new ImageView(getContext());
	         
	       byte[] buf = getResource("notice_bg@2x.png");
	       noticeWebViewBg.setImageBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length));
	       noticeWebViewBg.setScaleType(ImageView.ScaleType.FIT_XY);
	   }
	   if (CustomMainActivity.noticeWebViewBtn == null)
	   {
	       noticeWebViewBtn = new ImageView(getContext());
	       noticeWebViewBtn.setOnClickListener(new View.OnClickListener() 
	       {
	           @Override
	           public void onClick(View view) 
	           {
	        	   webViewDestroy2();
	           }
	       });
	       
	       byte[] buf = getResource("notice_btn@2x.png");
	       noticeWebViewBtn.setImageBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length));
	       noticeWebViewBtn.setScaleType(ImageView.ScaleType.FIT_XY);
	   }
	   CustomMainActivity.noticeWebView = noticeView;
	   // the background image is 599x722 and frames the web view
	   layout.addView(noticeWebViewBg,
			   new AbsoluteLayout.LayoutParams(width, (int)((double)width/599*722), x, y - (int)(60 * scale)));
	   layout.addView(CustomMainActivity.noticeWebView, 
	           new AbsoluteLayout.LayoutParams(width, height, x, y));
	   // The close button is 184x81 scaled and centered across the view: left = (width -
	   // 184*scale)/2 + x. Its bottom edge lies 662/599 of width below y. With width 599, scale 1
	   // and x = y = 0, it sits at left 207 and top 581, inside the background that starts
	   // 60*scale above y.
	   layout.addView(noticeWebViewBtn, 
	           new AbsoluteLayout.LayoutParams((int)(184 * scale), (int)(81 * scale),
	                   (width - (int)(184 * scale))/2 + x, (int)((double)width/599*662)+y - (int)( 81 * scale)));
	}
  
	/**
	 * The overlay layout is created here, so every input and web view method depends on onCreate
	 * having run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
		
    	initLayout();
    	
    }

	public void exitGameBySelf() 
	{
		Process.killProcess(Process.myPid());
	 } 
	
	/**
	 * Back is not passed to super, so the activity stays open and the Haxe side decides what
	 * happens through EVT_SYSTEM_BACK_PRESSED. All other keys go through the normal handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{	
			callHaxe("onEvent", new Object[]{EVT_SYSTEM_BACK_PRESSED, ""});
		}
		else 
		{
			result = super.onKeyDown(keyCode, keyEvent);
		}
		return result;	
	}
}
