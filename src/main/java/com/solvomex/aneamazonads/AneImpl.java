/*
 * Places an Amazon banner at the bottom of an activity and reloads it on a timer until repeated
 * load failures stop the cycle. Callers set the app key, debug and geolocation flags, interval and
 * retry limit before setupBanner, because init reads them once when it builds the AdLayout. The
 * timer thread posts each reload through a Handler, so loadAd runs on the thread that constructed
 * this object. The listener shares the failure count and service flag with startAutoLoad: once
 * failures reach maxRetryCount the timer is cancelled, and resumeUpdate does nothing until a
 * manually requested load succeeds.
 */
package com.solvomex.aneamazonads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;

import java.util.Timer;
import java.util.TimerTask;

public class AneImpl {

	
	private final String LOG_TAG = getClass().getSimpleName();


	private Activity activity;
	private String appKey ="";
	private AdLayout adView;
	private Boolean isDebug = false;
	private Boolean isGeoLocation=false;

	/**
	 * Null means no timer is scheduled; startAutoLoad and stopUpdate use this to avoid running two
	 * timers.
	 */
	private Timer autoUpdate=null;
	private Handler mHandler = new Handler();
	/**
	 * Read only when a timer is scheduled, so a new value takes effect after stopUpdate and
	 * resumeUpdate.
	 */
	private long updateIntervalSec = 30; 
	private int maxRetryCount=3;
	/**
	 * Counts failures since the last successful load; the listener compares it against
	 * maxRetryCount.
	 */
	private int numOfFailureToLoad = 0;
	private boolean isServiceAvailable=true;

	
	public AneImpl(Activity activity) {
		this.activity = activity;
	}

