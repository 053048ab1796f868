/*
 * Runs as an Android service that sends JSON POST requests to an ad server and relays results to
 * bound clients. Each static request method builds a body from the shared static appCode and
 * deviceId plus its own fields. It sends the body through postRequest and returns the response
 * text, or an empty string on failure. The public async methods pass a command name and arguments
 * to ServiceResponseTask, while AdImageLoader and FloatingAdLoader run on new threads. Results
 * reach remote clients through the callbacks broadcasts. appCode comes from the starting or
 * binding intent, and initialize, which fills deviceId, sessionId and countryCode, runs only when
 * the service's own package process is running.
 */
package com.zallaVo.inven101;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;
import com.zallaVo.inven101.type.ActionType;
import com.zallaVo.inven101.type.AdType;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommService extends Service{

	/**
	 * Set from the intent extra "intentAppCode" in onStartCommand or onBind, or read from the
	 * preference "appCode" on a UI-service bind; empty until then.
	 */
	protected static String appCode = "";
	/**
	 * Set by initialize to ANDROID_ID, or to the stored random id below Gingerbread or when
	 * ANDROID_ID is null; empty before initialize runs.
	 */
	protected static String deviceId = "";

	private static String countryCode = "";
	private static String sessionId = "";
	private SharedPreferences preferences;
	/**
	 * Cache for getUniqueId; null until the first call loads or creates it.
	 */
	private static String uniqueId = null;
	private static final String PREF_UNIQUE_ID = "PFG_SDK_PREF_UNIQUE_ID";
	private Context context;
	/**
	 * Messages 1002 and 1004, queued by sendAdLoadedMessage and sendFloatingAdLoadedMessage, are
	 * handled later by MessageHandler on the looper of the thread that constructs the service.
	 */
	protected Handler handler = new Handler(new MessageHandler(this));
	/**
	 * Remote listeners; each broadcast method walks them between beginBroadcast and
	 * finishBroadcast, which must stay paired.
	 */
	final RemoteCallbackList<ICommServiceCallBack> callbacks = new RemoteCallbackList<ICommServiceCallBack>();
	
	/**
	 * Returns the cached id, else the one stored under PREF_UNIQUE_ID, else a new random UUID.
	 * Removing the four hyphens turns its 36 characters into 32 hex characters, and the result is
	 * saved with apply so later runs reuse it.
	 */
	private static String getUniqueId(Context context) {
		if (uniqueId == null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
			uniqueId = sharedPrefs.getString(PREF_UNIQUE_ID, null);
			if (uniqueId == null) {
				uniqueId = UUID.randomUUID().toString().replace("-", "");
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(PREF_UNIQUE_ID, uniqueId);
				editor.apply();
			}
		}
		return uniqueId;
	}

	/**
	 * Given to clients by onBind only when its bind checks pass; otherwise onBind returns null.
	 */
	private final CommServiceStub binder = new CommServiceImpl(this);
	/**
	 * Splits adCodes on "/", so "a1/b2" becomes data [{"adcode":"a1"},{"adcode":"b2"}]. An empty
	 * string gives one entry with an empty code. A null adCodes throws, is caught, and yields an
	 * empty result.
	 */
	public static String sendFeedback(String adCodes, String syncKey, String adType) {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("uuid", deviceId);
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("synckey", syncKey);
			jsonRequest.put("adtype", adType);

			String[] ads = adCodes.split("/");
			JSONArray adListArray = new JSONArray();
			for(String adCode : ads) {
				JSONObject tmpAdCode = new JSONObject();
				tmpAdCode.put("adcode", adCode);
				adListArray.put(tmpAdCode);
			}
			jsonRequest.put("data", adListArray);

			strResult = postRequest("/adviewok_fl", jsonRequest);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Writes the body as UTF-8 and reads the whole reply, appending a carriage return after each
	 * line, so a reply "ok" comes back as "ok\r". Any exception, including the IOException
	 * getInputStream throws for an HTTP error status, is printed and becomes an empty string. The
	 * connection is disconnected on every path.
	 */
	private static String postRequest(String requestPath, JSONObject jsonRequest) {
		HttpURLConnection conn = null;
		try {
			// The "pfg.server" system property points the requests at another server.
			URL url = new URL(System.getProperty("pfg.server", "http://203.0.113.10:2091") + requestPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			Log.d(CommService.class.getSimpleName(), "reqUrl = " + requestPath + " request = " + jsonRequest.toString());
			out.write(jsonRequest.toString().getBytes("UTF-8"));
			out.flush();
			out.close();
			InputStream in = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder resultBuilder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				resultBuilder.append(line);
				resultBuilder.append('\r');
			}
			reader.close();
			Log.d(CommService.class.getSimpleName(), "response = " + resultBuilder.toString());
			return resultBuilder.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "";
	}

	void sendAdLoadedMessage() {
		Message message = handler.obtainMessage();
		message.what = 1002;
		handler.sendMessage(message);
	}

	/**
	 * Delivers the code to each registered callback. A RemoteException from one client is printed,
	 * and the loop continues with the rest.
	 */
	void broadcastResponseCode(int code) {
		int count = callbacks.beginBroadcast();
		for (int index = 0; index < count; index++) {
			try {
				callbacks.getBroadcastItem(index).onEvent(code);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		callbacks.finishBroadcast();
	}

	void broadcastAdData(AdData adData) {
		int count = callbacks.beginBroadcast();
		for (int index = 0; index < count; index++) {
			try {
				callbacks.getBroadcastItem(index).onAdData(adData);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		callbacks.finishBroadcast();
	}

	void broadcastFloatingButtonData(FloatingButtonData floatingButtonData) {
		int count = callbacks.beginBroadcast();
		for (int index = 0; index < count; index++) {
			try {
				callbacks.getBroadcastItem(index).onFloatingButtonData(floatingButtonData);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		callbacks.finishBroadcast();
	}

	public static void log(String message) {
		Log.d("CommService", message);
	}

	/**
	 * Sends appcode, adtype and uuid; the reply text is returned unparsed.
	 */
	public static String requestAd(String adType) {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("adtype", adType);
			jsonRequest.put("uuid", deviceId);
			strResult = postRequest("/adseh", jsonRequest);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	public static String sendActionLog(String logType, String adCode, String adType) {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("uuid", deviceId);
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("logtype", logType);
			jsonRequest.put("adcode", adCode);
			jsonRequest.put("adtype", adType);
			// sessionId ties each action log to the run that initialize started.
			jsonRequest.put("act_session_id", sessionId);
			strResult = postRequest("/aclogin", jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exit log returns the exit type value instead of the server reply, even when the
		// request failed, so callers can recognise it.
		if(ActionType.ACT_LOG_EXIT.getValue().equals(logType)) {
			return ActionType.ACT_LOG_EXIT.getValue();
		}
		return strResult;
	}

	void sendFloatingAdLoadedMessage() {
		Message message = handler.obtainMessage();
		message.what = 1004;
		handler.sendMessage(message);
	}

	public static String requestFloatingAdList() {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("adtype", AdType.FLOATING_AD.getValue());
			jsonRequest.put("uuid", deviceId);
			strResult = postRequest("/adseh_fl", jsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Unlike the other requests, this body carries no appcode.
	 */
	public static String sendFailLog(String failTs) {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("failtime", failTs);
			jsonRequest.put("uuid", deviceId);
			strResult = postRequest("/faillog", jsonRequest);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	public static String sendInvenAct(String adType, String logType) {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("uuid", deviceId);
			jsonRequest.put("adtype", adType);
			jsonRequest.put("logtype", logType);
			strResult = postRequest("/inven_act", jsonRequest);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	public static String requestFloatingAdSingleBtn() {
		String strResult = "";
		try {
			JSONObject jsonRequest =  new JSONObject();
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("adtype", AdType.FLOATING_AD_SINGLE_BTN.getValue());
			jsonRequest.put("uuid", deviceId);
			strResult = postRequest("/adseh_floatingad_sb", jsonRequest);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	public static String sendFloatingAdReceived(String synckey, String adtype) {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("uuid", deviceId);
			jsonRequest.put("synckey", synckey);
			jsonRequest.put("adtype", adtype);
			// The ad code is always sent empty for this report.
			jsonRequest.put("adcode", "");
			strResult = postRequest("/floating_ad_received", jsonRequest);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * countryCode is the locale country read by initialize, empty if it has not run. initialize
	 * sends this only on a fresh install, through the "deviceInfo" task.
	 */
	public static String sendDeviceInfo() {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("uuid", deviceId);
			jsonRequest.put("devbrand", Build.BRAND);
			jsonRequest.put("devmodelnm", Build.MODEL);
			jsonRequest.put("devserial", Build.SERIAL);
			jsonRequest.put("osver", Build.VERSION.RELEASE);
			jsonRequest.put("countrycode", countryCode);
			strResult = postRequest("/dedatain", jsonRequest);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	public static String sendAdViewOk(String adCode, String syncKey) {
		String strResult = "";
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("appcode", appCode);
			jsonRequest.put("adcode", adCode);
			jsonRequest.put("synckey", syncKey);
			jsonRequest.put("uuid", deviceId);
			strResult = postRequest("/adviewok", jsonRequest);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Uses context, set in onCreate, so this must not run earlier. It returns true only if a
	 * running app process has exactly this name.
	 */
	private boolean isProcessRunning(String processName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
			if (processName.equals(appProcess.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for an empty URL, a non-200 status or any exception; a null url throws inside
	 * the try and is caught. Otherwise it returns whatever BitmapFactory decodes from the stream.
	 */
	static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			if("".equals(url)) return null;
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.connect();

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return BitmapFactory.decodeStream(connection.getInputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Runs from the first onStartCommand or from each successful main-app bind, so sessionId, the
	 * current time in milliseconds as text, is renewed on every such run.
	 */
	private void initialize() {
		sessionId = System.currentTimeMillis() + "";
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			Log.d(CommService.class.getSimpleName(), "Device UUID = " + deviceId);
		} else {
			deviceId = getUniqueId(context);
			Log.d(CommService.class.getSimpleName(), "Device UUID use UUID lib = " + deviceId);
		}
		// ANDROID_ID may be null, so this falls back to the stored random id.
		if(deviceId == null) {
			deviceId = getUniqueId(context);
			Log.d(CommService.class.getSimpleName(), "Device UUID is null, use UUID lib = " + deviceId);
		}
		Locale currentLocale = context.getResources().getConfiguration().locale;
		countryCode = currentLocale.getCountry();

		// device information
		preferences = 	context.getSharedPreferences("PFG_SharedPreference", Context.MODE_PRIVATE);
		// The flag defaults to false, so only the first run of a fresh install logs
		// ACT_LOG_INSTALL and sends device info. The flag is saved before those tasks start.
		boolean isFirst = preferences.getBoolean("isFirst", false);

		if(!isFirst) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirst", true);
			editor.apply();
			logAction(ActionType.ACT_LOG_INSTALL);
			new ServiceResponseTask(this).execute(new String[] { "deviceInfo" });
		}
		// 앱실행 전송
		logAction(ActionType.ACT_LOG_EXECUTE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	public void onTrimMemory(int level) {
		Log.d(CommService.class.getSimpleName(), "onTrimMemory level = " + level);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(CommService.class.getSimpleName(), "onStartCommand : startID = " + startId + " / flags = " + flags +
				" intent = " + intent.toString());
		// Only the first start command of this service instance sets appCode and may initialize.
		// If the package process is not running, the service stops itself.
		if(startId == 1) {
			appCode = intent.getStringExtra("intentAppCode");
			String packageName = getPackageName();
			if(packageName == null) {
				stopSelf();
			}
			Log.d(CommService.class.getSimpleName(), "appCode = " + appCode + " / packageName = " + packageName);
			if(isProcessRunning(packageName)) {
				initialize();
			} else {
				stopSelf();
				return Service.START_REDELIVER_INTENT;
			}
		}
		// START_REDELIVER_INTENT asks the system to restart a killed service with the last intent,
		// so the extras arrive again.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(CommService.class.getSimpleName(), "onBind");
		IBinder returnService = null;
		// Only intents whose action equals ICommService's class name are served. "bindMain" sets
		// appCode and initializes, "bindUIService" reuses the current or stored appCode, and any
		// other sender gets null.
		if(ICommService.class.getName().equals(intent.getAction())) {
			String whoBindMe = intent.getStringExtra("intentBindFrom");
			if("bindMain".equals(whoBindMe)) {
				Log.d(CommService.class.getSimpleName(), "Bind from Main ");
				appCode = intent.getStringExtra("intentAppCode");
				String packageName = getPackageName();
				if(packageName == null) {
					Log.d(CommService.class.getSimpleName(), "packageName is null");
				} else {
					if(isProcessRunning(packageName)) {
						returnService = binder;
						initialize();
					} else {
						Log.d(CommService.class.getSimpleName(), packageName + " is not running..");
					}
				}
			} else if("bindUIService".equals(whoBindMe)) {
				Log.d(CommService.class.getSimpleName(), "bind from ui service");
				preferences = 	context.getSharedPreferences("PFG_SharedPreference", Context.MODE_PRIVATE);
				// appCode may be null when an intent lacked the extra, so both cases fall back to
				// the stored value. The bind is refused while appCode stays empty.
				if("".equals(appCode) || appCode == null) {
					appCode = preferences.getString("appCode", "");
				}
				if("".equals(appCode)) {
					Log.d(CommService.class.getSimpleName(), "APP_CODE is null;");
				} else {
					returnService = binder;
				}
			} else {
				Log.d(CommService.class.getSimpleName(), "who bind me? " + whoBindMe);
			}
		} else {
			Log.d(CommService.class.getSimpleName(), "return null");
		}
		return returnService;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(CommService.class.getSimpleName(), "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Log.d(CommService.class.getSimpleName(), "onDestroy");
		super.onDestroy();
	}

	public final void requestFloatingAd() {
		new ServiceResponseTask(this).execute(new String[]{ "requestFloatingAD" });
	}

    /**
     * Each call starts a new thread, keeping loading off the caller's thread.
     */
    public final void loadAdImages(AdData adData) {
        new Thread(new AdImageLoader(this, adData)).start();
    }

	public final void loadFloatingAdData(FloatingButtonData floatingButtonData) {
		new Thread(new FloatingAdLoader(this, floatingButtonData)).start();
	}

	/**
	 * Each async method passes the command name first, then its arguments in the order
	 * ServiceResponseTask reads them.
	 */
	public final void requestAdByType(AdType adType) {
		new ServiceResponseTask(this).execute(new String[] {"requestAD", adType.getValue()});
	}

	public final void sendInventoryActionLog(AdType adType, ActionType actionType) {
		new ServiceResponseTask(this).execute(new String[] {"inventoryActionLog", adType.getValue(), actionType.getValue()});
	}

	/**
	 * An action without an ad sends empty strings for ad code and ad type.
	 */
	public final void logAction(ActionType action) {
		new ServiceResponseTask(this).execute(new String[] {"actionLog", action.getValue(), "", ""});
	}

	public final void logActionWithAd(ActionType action, String adcode, AdType adtype) {
		new ServiceResponseTask(this).execute(new String[] {"actionLog", action.getValue(), adcode, adtype.getValue()});
	}

	/**
	 * The task gets adcodes before synckey, the reverse of this method's parameters.
	 */
	public final void sendFeedbackAsync(String synckey, String adcodes) {
		new ServiceResponseTask(this).execute(new String[] {"feedback", adcodes, synckey});
	}

	/**
	 * Arguments go as adcode, synckey, adtype, not in parameter order.
	 */
	public final void sendFloatingButtonAdImpressed(String synckey, String adcode, AdType adtype) {
		new ServiceResponseTask(this).execute(new String[]{"floatingButtonADImpressed", adcode, synckey, adtype.getValue()});
	}

	public final void requestFloatingAdSingleBtnAsync() {
		new ServiceResponseTask(this).execute(new String[]{"requestFloatingADSingleBtn"});
	}

	public final void sendFloatingAdReceivedAsync(String synckey, String adtype) {
		new ServiceResponseTask(this).execute(new String[]{"floatingADReceived", synckey, adtype});
	}
}
