/*
 * Hosts a libGDX game in an Android activity and lays ad banners, an interstitial, Chartboost
 * placements, and rate and quit dialogs over the game view. onCreate builds the game first and
 * then attaches the overlays with addContentView, so they stack above the game's view. The game
 * asks for UI changes through the public methods, which mostly post a message code to mHandler so
 * the view work runs on the main thread. Boolean flags shared by the show and hide methods track
 * whether each dialog has been attached and whether it is visible. The lifecycle overrides pass
 * pause, resume, start, stop and destroy on to the ad views, Chartboost and Flurry.
 */
package com.galtetix.fruitssplash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.renmevio.finddifferences.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AndroidApplication {
	/**
	 * Chartboost credentials, passed to Chartboost.startWithAppId in addChartboostAds.
	 */
	private static final String CHARTBOOST_APPID       = "YOUR_CHARTBOOST_APP_ID";
	private static final String CHARTBOOST_APPSIGNATURE= "YOUR_CHARTBOOST_APP_SIGNATURE";
    /**
     * Flurry key; onStart opens a session with it and onStop ends it.
     */
    private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
	
    
    /**
     * AdMob unit ids: the top banner, the bottom banner, the medium rectangle shown with the quit
     * dialog, and the interstitial.
     */
    private static final String ADMOB_ID_TOP    = "YOUR_ADMOB_TOP_BANNER_UNIT_ID";
    private static final String ADMOB_ID        = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String ADMOB_ID_RECT   = "YOUR_ADMOB_RECT_UNIT_ID";
    private static final String ADMOB_INTER_ID  = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    
	/**
	 * Becomes true once the quit layout and rectangle ad have been added with addContentView, so
	 * they are never attached twice; Android rejects adding a view that already has a parent.
	 */
	boolean bIsAddQuitContentView=false;	
	/**
	 * Same guard for the rate dialog layout, set by activeRateDialogView.
	 */
	boolean bIsAddRateContentView=false;
	
    private FruitsSplashGame game = null;
	private String logTag = "FruitsSplash";
	
	protected AdView mAdMobBanner;
	protected AdView mAdMobBannerTop;
	protected AdView mAdMobMRect;
	
	protected InterstitialAd mInterstitialAd;
	/**
	 * Counts back-to-back failed preloads and resets to 0 only when a load succeeds.
	 */
	protected int mPreLoadAdMobIntCount = 0;
	/**
	 * Default listener that keeps an interstitial cached in the background, so
	 * showAdMobInterstitial usually finds isLoaded true and shows at once.
	 */
	protected AdListener mPreloadAdListener = new AdListener() {
		public void onAdLoaded(){
			mPreLoadAdMobIntCount = 0;
		}
		public void onAdClosed(){
			super.onAdClosed();
			// An interstitial can be shown only once, so closing it starts a fresh request for the
			// next show.
			mInterstitialAd.setAdListener(mPreloadAdListener);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
		// The check uses the count before it is incremented. Failures at counts 0 and 1 retry; at
		// 2 they stop. That makes three load attempts in all until a success resets the count.
		public void onAdFailedToLoad(int errorCode) {
			if(mPreLoadAdMobIntCount++ < 2)
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}	
	};
	/**
	 * Attached only when a show is requested and no ad is cached, so the ad is shown as soon as it
	 * loads. On close it hands back to the preload listener so later loads are cached, not shown.
	 * A failed load is not retried here.
	 */
	protected AdListener mShowAdListener = new AdListener() {
		public void onAdLoaded(){
			mInterstitialAd.show();
		}
		public void onAdClosed(){
			super.onAdClosed();
			mInterstitialAd.setAdListener(mPreloadAdListener);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
		public void onAdFailedToLoad(int errorCode) {
		}	
	};
	
	//if this true, the interstitial will show one time every time we enter the app
	boolean isNeedShowChartboostInterstitial = true;
	protected Chartboost mChartboost;
	/**
	 * Log tag for the Chartboost delegate and moreApp.
	 */
	private static final String TAG = "Chartboost----------------";
	
	/**
	 * Every should* callback returns true, so Chartboost may request and display every placement.
	 * Most callbacks only log. The More Apps cache and close callbacks work with isClickMoreButton
	 * to show the list once it is ready.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.i(TAG, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.i(TAG, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didClickInterstitial(String location) {
			Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));		
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.i(TAG, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.i(TAG, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
			return true;
		}
		
		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
			Log.i(TAG, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
		}

		@Override
		public void didCacheMoreApps(String location) {
			Log.i(TAG, "DID CACHE MORE APPS: " + (location != null ? location : "null") + " isClickMoreButton: " + isClickMoreButton);
			// The user pressed More Apps before the cache finished, so show it now. Clearing the
			// flag stops a later cache event, such as the one that didCloseMoreApps starts, from
			// opening it again.
			if (isClickMoreButton) {
				Chartboost.showMoreApps("Game Screen");
				isClickMoreButton = false;
			}
		}

		@Override
		public void didDismissMoreApps(String location) {
			Log.i(TAG, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
		}

		@Override
		public void didCloseMoreApps(String location) {
			// Clears any pending request and caches the next More Apps list, so the next moreApp
			// call can show it from the cache.
			isClickMoreButton = false;
			Log.i(TAG, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
			Log.i(TAG, "Preloading More apps Ad---didCloseMoreApps()");
			Chartboost.cacheMoreApps("Game Screen");
		}

		@Override
		public void didClickMoreApps(String location) {
			Log.i(TAG, "DID CLICK MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.i(TAG, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
		}
		
		@Override
	    public void didFailToRecordClick(String uri, CBError.CBClickError error) {
	        Log.i(TAG, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
	    }
		
		@Override
		public boolean shouldDisplayRewardedVideo(String location){
			Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location){
			Log.i(TAG, String.format( "DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error){
			Log.i(TAG, String.format( "DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));
		}

		@Override
		public void didDismissRewardedVideo(String location){
			Log.i(TAG, String.format( "DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didCloseRewardedVideo(String location){
			Log.i(TAG, String.format( "DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didClickRewardedVideo(String location){
			Log.i(TAG, String.format( "DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward){
			Log.i(TAG, String.format( "DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null"), reward));
		}
		
		@Override
		public void didDisplayRewardedVideo(String location){
			Log.i(TAG, String.format( "DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location ));
		}		
		@Override
		public void willDisplayVideo(String location){
			Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
		}	
	};
	
	
	 /**
	  * initialize sets the game view as the content, so every overlay added later with
	  * addContentView is drawn above it. The adapter is built from this activity and handed to the
	  * game.
	  */
	 @Override
     public void onCreate (Bundle savedInstanceState)
     {
             super.onCreate (savedInstanceState);
             AndroidAppAdapter androidAppAdapter = new AndroidAppAdapter(this);
             AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration ();
             game = new FruitsSplashGame(androidAppAdapter);
             initialize (game, cfg);
             
         	
             // The rate layout is only inflated here; it is attached on first use. Its rate button
             // calls game.setRated, so this must come after the game is created.
             initRateLayout();

 			 addChartboostAds();

        	
         	addAdMob();
       
     }

	/**
	 * The bottom banner starts GONE and appears only through SHOW_BOTTOM_ADVERTISEMENT. The top
	 * banner keeps the default VISIBLE state. An exception partway leaves the later ad fields null
	 * and is swallowed, so the game keeps running; that is why the handler and lifecycle methods
	 * null-check them.
	 */
	private void addAdMob() {
		try{
        	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        	// addContentView puts views in the window's FrameLayout content parent, so FrameLayout
        	// gravity pins the banner to the bottom centre.
        	layoutParams.gravity = Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
            mAdMobBanner = new com.google.android.gms.ads.AdView(MainActivity.this);
        	mAdMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        	mAdMobBanner.setAdUnitId(ADMOB_ID);
        	mAdMobBanner.setVisibility(View.GONE);
        	mAdMobBanner.loadAd(new AdRequest.Builder().build());
        	addContentView(mAdMobBanner, layoutParams);
        	
        	FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        	layoutParams1.gravity = Gravity.TOP  | Gravity.CENTER_HORIZONTAL;
        	mAdMobBannerTop = new com.google.android.gms.ads.AdView(MainActivity.this);
        	mAdMobBannerTop.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        	mAdMobBannerTop.setAdUnitId(ADMOB_ID_TOP);
        	mAdMobBannerTop.loadAd(new AdRequest.Builder().build());
        	addContentView(mAdMobBannerTop, layoutParams1);
        	
        	mInterstitialAd = new InterstitialAd(MainActivity.this);
        	mInterstitialAd.setAdUnitId(ADMOB_INTER_ID);
        	// Starts the first background preload; mPreloadAdListener handles retries and reloads.
        	mInterstitialAd.setAdListener(mPreloadAdListener);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }catch(Exception e){
        	
        }
	}

	/**
	 * Catches both Exception and Error, so any failure in Chartboost setup leaves the game running
	 * without Chartboost.
	 */
	private void addChartboostAds() {
		try{
	            // Configure Chartboost
	            Chartboost.startWithAppId(MainActivity.this,CHARTBOOST_APPID, CHARTBOOST_APPSIGNATURE);
	            Chartboost.setDelegate(delegate);
	            Chartboost.onCreate(this);
	            // onStart runs after onCreate and reads this flag, so one Chartboost interstitial
	            // is shown when the activity first becomes visible.
	            isNeedShowChartboostInterstitial = true;
	            
        }catch(Exception e){
        	
        }catch(Error er){
        	
        }
	}
     
     
     // for back key response
	public void onBackPressed() {
		if(game != null){
			if(!Chartboost.onBackPressed())
				game.processBackPressed();
		}
	}

	// for volume key response
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	AudioManager mAudioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
    	boolean retValue = true;
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
        {
        	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        	float max_volume = mAudioManager.getStreamMaxVolume (AudioManager.STREAM_SYSTEM);
        	float volume= mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        	Gdx.app.log(logTag, "volume max = " + max_volume + "current = " + volume);
            retValue = true; 
           
        } 
        //volume down button  被按下 
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
        {
        	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        	float max_volume = mAudioManager.getStreamMaxVolume (AudioManager.STREAM_SYSTEM);
        	float volume= mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        	Gdx.app.log(logTag, "volume max = " + max_volume + "current = " + volume);
            retValue = true; 
         } 
        else
        {
        	float max_volume = mAudioManager.getStreamMaxVolume (AudioManager.STREAM_SYSTEM);
        	float volume= mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        	Gdx.app.log(logTag, "volume max = " + max_volume + "current = " + volume);
        	retValue = super.onKeyDown(keyCode, event); 
        }
		return retValue;
	}
	//admob layout
	private RelativeLayout admobLayoutA = null;
	private RelativeLayout admobLayoutB = null;
		
	  
    private void initialAdmob()
    {
            LayoutInflater inflater = (LayoutInflater)getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);

            admobLayoutA = (RelativeLayout)inflater.inflate(R.layout.admob1, null);
        addContentView(admobLayoutA, 
                        new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,  
                                        RelativeLayout.LayoutParams.MATCH_PARENT));

            admobLayoutB = (RelativeLayout)inflater.inflate(R.layout.admob2, null);
        addContentView(admobLayoutB, 
                        new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,  
                                        RelativeLayout.LayoutParams.MATCH_PARENT));

        admobLayoutB.setVisibility(RelativeLayout.GONE);
    }
    
	// message codes handled by mHandler
	private static final int SHOW_CHARTBOOST_INTERSTITIAL = 8;
	/**
	 * Codes understood by mHandler. The public methods below turn game requests into these codes.
	 */
	private static final int SHOW_BOTTOM_ADVERTISEMENT = 0;
	private static final int HIDE_BOTTOM_ADVERTISEMENT = 1;
	private static final int SHOW_TOP_ADVERTISEMENT    = 2;
	private static final int HIDE_TOP_ADVERTISEMENT    = 3;
	private static final int SHOW_TAPJOYOFFER    = 4;
	private static final int RATE_APP = 5;
	private static final int POP_RATE_APP_DIALOG = 6;
	private static final int SHOW_ADMOB_INTERSTITIAL = 7;

	/**
	 * Position 0 shows the top banner; any other value shows the bottom one. Posting to mHandler
	 * moves the visibility change onto the main thread whatever thread calls this.
	 */
	public void addAdmob(int position){
		if(position == 0){
			Gdx.app.log(logTag, "send SHOW_TOP_ADVERTISEMENT message");
			mHandler.sendEmptyMessage(SHOW_TOP_ADVERTISEMENT);
		}else{
			Gdx.app.log(logTag, "send SHOW_BOTTOM_ADVERTISEMENT message");
			mHandler.sendEmptyMessage(SHOW_BOTTOM_ADVERTISEMENT);
		}
	}
	public void removeAdmob(int position){
		if(position == 0){
			Gdx.app.log(logTag, "send HIDE_TOP_ADVERTISEMENT message");
			mHandler.sendEmptyMessage(HIDE_TOP_ADVERTISEMENT);
		}else{
			Gdx.app.log(logTag, "send HIDE_BOTTOM_ADVERTISEMENT message");
			mHandler.sendEmptyMessage(HIDE_BOTTOM_ADVERTISEMENT);
		}
	}
	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main looper and handleMessage runs on the UI thread.
	 */
	Handler mHandler = new Handler(){  

        @Override
        public void handleMessage(Message msg) {  
               // Logs every code it receives, including ones the switch ignores.
               Log.w("adadmtest-------------", "msg: " + msg.what);
               // Code 8 (SHOW_CHARTBOOST_INTERSTITIAL) and any other unlisted code fall through the
               // switch with no effect; only the log line above records them.
               switch(msg.what){
                    case SHOW_BOTTOM_ADVERTISEMENT:
                    	if(mAdMobBanner != null)
                    		mAdMobBanner.setVisibility(View.VISIBLE);
                   	break;
                case HIDE_BOTTOM_ADVERTISEMENT:
	                	if(mAdMobBanner != null)
	                		mAdMobBanner.setVisibility(View.GONE);
                    break; 
                case SHOW_TOP_ADVERTISEMENT:
                	if(mAdMobBannerTop != null)
                		mAdMobBannerTop.setVisibility(View.VISIBLE);
               	break;
             case HIDE_TOP_ADVERTISEMENT:
               	if(mAdMobBannerTop != null){            				      	    	        	
                		mAdMobBannerTop.setVisibility(View.GONE);
               	}
                   break; 
                case POP_RATE_APP_DIALOG:
                	activeRateDialogView();
                	break;
                case RATE_APP:
                	rateApp();
                	break;
                // Only logs; no offer wall is opened.
                case SHOW_TAPJOYOFFER:	
					Gdx.app.log(logTag, "showOffersWithCurrencyID");
                	break;
                case SHOW_ADMOB_INTERSTITIAL:
                	showAdMobInterstitial();
                	break;
               }   
        }    
	};
	
	/**
	 * Reached through SHOW_ADMOB_INTERSTITIAL, so it already runs on the UI thread and
	 * runOnUiThread executes at once. If nothing is cached, it swaps in mShowAdListener and
	 * requests an ad so the ad appears as soon as it loads.
	 */
	public void showAdMobInterstitial(){
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				if(mInterstitialAd.isLoaded() )
					mInterstitialAd.show();
				else{
					mInterstitialAd.setAdListener(mShowAdListener);
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
				}
			}
		});
	}
	
	public void toLeaderBoard(final int gameModel){
		Log.d(logTag, "gameModel: " + gameModel);
	   	runOnUiThread(new Runnable() {
				
			@Override
			public void run() {
				

			}
		});
	}
	private void rateApp() {
		 runOnUiThread(new Runnable() {
				
	            @Override
	            public void run() {
	                  Intent intent = new Intent(Intent.ACTION_VIEW);
	                    String url = "market://details?id=" + getPackageName(); 
	                    intent.setData(Uri.parse(url));
	                    try {
	                      startActivity(intent);
	                    } catch (Exception exception) {
	                            Toast.makeText(getBaseContext(), "Market Not Work", Toast.LENGTH_LONG).show();
	                    }

	            }
	    });
	}
	
	private void popRateDialog(){

	}

	
	/**
	 * Static, so it is shared by all instances of the activity. moreApp sets it; didCacheMoreApps
	 * and didCloseMoreApps clear it.
	 */
	static boolean isClickMoreButton = false;
	/**
	 * hasMoreApps only changes the log text; showMoreApps is called either way. Setting the flag
	 * first lets didCacheMoreApps show the list if it was not cached yet.
	 */
	public void moreApp() {
        isClickMoreButton = true;
		try{
        	String toastStr = "Loading More Apps";
			if (Chartboost.hasMoreApps("Game Screen")){
	           toastStr = "Loading More Apps From Cache";
			}
			
			Log.i(TAG, toastStr);
			Chartboost.showMoreApps("Game Screen");
		}catch(Exception e){
			
		}catch(Error er){
			
		}
    }
    
  
    //quit dialog view
    private RelativeLayout quitDialogLayout;
    private RelativeLayout rateDialogLayout;

    /**
     * Called lazily by the first activeQuitDialogView. Each button acts on ACTION_UP. Returning
     * true for ACTION_DOWN claims the gesture, which is what lets the matching ACTION_UP reach the
     * listener.
     */
    private void initQuitLayout()
    {
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            quitDialogLayout = (RelativeLayout)inflater.inflate(R.layout.quitdialog, null);
            // Solid, fully opaque background, so the game view underneath is hidden while the
            // dialog is visible.
            quitDialogLayout.setBackgroundColor(Color.argb(255, 17, 85, 178));

            View btn_quit_no= quitDialogLayout.findViewById(R.id.btn_quit_no); 
            
            btn_quit_no.setOnTouchListener(new OnTouchListener(){
                    
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                            switch(event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                    break;

                            case MotionEvent.ACTION_UP: 
                                    deactiveQuitDialogView();
                                    break;

                            default:
                                    break;
                            }
                            return true;
                    }
            });


            View btn_quit_yes= quitDialogLayout.findViewById(R.id.btn_quit_yes); 
            btn_quit_yes.setOnTouchListener(new OnTouchListener(){
                    
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                            switch(event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                    break;

                            case MotionEvent.ACTION_UP: 
                                    trueQuit();
                                    break;

                            default:
                                    break;
                            }
                            return true;
                    }
            });
            
            View btn_quit_more= quitDialogLayout.findViewById(R.id.btn_quit_moregame); 
            btn_quit_more.setOnTouchListener(new OnTouchListener(){
                    
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                            switch(event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                    break;

                            case MotionEvent.ACTION_UP: 
                                    moreApp();
                                    break;

                            default:
                                    break;
                            }
                            return true;
                    }
            });
    }

     /**
      * Runs in onCreate, so activeRateDialogView can rely on rateDialogLayout being inflated.
      */
     private void initRateLayout()
    {
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rateDialogLayout = (RelativeLayout)inflater.inflate(R.layout.ratedialog, null);
            View btn_rate= rateDialogLayout.findViewById(R.id.btn_rate); 
            btn_rate.setOnTouchListener(new OnTouchListener(){
                    
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                            switch(event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                    break;

                            case MotionEvent.ACTION_UP: 
                                	deactiveRateDialogView();
                                	rateApp();
                                	// Marks the game as rated after the store launch is tried,
                                	// even when only the failure toast appears.
                                	game.setRated();
                                    break;

                            default:
                                    break;
                            }
                            return true;
                    }
            });

            View btn_later= rateDialogLayout.findViewById(R.id.btn_later); 
            
            btn_later.setOnTouchListener(new OnTouchListener(){
                    
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                            switch(event.getAction())  {
                            case MotionEvent.ACTION_DOWN:
                                    break;

                            case MotionEvent.ACTION_UP: 
                            		deactiveRateDialogView();
                                    break;

                            default:
                                    break;
                            }
                            return true;
                    }
            });

    }
    
    /**
     * True while the matching dialog is visible. The bIsAdd flags instead record whether it has
     * been attached.
     */
    private boolean quitDialogLayoutLoaded = false;
    private boolean rateDialogLayoutLoaded = false;
    
    /**
     * Does nothing unless the quit dialog is showing. It hides the dialog and its rectangle ad,
     * then calls game.enableInput.
     */
    private void deactiveQuitDialogView() {
            if ((quitDialogLayoutLoaded) && (quitDialogLayout != null)) {
                if(mAdMobMRect != null)
                	mAdMobMRect.setVisibility(View.GONE);
                quitDialogLayout.setVisibility(RelativeLayout.GONE);
                quitDialogLayoutLoaded = false;
            	game.enableInput();
            }       
    }

    /**
     * On the first call this inflates and attaches the dialog, then creates the rectangle ad. The
     * ad is added after the dialog, so it is drawn above it, centred. Later calls only toggle
     * visibility, because the layout and ad stay attached.
     */
    private void activeQuitDialogView() {
            if (quitDialogLayout == null) {
                    initQuitLayout();
            }
            
            if(!bIsAddQuitContentView){
        		this.addContentView(quitDialogLayout,
                        new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,  
                                        RelativeLayout.LayoutParams.MATCH_PARENT));
        		
        		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            	layoutParams1.gravity = Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL;
	        	mAdMobMRect = new com.google.android.gms.ads.AdView(MainActivity.this);
	        	mAdMobMRect.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
	        	mAdMobMRect.setAdUnitId(ADMOB_ID_RECT);
	        	mAdMobMRect.setVisibility(View.GONE);
	        	mAdMobMRect.loadAd(new AdRequest.Builder().build());
	        	this.addContentView(mAdMobMRect, layoutParams1);
        		bIsAddQuitContentView =true;
        	}
            
            // The rectangle is created GONE and made visible here, so it shows each time the
            // dialog opens.
            if(mAdMobMRect != null)
            	mAdMobMRect.setVisibility(View.VISIBLE);
            
            quitDialogLayout.setVisibility(RelativeLayout.VISIBLE);
            quitDialogLayoutLoaded = true;
    }
    
    /**
     * Hides the dialog only if it is showing, then gives input back to the game through
     * game.enableInput.
     */
    private void deactiveRateDialogView() {
        if ((rateDialogLayoutLoaded) && (rateDialogLayout != null)) {
                rateDialogLayout.setVisibility(RelativeLayout.GONE);
                rateDialogLayoutLoaded = false;
        		game.enableInput();
        }       
    }

    /**
     * Attaches the rate layout on first use, shows it, and disables game input until
     * deactiveRateDialogView runs.
     */
    private void activeRateDialogView() {
        if(!bIsAddRateContentView){
        	this.addContentView(rateDialogLayout,
        			new RelativeLayout.LayoutParams(
        					RelativeLayout.LayoutParams.MATCH_PARENT,  
        					RelativeLayout.LayoutParams.MATCH_PARENT));

        	bIsAddRateContentView =true;

        }

        rateDialogLayout.setVisibility(RelativeLayout.VISIBLE);
        rateDialogLayoutLoaded = true;

		game.disableInput();
    }
    
    /**
     * finish ends the activity; the lifecycle then runs onPause, onStop and onDestroy, which
     * release the ad views and end the Chartboost and Flurry sessions.
     */
    public void trueQuit()
    {
        finish();
    }
    
    /**
     * While the quit dialog is up, a back request only reaches Chartboost and the dialog stays
     * open; its own buttons close it. Otherwise the dialog opens unless Chartboost handled the
     * press.
     */
    public void gameExit() {
		if(quitDialogLayoutLoaded)
		 {
			 Chartboost.onBackPressed();
		 }
		else if(!Chartboost.onBackPressed())
			 activeQuitDialogView();
    }
	
	public void showRate() {
		mHandler.sendEmptyMessage(RATE_APP);
	}

	public void showRateDialog() {
		mHandler.sendEmptyMessage(POP_RATE_APP_DIALOG);
	}
	
	public void showChartboostInterstitials () {
		mHandler.sendEmptyMessage(SHOW_CHARTBOOST_INTERSTITIAL);
	}

	public void showAdmobInterstitials () {
		mHandler.sendEmptyMessage(SHOW_ADMOB_INTERSTITIAL);		
	}

	/**
	 * Returns today's date as yyyy-MM-dd using the device's default time zone, always ten
	 * characters with zero-padded month and day.
	 */
	public String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");    
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	/**
	 * Pauses each ad view that exists before the superclass pause, then informs Chartboost.
	 */
	protected void onPause() {
		if(mAdMobBanner != null)
			mAdMobBanner.pause();
		if(mAdMobBannerTop != null)
			mAdMobBannerTop.pause();
		if(mAdMobMRect != null)
			mAdMobMRect.pause();
		super.onPause();
		Chartboost.onPause(this);
	}
	
	/**
	 * Mirrors onPause: the superclass and Chartboost resume first, then each ad view that exists.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		if(mAdMobBanner != null)
			mAdMobBanner.resume();
		if(mAdMobBannerTop != null)
			mAdMobBannerTop.resume();
		if(mAdMobMRect != null)
			mAdMobMRect.resume();
	}
	
	/**
	 * Runs on every start. It caches More Apps each time, but shows the interstitial only while
	 * isNeedShowChartboostInterstitial is true, which onCreate sets and this clears. A Flurry
	 * session opens here and closes in onStop.
	 */
	@Override
    protected void onStart() {
        super.onStart();
        try{
        	Chartboost.onStart(this);
        	Log.i(TAG, "Preloading More apps Ad---onStart()");
   			Chartboost.cacheMoreApps("Game Screen");
   			if(isNeedShowChartboostInterstitial){
   				Log.i(TAG, "Loading Interstitial---onStart()");
   				Chartboost.showInterstitial("Leaderboard");
   				isNeedShowChartboostInterstitial = false;
   			}
   			
            FlurryAgent.onStartSession(getApplicationContext(), FLURRY_ID);
        }catch(Exception e){
        	
        }catch(Error er){
        	
        }
    }
	@Override
    protected void onStop() {
       super.onStop();
       try{
    	   Chartboost.onStop(this);
    	   FlurryAgent.onEndSession(getApplicationContext());
       }catch(Exception e){
       	
       }catch(Error er){
       	
       }
    }
	
	/**
	 * Destroys the ad views before the superclass teardown. Chartboost errors during destroy are
	 * swallowed.
	 */
	@Override
	protected void onDestroy() {
		if(mAdMobBanner != null)
			mAdMobBanner.destroy();
		if(mAdMobBannerTop != null)
			mAdMobBannerTop.destroy();
		if(mAdMobMRect != null)
			mAdMobMRect.destroy();
		super.onDestroy();
		try{
			Chartboost.onDestroy(this);
		}catch(Exception e){
        	
        }catch(Error er){
        	
        }
	}
	
	/**
	 * Posts SHOW_TAPJOYOFFER, which mHandler only logs.
	 */
	public void getMoreHint() {
		mHandler.sendEmptyMessage(SHOW_TAPJOYOFFER);		
		
	}

}