	/*
	 * Amazon 広告の初期化
	 */
	private void init() {
		// アプリキー
		try {
			// If the key is rejected, init returns before adView exists, so the null-guarded
			// methods do nothing and setupBanner can try again.
			AdRegistration.setAppKey(appKey);
		}catch (IllegalArgumentException e) {
			Log.e(LOG_TAG, "IllegalArgumentException thrown: " + e.toString());
			return; 
		}
		if(isDebug){
			AdRegistration.enableLogging(true);
			AdRegistration.enableTesting(true);
		}
		
		adView = new AdLayout(activity, AdSize.SIZE_AUTO_NO_SCALE);
		adView.setListener(new SampleAdListener());
		adView.setBackgroundColor(Color.TRANSPARENT);
		
		// Must follow the AdLayout construction, because enableAutoShow dereferences adView.
		enableAutoShow();

		/*
		 * サイズ指定をしてない場合には以下のようにそれでも下部に表示させる表示する
		 */
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.BOTTOM);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);  	
		// DIPからPixelに変換
		int dh =  (int) (60.0f * metrics.density + 0.5f);

		// Full width and wrapped height with bottom gravity put the banner at the screen's bottom
		// edge; the same params serve both the inner view and the content view.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT, 
				Gravity.BOTTOM | Gravity.CENTER);
		layout.addView(adView, lp);
		// addContentView layers the banner over the activity's existing content instead of
		// replacing it.
		activity.addContentView(layout, lp);
		
		// 広告を読み込みます。
		startAutoLoad();
		Log.d(LOG_TAG,"初期化が正常に完了、ロード開始." + dh + "|" + metrics.density);
	}

	public void dispose() {
		// The timer is cancelled before the view is destroyed. adView stays non-null afterwards,
		// so setupBanner will not build a new one.
		stopUpdate();
		if(adView != null) adView.destroy();
	}


	/**
	 * 広告サービス用ID の設定
	 */
	public void setAppID(String appID){
		appKey  =appID; 
	}
	public void setDebugMode() {
		isDebug = true;
	}
	public void setGeoLocationMode() {
		isGeoLocation=true;
	}
	/**
	 * 広告のセットアップとロード
	 */
	public void setupBanner() {
		// Guards against building a second banner; later calls leave the existing AdLayout and its
		// key and debug settings unchanged.
		if(adView == null){
			Log.d(LOG_TAG, "広告を初期化します.");
			init();
		}
	}

	public void setUpdateIntervalSec(long intervalSec) {
		updateIntervalSec=intervalSec;
	}
	public void setMaxRetryCount(int maxRetryCount) {
		this.maxRetryCount=maxRetryCount;
	}

	public void loadAd(){
		if(adView == null) return;
		// A fresh targeting object with geolocation enabled is built for each load while the flag
		// is set.
		if(isGeoLocation){
			AdTargetingOptions adOptions = new AdTargetingOptions();  
			adOptions.enableGeoLocation(true);
			adView.loadAd(adOptions);
			Log.d(LOG_TAG, "広告をロードします（オプションあり）.");
		}else{
			adView.loadAd();
			Log.d(LOG_TAG, "広告をロードします.");
		}
	}
	public void showBanner() {
		if(adView == null) return;
		if (adView.getVisibility() == View.VISIBLE) {
			// This ad has been already shown.
			Log.d(LOG_TAG, "This ad has been already shown.");
		} else {
			adView.setVisibility(View.VISIBLE);
		}
	}

	public void hideBanner() {
		if(adView != null && adView.getVisibility() != View.GONE){
			adView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 広告更新の開始
	 */
	public void resumeUpdate() {
		// Does nothing while a timer is running or after retries have marked the service
		// unavailable.
		startAutoLoad();
	}
	
	/**
	 * 広告更新の停止
	 */
	public void stopUpdate() {
		if(autoUpdate != null){
			// A cancelled Timer cannot be rescheduled, so the field is cleared and startAutoLoad
			// creates a new one.
			autoUpdate.cancel();
			autoUpdate = null;
		}
	}

	public void enableAutoShow() {
		adView.enableAutoShow();
	}
	public void disableAutoShow() {
		adView.disableAutoShow();
	}
	
	
	
	
	class SampleAdListener extends DefaultAdListener {

		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
			Log.i(LOG_TAG, "●AmazonAds loaded successfully." + adProperties.getAdType().toString());
			// The AIR context is static and may be absent; events go to the ActionScript side only
			// when it exists.
			if(AneMain.context != null){
				//ロード成功
				AneMain.context.dispatchStatusEventAsync("onAdLoaded", "fromNative");
			}
			
			// A success clears the failure streak and re-enables automatic reloading for the next
			// resumeUpdate.
			numOfFailureToLoad=0;
			isServiceAvailable=true;
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
			Log.w(LOG_TAG, "★AmazonAds failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
			if(AneMain.context != null){
				//ロード失敗
				AneMain.context.dispatchStatusEventAsync("onAdFailedToLoad", "fromNative");
			}

			
			numOfFailureToLoad++;
			// With the default limit of 3, the third consecutive failure cancels the timer; a
			// success in between restarts the count.
			if(numOfFailureToLoad >= maxRetryCount){
				//タイマー終了
				stopUpdate();
				isServiceAvailable=false;
			}
		}

		@Override
		public void onAdExpanded(Ad ad) {
			Log.i(LOG_TAG, "Ad expanded.");
		}

		@Override
		public void onAdCollapsed(Ad ad) {
			Log.i(LOG_TAG, "Ad collapsed.");
		}

	}


	private static String PackageName="";

	public static String GetPackageName( Context _context ){
		//static 変数に保持
		if(PackageName.equals("")){
			PackageName=_context.getPackageName();
		}
		return PackageName;
	}

	
	private void  startAutoLoad(){
		
		if (autoUpdate == null && isServiceAvailable) {
			autoUpdate = new Timer();
			// The first load runs after 3000 ms and then every updateIntervalSec * 1000 ms, so the
			// default 30 gives 30000 ms. A zero or negative interval makes schedule throw
			// IllegalArgumentException.
			autoUpdate.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so the load is handed to the
					// Handler's thread.
					mHandler.post( new Runnable() {
						public void run() {
							loadAd();
						}
					});
				}
			// 3秒後にスタート
			},3 * 1000, updateIntervalSec * 1000);
		}

	}
}
