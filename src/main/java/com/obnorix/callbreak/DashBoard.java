/*
 * Runs the game's main menu screen as an Android activity. It sizes every widget from the screen's
 * pixel size against a 1280×720 reference, sends all taps through one debounced onClick, and opens
 * the play, store, settings, profile and help screens. It also owns Google Play Games sign-in and
 * saved-game sync: a JSON built from PreferenceManager is written to one snapshot, and a cloud
 * copy with a higher level replaces the local values. Billing setup, an Audience Network
 * interstitial, daily bonus date records and a static Handler that takes numbered messages share
 * this activity. googleApiClient, snapshotManager, mainHandler and appContext are static and set
 * in onCreate, so onCreate must run before any static save or message send.
 */
package com.obnorix.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Inventory;
import com.cleanup.util.ResourceCleaner;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.utils.BonusAnimView;
import com.utils.CardAnimView;
import com.utils.ChipAnimView;
import com.utils.CircularImageView;
import com.utils.CoinAnimView;
import com.utils.Constants;
import com.utils.DailyBonusStore;
import com.utils.GameData;
import com.utils.Logger;
import com.utils.OnClearFromRecentService;
import com.utils.PreferenceManager;
import com.utils.ProgressOverlay;
import com.utils.SnapshotManager;
import com.utils.SoundPlayer;
import com.utils.StarAnimView;
import com.utils.TypefaceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard extends Activity  implements OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    /**
     * onCreate sets this to the activity itself. The static saveSnapshot and
     * updateDataFromGooglePlay read its resources to decode the default avatar when no cover image
     * is cached yet.
     */
    @SuppressLint("StaticFieldLeak")
    static Context appContext;
    /**
     * Tag for ad and snapshot log lines. It is the simple name of the ad listener interface, not
     * of this class.
     */
    public static final String logTag = InterstitialAdListener.class.getSimpleName();

	/**
	 * Starts as a plain main-thread Handler. initHandler replaces it with one that dispatches
	 * numbered messages, onResume publishes it to gameData, and onDestroy sets it to null, so code
	 * that sends to it must check for null first.
	 */
	public static Handler mainHandler  = new Handler();
	
	/**
	 * Per-user record that snapshotManager returns for the current handle. buildSnapshotJson and
	 * loadFromGooglePlayData overwrite it on every call, so it only holds the latest lookup.
	 */
	static HashMap<String, String> userDataMap = new HashMap<String, String>();
	
	Point starAnimPoint, bonusAnimPoint;
	CoinAnimView coinAnimView;
	ChipAnimView chipAnimView;
	CardAnimView cardAnimView;
	StarAnimView starAnimView;
	BonusAnimView bonusAnimView;
	RotateAnimation spinAnimA, spinAnimB, spinAnimC;
	ResourceCleaner resourceCleaner;
	ImageView adsUnitImage;

    /**
     * Label of the app the user picked in the share dialog, recorded before the share intent
     * starts.
     */
    String shareTargetName;
	Animation fadeInAnimation;
	
	/**
	 * Raw bytes of the last snapshot read by loadFromSnapshot's background task. Only that task
	 * writes it, off the UI thread.
	 */
	private byte[] snapshotBytes;
	private Dialog chipsDialog, outOfChipsDialog, infoDialog, videoDialog,signInDialog;
	private FrameLayout mainFrame, profileFrame;
	private CircularImageView profileImage;
	private ProgressBar picLoader;
	private TextView profileName, addedChips;
	private Button chipButton;
	private LinearLayout topMenuRight;
	private ImageView helpButton, leaderboardButton, settingButton,playNormalButton, playOnTableButton, shareButton, playNowIcon, playOnTableIcon,removeAdsImage;
	
	private IabHelper billingHelper;
	/**
	 * Set when the MSG_NEED_CHIPS handler consumes a pending reward. While it is true, that
	 * handler skips its second consumeReward call.
	 */
	private boolean chipsAdded;
	
	private ProgressOverlay progressOverlay;
	/**
	 * True from onCreate until loadFromSnapshot starts a cloud load. onConnected,
	 * onConnectionFailed and checkConnectionAndLoad only start a load while it is true, and
	 * onStart only reconnects once it is false.
	 */
	private boolean loadPending;

	Bundle inAppResult = new Bundle();
	/**
	 * Store product IDs. They are lower-cased for the details query, and owning any one of them
	 * marks both the pack as purchased and ads as removed.
	 */
	String []productIds = {"callbreakpack4", "callbreakpack3", "callbreakremoveads"};

	/**
	 * Retry state for onConnectionFailed. connectionInProgress blocks a second resolution while
	 * one is active. firstConnectAttempt allows one automatic resolution on the first failure, and
	 * reconnectRequested allows another. onActivityResult clears connectionInProgress and
	 * reconnectRequested for the sign-in request code.
	 */
	private boolean connectionInProgress = false;
	private boolean firstConnectAttempt = true;
	private boolean reconnectRequested = false;
	/**
	 * Request code handed to BaseGameUtils for the sign-in resolution and matched in
	 * onActivityResult. The billing code below is matched there as well.
	 */
	private static int signInRequestCode = 6005;
	private static int billingRequestCode = 6018;
	
	/**
	 * Elapsed-realtime stamp of the last accepted tap. onClick drops taps within 1200 ms of it,
	 * and onResume can set it 500 ms in the future to lengthen that block.
	 */
	private long lastClickTime = 0;

	Timer refreshTimer;
	/**
	 * Counts seconds after a share target is chosen. startPlayTimer replaces it and onDestroy
	 * cancels it.
	 */
	Timer shareTimer;
	Animation magicBoxShakeAnim, specialAnim, shakeAnim;
	ImageView videoAdImage,playWifiImage;
	/**
	 * Ten coin views. bindViews creates them hidden, and layoutViews gives them all one shared
	 * layout params object.
	 */
	ImageView[] coinImages = new ImageView[10];
	/**
	 * Set in onCreate from bootValues at gameData.bootIndex.
	 */
	int bootValue = 0;

	public static InterstitialAd interstitialAd;


    /**
     * Created in onCreate. While it is null, buildSnapshotJson returns an empty payload, so
     * saveSnapshot uploads nothing.
     */
    public static SnapshotManager snapshotManager;

    /**
     * Games client, kept static so that static saveSnapshot can use it. onCreate builds it with
     * this activity as both the connection callback and the failure listener.
     */
    public static GoogleApiClient googleApiClient;
    /**
     * Created by initInAppService and bound by initInAppBilling. onDestroy unbinds it.
     */
    ServiceConnection inAppServiceConnection;

	TypefaceManager typefaceManager;
	SoundPlayer soundPlayer;
	/**
	 * Process-wide shared state: screen size, dates, stakes, and flags that other screens read and
	 * write.
	 */
	GameData gameData = GameData.getInstance();
	boolean resumed =false;
	/**
	 * Past daily-bonus collection dates loaded from dailyBonusStore in onCreate. Each map uses
	 * gameData's day, month, year and day-of-year keys with string values, as saveDateData writes
	 * them.
	 */
	ArrayList<HashMap<String, String>> bonusRecords = new ArrayList<HashMap<String,String>>();

    /**
     * Runs saveDateData on a background thread, so the store insert for today's bonus date does
     * not block the handler that shows the bonus dialog.
     */
    class DateSaveTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            saveDateData();
            return null;
        }
    }

	boolean rateShown = false;
	/**
	 * Indexed by gameData.bootIndex in onCreate. An index outside 0 to 3 throws there.
	 */
	int[] bootValues = {120, 240, 480, 960};
	String bootLabel = "";
	Dialog exitDialog = null;
	/**
	 * Billing service interface. It is set when the service connects and cleared when it
	 * disconnects, and queryInAppSkus calls it.
	 */
	private IInAppBillingService inAppService;
	
	Random random = new Random();

	/**
	 * Callback for the billing helper's inventory query. On a failed result it shows an error
	 * dialog. Otherwise, owning any product in productIds sets both the pack-purchased and
	 * ads-removed flags and stops. An exception inside the loop, such as from a null inventory, is
	 * caught and leaves both flags as they were.
	 */
	IabHelper.QueryInventoryListener inventoryListener = new IabHelper.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			// A null result skips this check and goes straight to the inventory loop.
			if (result != null && result.isFailure()) {
				showErrorDialog("Failed to query inventory: " + result);
				return;
			}
			try {
				for(String productId : productIds) {
					if (inventory.hasPurchase(productId)) {
						PreferenceManager.setPackPurchased(true);
						PreferenceManager.setAdsRemoved(true);
						return;
					}
				}
			} catch (Exception e) {}
		}
	};


	/**
	 * Main-thread handler created with the activity. startPlayTimer posts to it so that the
	 * counter only changes on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * One shared fade from full to half opacity, reused as tap feedback on every button and
	 * dialog.
	 */
	private AlphaAnimation clickAlpha = new AlphaAnimation(1.0f, 0.5f);
	/**
	 * Only cancelled and replaced in onDestroy.
	 */
	private Timer snapshotTimer =null;

	/**
	 * Opens the app's Play Store page through the market scheme. If no activity can handle that,
	 * the exception falls back to the web store URL for the same package.
	 */
	private void openMarketPage()
    {
        try {
            final Uri marketUri = Uri.parse("market://details?id=" + "com.obnorix.callbreak");
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);

        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.obnorix.callbreak")));
        }
    }
	
	/**
	 * Restarts the share counter. Any earlier timer is cancelled so only one ticks,
	 * gameData.shareTimerSeconds is reset to 0, and every 1000 ms (after a 1 ms delay) an
	 * increment is posted to the main thread. The timer thread never touches the counter itself,
	 * so readers on the UI thread see a consistent value.
	 */
	private void startPlayTimer()
	{
		if (shareTimer != null) {
			shareTimer.cancel();
		}
		shareTimer = new Timer();
		gameData.shareTimerSeconds=0;
		shareTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						gameData.shareTimerSeconds++;
						Logger.log("MMMMMMMMMMM>>> timer "+ gameData.shareTimerSeconds);
					}
				});
			}
		}, 1, 1000);
	}
	
	private void loadFadeAnimation()
	{
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
	}
	
	/**
	 * Reads this package's version name into gameData.appVersionName, which the feedback email
	 * subject uses, and shows it. versionText must already be bound, which is why onCreate calls
	 * this after bindViews.
	 */
	private void loadVersionName()
	{
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			gameData.appVersionName = pInfo.versionName;
			versionText.setText(""+pInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		
		}
	}
	
	/**
	 * Builds a mailto intent whose subject carries the version name from loadVersionName and lets
	 * the user pick an email app through a chooser.
	 */
	private void sendFeedbackEmail()
	{
		Intent intent2 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","support@mail.example", null));
		intent2.putExtra(Intent.EXTRA_SUBJECT,"Call Break Offline Feedback(Android V"+gameData.appVersionName + " )");
		startActivity(Intent.createChooser(intent2, "Send email..."));
	}
	
	/**
	 * Picks the stake for a quick game from the player's chip balance and starts the Playing
	 * screen, or shows the out-of-chips dialog when nothing is affordable.
	 */
	private void playNormal()
	{


		long tempBoot=0;
		long chips = PreferenceManager.getChips();
		// For each row of gameData.bootAmounts, the inner loop scans from the last entry down and
		// keeps the first amount whose triple fits in the chips. A later row with a fit overwrites
		// an earlier one. Example with rows {100, 200} and {500, 1000} and 1600 chips: row one
		// picks 200 (600 ≤ 1600); row two skips 1000 (3000) and picks 500 (1500); the stake is
		// 500.
		for (int i = 0; i < gameData.bootAmounts.length; i++)
		{
			for (int j = gameData.bootAmounts[i].length-1; j >= 0; j--) {

				// The long literal makes the multiplication long, so a large amount times three
				// cannot overflow int before the comparison.
				if(gameData.bootAmounts[i][j]*3L <=chips )
				{
					tempBoot = gameData.bootAmounts[i][j];
					bootLabel= gameData.bootTableNames[i];
					break;
				}
			}
		}
		// Fallback when no triple fits. A player who still has at least the first amount of the
		// first row plays at that amount; for example, 150 chips with a first amount of 100 gives
		// a stake of 100.
		if(tempBoot==0 && chips >=gameData.bootAmounts[0][0] )
		{
			tempBoot = gameData.bootAmounts[0][0];
			bootLabel= gameData.bootTableNames[0];
		}

		Logger.log(">>>>>>  chips = "+chips+" tempBootValue "+tempBoot);

		// Zero means even the smallest stake is out of reach.
		if(tempBoot<=0)
		{
			showOutOfChipsDialog();
		}
		else
		{
			// The stake reaches the game screen through the shared GameData singleton, not through
			// the intent.
			gameData.bootValue = tempBoot;

			Logger.log(">>>>>>  chips = "+chips+" myData.bootValue = "+gameData.bootValue);

			Intent nextscreen = new Intent(getApplicationContext(), Playing.class);
			startActivity(nextscreen);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
	}
	/**
	 * Same market-then-web fallback as openMarketPage. The rate dialog's Rate button uses it.
	 */
	private void openPlayStorePage() {
        try {
            final Uri marketUri = Uri.parse("market://details?id=" + "com.obnorix.callbreak");
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);

        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="+"com.obnorix.callbreak")));
        }
	}
	
	/**
	 * Shows a cached dialog that offers the store. The dialog is built once. A later call reuses
	 * it only while the activity is not finishing or destroyed and the dialog is not already
	 * showing, which prevents stacked copies and window errors on a dying activity. isDestroyed
	 * exists only from API 17, hence the version split. Any exception during these checks cancels
	 * the show.
	 */
	private void showOutOfChipsDialog() {
		boolean isOkToshowDialog = false;
		try {
			if (outOfChipsDialog == null) {
				outOfChipsDialog = new Dialog(this, R.style.Theme_Transparent);
				outOfChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				outOfChipsDialog.setContentView(R.layout.alert2);
				outOfChipsDialog.setCancelable(false);
				outOfChipsDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

				isOkToshowDialog = true;
			}
			else
			{
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					if(!isFinishing() && !this.isDestroyed() && !outOfChipsDialog.isShowing())
					{
						isOkToshowDialog =true;
					}
				}
				else
				{
					if(!isFinishing() && !outOfChipsDialog.isShowing())
					{
						isOkToshowDialog =true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOkToshowDialog = false;
		}
		if(!isOkToshowDialog)
		{
			return;
		}
		
		
		// Views from the shared alert2 layout. The sizes below are set again on each show, so the
		// dialog follows the current gameData screen size.
		FrameLayout rl = (FrameLayout) outOfChipsDialog.findViewById(R.id.main_frame);
		LinearLayout l = (LinearLayout) outOfChipsDialog.findViewById(R.id.main_linear);
		TextView t = (TextView) outOfChipsDialog.findViewById(R.id.title);
		ImageView line = (ImageView) outOfChipsDialog.findViewById(R.id.line);
		ImageView f = (ImageView) outOfChipsDialog.findViewById(R.id.close);
		TextView m = (TextView) outOfChipsDialog.findViewById(R.id.message);
		Button b = (Button) outOfChipsDialog.findViewById(R.id.button1);
		Button c = (Button) outOfChipsDialog.findViewById(R.id.button2);
		
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(40.0f));
		m.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		c.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));

		t.setTypeface(TypefaceManager.mainTypeface);
		m.setTypeface(TypefaceManager.mainTypeface);
		b.setTypeface(TypefaceManager.mainTypeface);
		c.setTypeface(TypefaceManager.mainTypeface);

		t.setText("Out of Chips");
		m.setText("You don't have enough chips! Buy more chips to play!");
		b.setText("Buy Chips");
		c.setText("Free Chips");
		c.setVisibility(View.VISIBLE);

		// The frame is 900/1280 of the width and 520/720 of the height: on a 1920×1080 screen it
		// is 1350×780 pixels, and on the 1280×720 reference it is 900×520.
		int rlw = ((gameData.screenWidth * 900) / 1280);
		int rlh = ((gameData.screenHeight * 520) / 720);
		
		rl.setLayoutParams(new LayoutParams(rlw, rlh, Gravity.CENTER));
		
		int lw = ((gameData.screenWidth * 650) / 1280);
		
		LayoutParams lp = (LayoutParams) l.getLayoutParams();
		lp.width = lw;
		lp.topMargin = gameData.scaleVertical(15);
		l.setLayoutParams(lp);

		int lineW = ((gameData.screenWidth * 543) / 1280);
		// The divider keeps its 543:30 image aspect. At 1280 wide it is 543×30; at 1920 it becomes
		// 814×44 after integer division.
		int lineH = ((lineW * 30) / 543);
		LinearLayout.LayoutParams linePara = new LinearLayout.LayoutParams(
				lineW, lineH);
		linePara.bottomMargin = 15;
		linePara.topMargin = 15;
		line.setLayoutParams(linePara);

		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int mm = ((gameData.screenHeight * 15) / 720);
		mp.topMargin = mm;
		mp.bottomMargin = mm;
		m.setLayoutParams(mp);

		// Buttons keep a 207:97 aspect. The gap above them is one fifth of their height, and the
		// second button sits one tenth of a button width to the right of the first.
		int bW = ((gameData.screenWidth * 207) / 1280);
		int bH = ((bW * 97) / 207);
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(bW, bH);
		int bM = bH / 5;
		bp.topMargin = bM;
		b.setLayoutParams(bp);

		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(bW, bH);
		cp.topMargin = bM;
		cp.leftMargin = bW / 10;
		c.setLayoutParams(cp);

		int fw = ((gameData.screenWidth * 84) / 1280);	
		// The close icon is sized 84:83 and pinned to the top-right corner, 10/720 of the height
		// down.
		int fh = ((fw * 83) / 84);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(fw, fh, Gravity.RIGHT | Gravity.TOP);
		fp.topMargin = gameData.screenHeight * 10 / 720 ;
		f.setLayoutParams(fp);

		LinearLayout lb = (LinearLayout) outOfChipsDialog.findViewById(R.id.buttonsLinear);
		LinearLayout.LayoutParams lbp = (LinearLayout.LayoutParams) lb.getLayoutParams();
		lbp.topMargin = gameData.scaleVertical(30);
		
		f.setVisibility(View.VISIBLE);
		
		c.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
			}
		});
		
		// Buy Chips dismisses the dialog before opening Store. A dismiss failure is logged and
		// does not stop the navigation.
		b.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				try {
					PreferenceManager.dismissDialog(outOfChipsDialog);
				} catch (Exception e) {
					e.printStackTrace();
				}

				soundPlayer.playClick();
				Intent nextscreen = new Intent(getApplicationContext(), Store.class);
				startActivity(nextscreen);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			}
		});
		
		f.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					PreferenceManager.dismissDialog(outOfChipsDialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		PreferenceManager.showDialog(outOfChipsDialog);
		Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
	}
	
	/**
	 * Confirms leaving the app. It uses the same cached-dialog guard as the out-of-chips dialog
	 * and the alert2 layout, with Yes and No buttons. The back button opens it.
	 */
	private void showExitDialog()
	{
		boolean isOkToshowDialog = false;
		try {
			if (exitDialog == null) {
				exitDialog = new Dialog(this, R.style.Theme_Transparent);
				exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				exitDialog.setContentView(R.layout.alert2);
				exitDialog.setCancelable(false);
				exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				isOkToshowDialog = true;
			}
			else
			{
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					if(!isFinishing() && !this.isDestroyed() && !exitDialog.isShowing())
					{
						isOkToshowDialog =true;
					}
				}
				else
				{
					if(!isFinishing() && !exitDialog.isShowing())
					{
						isOkToshowDialog =true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOkToshowDialog = false;
		}
		if(!isOkToshowDialog)
		{
			return;
		}
		
		FrameLayout rl = (FrameLayout) exitDialog.findViewById(R.id.main_frame);
		LinearLayout l = (LinearLayout) exitDialog.findViewById(R.id.main_linear);
		TextView t = (TextView) exitDialog.findViewById(R.id.title);
		ImageView line = (ImageView) exitDialog.findViewById(R.id.line);
		TextView m = (TextView) exitDialog.findViewById(R.id.message);
		Button b = (Button) exitDialog.findViewById(R.id.button1);
		Button c = (Button) exitDialog.findViewById(R.id.button2);
		
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(40.0f));
		m.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		c.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));

		t.setTypeface(TypefaceManager.mainTypeface);
		m.setTypeface(TypefaceManager.mainTypeface);
		b.setTypeface(TypefaceManager.mainTypeface);
		c.setTypeface(TypefaceManager.mainTypeface);

		t.setText("Confirm Exit");
		c.setVisibility(View.VISIBLE);
		m.setText("Are you sure you want to quit this great game?");
		b.setText("Yes");
		c.setText("No");

		int rlw = ((gameData.screenWidth * 900) / 1280);
		int rlh = ((gameData.screenHeight * 520) / 720);
		
		rl.setLayoutParams(new LayoutParams(rlw, rlh, Gravity.CENTER));
		
		int lw = ((gameData.screenWidth * 650) / 1280);
		
		LayoutParams lp = (LayoutParams) l.getLayoutParams();
		lp.width = lw;
		lp.topMargin = gameData.scaleVertical(15);
		l.setLayoutParams(lp);

		int lineW = ((gameData.screenWidth * 543) / 1280);
		int lineH = ((lineW * 30) / 543);
		LinearLayout.LayoutParams linePara = new LinearLayout.LayoutParams(
				lineW, lineH);
		linePara.bottomMargin = 15;
		linePara.topMargin = 15;
		line.setLayoutParams(linePara);

		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int mm = ((gameData.screenHeight * 15) / 720);
		mp.topMargin = mm;
		mp.bottomMargin = mm;
		m.setLayoutParams(mp);

		// The exit buttons use the smaller 177:77 size instead of 207:97, for example 177×77 on
		// the reference screen.
		int bW = ((gameData.screenWidth * 177) / 1280);
		int bH = ((bW * 77) / 177);
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(bW, bH);
		int bM = bH / 5;
		bp.topMargin = bM;
		b.setLayoutParams(bp);

		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(bW, bH);
		cp.topMargin = bM;
		cp.leftMargin = bW / 10;
		c.setLayoutParams(cp);

		LinearLayout lb = (LinearLayout) exitDialog.findViewById(R.id.buttonsLinear);
		LinearLayout.LayoutParams lbp = (LinearLayout.LayoutParams) lb.getLayoutParams();
		lbp.topMargin = gameData.scaleVertical(30);
		
	
		
		// Yes clears the app-running flag, finishes with the exit transition, then kills the
		// process and exits the VM. The flag is cleared here because onDestroy, which also clears
		// it, may not get to run before the process ends.
		b.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				v.startAnimation(clickAlpha);
				soundPlayer.playClick();
				PreferenceManager.dismissDialog(exitDialog);
				PreferenceManager.setAppRunning(false);
				Logger.log("_isAppisRunning : Class : "+getClass().getName()+" : onclick() "+PreferenceManager.isAppRunning());
				PreferenceManager.setAppRunning(false);
				Logger.log("_isAppisRunning : Class : "+getClass().getName()+" : arg1 = 1 : "+PreferenceManager.isAppRunning());

				DashBoard.this.finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		
		// No only closes the dialog and keeps the dashboard as it was.
		c.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(clickAlpha);
				soundPlayer.playClick();
				PreferenceManager.dismissDialog(exitDialog);
			}
		});
		
		PreferenceManager.showDialog(exitDialog);
	}

	/**
	 * Builds a color filter that keeps each channel and adds satValue to red, green and blue while
	 * leaving alpha unchanged, so positive values brighten. onCreate passes 20 for the two play
	 * buttons. Example: a pixel of (100, 150, 200) becomes (120, 170, 220); results above 255 are
	 * clamped by the color matrix.
	 */
	public static ColorMatrixColorFilter createColorFilter(int satValue){
		ColorMatrix cm = new ColorMatrix(new float[] {
				1.0f,0.0f,0.0f,0.0f, satValue,
				0.0f,1.0f,0.0f,0.0f, satValue,
				0.0f,0.0f,1.0f,0.0f, satValue,
				0.0f,0.0f,0.0f,1.0f, 0.0f });
		ColorMatrix cm1= new ColorMatrix();
		cm1.set(cm);
		return new ColorMatrixColorFilter(cm1);
	}
	
	/**
	 * Returns a usable snapshot from an open result. OK and contents-unavailable results return
	 * their snapshot as is. On a conflict, both versions' contents are parsed as JSON and compared
	 * by KEY_LEVEL; the chosen one is sent to Play Games with a blocking await, and the new result
	 * goes back through this method so a fresh conflict is settled the same way. Read, parse or
	 * API failures return null, as does any other status code. Because it blocks, callers run it
	 * on background threads.
	 */
	static Snapshot resolveSnapshotConflict(Snapshots.OpenSnapshotResult result, int attempts) {
        Snapshot resolvedSnapshot = null;
        int status = result.getStatus().getStatusCode();
        if (status == GamesStatusCodes.STATUS_OK) {
            resolvedSnapshot = result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            resolvedSnapshot = result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            // There was a conflict. Try resolving it.
            try {
                Snapshot snapshot = result.getSnapshot();
                Snapshot conflictSnapshot = result.getConflictingSnapshot();
                // Resolve between conflicts by selecting the highest level.
				byte[] b1 = snapshot.getSnapshotContents().readFully();
				String u1 = new String(b1);
				byte[] b2 = conflictSnapshot.getSnapshotContents().readFully();
				String u2 = new String(b2);

				JSONObject json1 = new JSONObject(u1);
				JSONObject json2 = new JSONObject(u2);

                // Ties go to the conflicting copy. Example: levels 4 and 4 pick the conflicting
                // snapshot; a local 6 against a conflicting 4 keeps the local snapshot.
                if (json1.getInt(Constants.KEY_LEVEL) <= json2.getInt(Constants.KEY_LEVEL)) {
                    resolvedSnapshot = conflictSnapshot;
                } else {
                    resolvedSnapshot = snapshot;
                }

				// Blocks until the server answers the resolution. Each pass through this method
				// increases attempts by one.
				result = Games.Snapshots.resolveConflict(
						googleApiClient, result.getConflictId(), resolvedSnapshot)
						.await();

                return resolveSnapshotConflict(result, attempts + 1);
            } catch (IOException e) {
                e.printStackTrace();
                resolvedSnapshot = null;
            } catch (JSONException e) {
                e.printStackTrace();
                resolvedSnapshot = null;
            } catch (Exception e) {
				e.printStackTrace();
				resolvedSnapshot = null;
			}
        }
        return resolvedSnapshot;
    }

    /**
     * Turns the local profile (name, chips, level, points, count, extra) from PreferenceManager
     * into the JSON string stored in the saved game. It returns an empty string when
     * snapshotManager has not been created or a put fails, and saveSnapshot reads that as nothing
     * to save. It also refreshes userDataMap for the current user handle.
     */
    private static String buildSnapshotJson() {
        JSONObject json = new JSONObject();
        userDataMap = new HashMap<>();
        String jsonString = "";
        if (snapshotManager != null) {
            userDataMap = snapshotManager.getUser(PreferenceManager.getUserHandle());
            try {
                json.put(Constants.KEY_USER_NAME, PreferenceManager.getUserName());
                json.put(Constants.KEY_CHIPS, PreferenceManager.getChips());
                json.put(Constants.KEY_LEVEL, PreferenceManager.getLevel());
                json.put(Constants.KEY_POINTS, PreferenceManager.getPoints());
                json.put(Constants.KEY_COUNT, PreferenceManager.getCount());
                json.put(Constants.KEY_EXTRA, PreferenceManager.getExtra());

                jsonString = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

    /**
     * Every save and load uses this one fixed name, so each Play Games account has a single cloud
     * slot for this game.
     */
    private static String snapshotName() {
        return "CallBreak" + "-" + String.valueOf(0);
    }

    /**
     * Cached cover bitmap for the saved game. refreshChipsAndPhoto and onResume set it, and
     * saveSnapshot decodes the default avatar if it is still null.
     */
    static Bitmap coverImage;

    /**
     * Uploads the local profile to the Play Games saved game when the client is connected and
     * there is data. The JSON is built on the calling thread. A background task then opens the
     * snapshot, creating it if missing, resolves any conflict, writes the bytes, and commits them
     * with the cover image and a name-plus-description text. Errors are logged inside the task and
     * never reach the caller.
     */
    public static void saveSnapshot() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            final String name = snapshotName();
            // An empty string means snapshotManager is missing or the JSON could not be built, so
            // nothing is uploaded.
            if (!buildSnapshotJson().equals("")) {

                final byte[] data = buildSnapshotJson().getBytes();
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        try {
                            // Checked again on the background thread, because the client can
                            // disconnect between scheduling this task and running it; in that case
                            // the task returns without saving.
                            if (googleApiClient == null || !googleApiClient.isConnected()) {
                                if (googleApiClient == null) {
                                    Log.e(logTag, "KKKKKKKK>>> GoogleClient Null...");
                                }
                                return true;
                            }
                            // Blocking open with create-if-missing set, which is why it runs in
                            // doInBackground.
                            Snapshots.OpenSnapshotResult snapshot_result = Games.Snapshots.open(googleApiClient, name, true).await();
                            Snapshot snapshot1 = null;
                            try {
                                if (snapshot_result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                                    snapshot1 = resolveSnapshotConflict(snapshot_result, 0);
                                } else {
                                    snapshot1 = snapshot_result.getSnapshot();
                                }
                                // If conflict resolution returns null, the result's own snapshot
                                // is still used so that the local data gets written.
                                if (snapshot1 == null) {
                                    snapshot1 = snapshot_result.getSnapshot();
                                }
                                if (snapshot1 != null) {
                                    try {
                                        snapshot1.getSnapshotContents().writeBytes(data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.w(logTag, "KKKKKKKKKKKK EXCEPTION >>>>>>>>>>");
                                    }
                                    try {

                                        // appContext is set in onCreate before the client first
                                        // connects, and a save only runs while connected.
                                        if (coverImage == null) {
                                            coverImage = BitmapFactory.decodeResource(appContext.getResources(), PreferenceManager.getDefaultAvatar());
                                        }
                                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                                .setCoverImage(coverImage)
                                                .setDescription(PreferenceManager.getUserName() + " : " + PreferenceManager.getDescriptionText())
                                                .build();
                                        Snapshots.CommitSnapshotResult out = Games.Snapshots.commitAndClose(googleApiClient, snapshot1, metadataChange).await();
                                        // A commit that reports failure returns false. Thrown
                                        // errors are logged and fall through to the final true.
                                        if (!out.getStatus().isSuccess()) {
                                            Log.w(logTag, "KKKKKKKK>>> Failed to commit Snapshot.");
                                            return false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }.execute();
            }
        }
    }
	
	/**
	 * Adds chips to the stored balance, pushes the new total to the cloud save, then shows a
	 * reward dialog on the UI thread, so callers need not be on it. Example: 1200 stored plus 500
	 * gives 1700, and the dialog reads "500 Chips Added".
	 */
	private void addChips(final long chips)
	{
		PreferenceManager.setChips(PreferenceManager.getChips() + chips);
		saveSnapshot();
		runOnUiThread(new Runnable() {
		    public void run() {
		    	showAlertDialog(false, chips +" Chips Added", "Reward");
		    }
		});
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 to temp_photo.jpg in the root of external storage
	 * and records that path as the profile picture. The old file is deleted first. If writing
	 * fails, the file is deleted and the path cleared, so the stored path only names a file that
	 * was written without error.
	 */
	public static void saveCoverImage(Bitmap bitmap)
	{
		deleteTempPhoto();
		PreferenceManager.setPicPath("");
		File dir = Environment.getExternalStorageDirectory();
		File myDir = new File(dir.getAbsoluteFile(), "");
		myDir.mkdir();
		final File myFile = new File(myDir.getAbsoluteFile(), "temp_photo.jpg");
		PreferenceManager.setPicPath(myFile.getPath());
		try (FileOutputStream output = new FileOutputStream(myFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			deleteTempPhoto();
			PreferenceManager.setPicPath("");
			Logger.logVerbose("KKKKKKKK >>> saveToSdCard >>> Exception >>> ");
		}
	}


	/**
	 * Asks the bound billing service, at API version 3, for details of the given in-app SKUs,
	 * running on the UI thread. A response code of 0 means success, and each DETAILS_LIST entry is
	 * a JSON string with price and productId fields. inAppService must already be bound, which is
	 * why this is only called from onServiceConnected.
	 */
	private void queryInAppSkus(final Bundle products) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
                try {
	                inAppResult = inAppService.getSkuDetails(3, getPackageName(), "inapp", products);
	                int response = inAppResult.getInt("RESPONSE_CODE");
	                if (response == 0) {
		                ArrayList<String> responseList = inAppResult.getStringArrayList("DETAILS_LIST");
		                for (int i = 0; i < responseList.size(); i++) {
			                JSONObject object = new JSONObject(responseList.get(i).toString());
			                object.getString("price");
			                String sku = object.getString("productId");
			                for (int j = 0; j < productIds.length; j++) {
				                if (sku.equalsIgnoreCase(productIds[j])) {
					                break;
				                }
			                }
		                }
	                }
                } catch (Exception e) {
	                e.printStackTrace();
                }
            }
		});
	}
	
	/**
	 * Decides whether cloud data should replace local data. When the cloud JSON's level is greater
	 * than the level snapshotManager holds for this user, updateDataFromGooglePlay applies the
	 * cloud data on the UI thread. Otherwise, or when the cloud JSON has no level, the local state
	 * is saved back to the cloud and the overlay is hidden. Example: local level 3 and cloud level
	 * 5 loads the cloud copy; equal levels keep the local copy and upload it again.
	 */
	private void loadFromGooglePlayData(final String json, final Bitmap coverBitmap)
	{
		try {
			JSONObject object = new JSONObject(json);
			Logger.logVerbose("KKKKKKKKK>>> Google Play Service >>> LoadDataFromGooglePlayGames >>>  userobj: "+ object);
			if (object.has(Constants.KEY_LEVEL)) {
				userDataMap = snapshotManager.getUser(PreferenceManager.getUserHandle());
				// A missing local level counts as 0, so any positive cloud level wins on the first
				// sync of a fresh install.
				long oldLevel = (userDataMap.get(Constants.KEY_LEVEL) == null) ? 0 : Integer.valueOf(userDataMap.get(Constants.KEY_LEVEL));
				long cloudLevel = object.getLong(Constants.KEY_LEVEL);
				if (cloudLevel > oldLevel) {
					runOnUiThread(new Runnable() {
					    public void run() {
					    	updateDataFromGooglePlay(json, coverBitmap);
					    }
					});
					return;
				}
				else
				{
					saveSnapshot();
				}
			} else {
				saveSnapshot();
			}
			hideLoading();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cached alert2 dialog with a caller-chosen title, message and first-button label, plus a
	 * fixed Buy Chips button. It uses the same reuse guard as the other cached dialogs. When
	 * gameData.outOfChips is set, Buy Chips is hidden, and the first button, after dismissing,
	 * clears the flag and posts MSG_NEED_CHIPS to mainHandler. Because the flag is then false,
	 * that handler shows the video offer instead of this dialog again.
	 */
	private void showChipsDialog(String t, String s, String b1) {
		boolean isOkToshowDialog = false;
		try{
			if (chipsDialog == null) {
				chipsDialog = new Dialog(this, R.style.Theme_Transparent);
				chipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				chipsDialog.setContentView(R.layout.alert2);
				chipsDialog.setCancelable(false);
				chipsDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				isOkToshowDialog = true;
			}
			else
			{
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					if(!isFinishing() && !this.isDestroyed() && !chipsDialog.isShowing())
					{
						isOkToshowDialog =true;
					}
				}
				else
				{
					if(!isFinishing() && !chipsDialog.isShowing())
					{
						isOkToshowDialog =true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOkToshowDialog = false;
		}
		if(!isOkToshowDialog)
		{
			return;
		}
		
		// Same alert2 views as the other dialogs, looked up again on each show because the cached
		// dialog keeps its content view.
		FrameLayout rl = (FrameLayout) chipsDialog.findViewById(R.id.main_frame);
		LinearLayout l = (LinearLayout) chipsDialog.findViewById(R.id.main_linear);
		TextView title = (TextView) chipsDialog.findViewById(R.id.title);
		ImageView line = (ImageView) chipsDialog.findViewById(R.id.line);
		TextView message = (TextView) chipsDialog.findViewById(R.id.message);
		Button b1Bt = (Button) chipsDialog.findViewById(R.id.button1);
		Button b2Bt = (Button) chipsDialog.findViewById(R.id.button2);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(40.0f));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		b1Bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		b2Bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));

		title.setTypeface(TypefaceManager.mainTypeface);
		message.setTypeface(TypefaceManager.mainTypeface);
		b1Bt.setTypeface(TypefaceManager.mainTypeface);
		b2Bt.setTypeface(TypefaceManager.mainTypeface);


		title.setText(""+t);
		message.setText(""+s);
		b1Bt.setText(""+ b1);
		b2Bt.setText("Buy Chips");		
		b2Bt.setVisibility(View.VISIBLE);

		int rlw = ((gameData.screenWidth * 900) / 1280);
		int rlh = ((gameData.screenHeight * 520) / 720);
		
		rl.setLayoutParams(new LayoutParams(rlw, rlh, Gravity.CENTER));
		
		int lw = ((gameData.screenWidth * 650) / 1280);
		
		LayoutParams lp = (LayoutParams) l.getLayoutParams();
		lp.width = lw;
		lp.topMargin = gameData.scaleVertical(15);
		l.setLayoutParams(lp);

		int lineW = ((gameData.screenWidth * 543) / 1280);
		int lineH = ((lineW * 30) / 543);
		LinearLayout.LayoutParams linePara = new LinearLayout.LayoutParams(lineW, lineH);
		// Here the divider's margins equal its own height, not the fixed 15 pixels the other
		// dialogs use.
		linePara.bottomMargin = lineH;
		linePara.topMargin = lineH;
		line.setLayoutParams(linePara);

		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int mm = ((gameData.screenHeight * 15) / 720);
		mp.topMargin = mm;
		mp.bottomMargin = mm;
		message.setLayoutParams(mp);

		int bW = ((gameData.screenWidth * 207) / 1280);
		int bH = ((bW * 97) / 207);
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(bW, bH);
		int bM = bH / 5;
		bp.topMargin = bM;
		b1Bt.setLayoutParams(bp);
		
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(bW, bH);
		cp.topMargin = bM;
		cp.leftMargin = bW / 10;
		b2Bt.setLayoutParams(cp);
		

		LinearLayout lb = (LinearLayout) chipsDialog.findViewById(R.id.buttonsLinear);
		LinearLayout.LayoutParams lbp = (LinearLayout.LayoutParams) lb.getLayoutParams();
		lbp.topMargin = gameData.scaleVertical(30);

		if(gameData.outOfChips)
		{
			b2Bt.setVisibility(View.GONE);
		}

		b1Bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
				PreferenceManager.dismissDialog(chipsDialog);

				if(gameData.outOfChips)
				{
					gameData.outOfChips = false;
					Message msg = new Message();
					msg.what = Constants.MSG_NEED_CHIPS;
					// mainHandler is null after onDestroy, in which case the message is simply not
					// sent.
					if (DashBoard.mainHandler != null) {
						DashBoard.mainHandler.sendMessage(msg);
					}
				}
			}
		});

		// Buy Chips dismisses the dialog first and then opens Store with the usual slide-in
		// transition.
		b2Bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PreferenceManager.dismissDialog(chipsDialog);
				soundPlayer.playClick();
				
				Intent nextscreen = new Intent(getApplicationContext(), Store.class);
				startActivity(nextscreen);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			}
		});
		
		
		PreferenceManager.showDialog(chipsDialog);
	}

	/**
	 * Builds a new alert2 dialog on every call instead of caching one, so several can be open at
	 * once. Its behavior depends on the title string: "Rate our App" turns the buttons into Rate
	 * and Feedback, and the daily bonus title makes OK refresh the daily bonus. isCancel shows the
	 * second button and the close icon; without it only OK remains. The third button is always
	 * hidden.
	 */
	private void showAlertDialog(boolean isCancel,String msg, final String title) {

		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert2);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		FrameLayout rl = (FrameLayout) dialog.findViewById(R.id.main_frame);
		LinearLayout l = (LinearLayout) dialog.findViewById(R.id.main_linear);
		TextView t = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView m = (TextView) dialog.findViewById(R.id.message);
		Button b = (Button) dialog.findViewById(R.id.button1);
		Button c = (Button) dialog.findViewById(R.id.button2);
		Button d = (Button) dialog.findViewById(R.id.button11);
		ImageView f = (ImageView) dialog.findViewById(R.id.close);

		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(40.0f));
		m.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		c.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		d.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));

		t.setTypeface(TypefaceManager.mainTypeface);
		m.setTypeface(TypefaceManager.mainTypeface);
		b.setTypeface(TypefaceManager.mainTypeface);
		c.setTypeface(TypefaceManager.mainTypeface);
		d.setTypeface(TypefaceManager.mainTypeface);

		d.setVisibility(View.GONE);
		
		
		t.setText(""+title);
		m.setText(""+msg);

		b.setText("OK");
		c.setText("Buy Chips");

		int rlw = ((gameData.screenWidth * 900) / 1280);
		int rlh = ((gameData.screenHeight * 520) / 720);
		
		rl.setLayoutParams(new LayoutParams(rlw, rlh, Gravity.CENTER));
		
		int lw = ((gameData.screenWidth * 650) / 1280);
		
		LayoutParams lp = (LayoutParams) l.getLayoutParams();
		lp.width = lw;
		lp.topMargin = gameData.scaleVertical(15);
		l.setLayoutParams(lp);
		
		int fw = ((gameData.screenWidth * 84) / 1280);	
		int fh = ((fw * 83) / 84);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(fw, fh, Gravity.RIGHT | Gravity.TOP);
		// The close icon sits 40/720 of the height down here, lower than the 10/720 used in the
		// out-of-chips dialog.
		fp.topMargin = gameData.screenHeight * 40 / 720 ;
		f.setLayoutParams(fp);
		
		int lineW = ((gameData.screenWidth * 400) / 1280);
		// A thin 400:4 divider, for example 400×4 on the reference screen, instead of the 543:30
		// image the other dialogs use.
		int lineH = ((lineW * 4) / 400);
		LinearLayout.LayoutParams linePara = new LinearLayout.LayoutParams(lineW, lineH);
		linePara.bottomMargin = 15;
		linePara.topMargin = 15;
		line.setLayoutParams(linePara);

		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int mm = ((gameData.screenHeight * 15) / 720);
		// Side margins of 30/720 of the height keep long messages off the frame edges.
		mp.leftMargin = gameData.screenHeight * 30 / 720;
		mp.rightMargin = gameData.screenHeight * 30 / 720;
		mp.topMargin = mm;
		mp.bottomMargin = mm;
		m.setLayoutParams(mp);

		int bW = ((gameData.screenWidth * 177) / 1280);
		int bH = ((bW * 77) / 177);
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(bW, bH);
		int bM = bH / 5;
		bp.topMargin = bM;
		b.setLayoutParams(bp);
		
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(bW, bH);
		int m5 = bW / 10;
		cp.topMargin = bM;
		cp.leftMargin = m5;
		c.setLayoutParams(cp);
		
		LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(bW, bH);
		dp.topMargin = bM;
		dp.leftMargin = m5;
		d.setLayoutParams(dp);
		
		LinearLayout lb = (LinearLayout) dialog.findViewById(R.id.buttonsLinear);
		LinearLayout.LayoutParams lbp = (LinearLayout.LayoutParams) lb.getLayoutParams();
		lbp.topMargin = gameData.scaleVertical(30);
		
		
		if (isCancel) {			// show Cancel Button
			c.setVisibility(View.VISIBLE);
			c.setText("Not Now");
			f.setVisibility(View.VISIBLE);
		} else {
			c.setVisibility(View.GONE);
		}
		// The title doubles as the mode switch, so changing the title text in checkRateDialog must
		// be matched here and in both click handlers.
		if (title.equals("Rate our App")) {
			c.setText("Feedback");
			b.setText("Rate");
			d.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(26.0f));
			c.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(26.0f));
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(26.0f));
		}

		b.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v1) {
				soundPlayer.playClick();
				v1.startAnimation(clickAlpha);
				dialog.dismiss();

				// Rating needs a connection. With one, the rated flag is set before the store
				// opens, so checkRateDialog stops prompting. Without one, a no-internet alert
				// replaces the prompt and the flag stays unset.
				if (title.equals("Rate our App")) {
					Logger.log(">>>>>>>   t....else ="+ title);
					if (isNetworkConnected()) {
                        PreferenceManager.setRated(true);
						openPlayStorePage();
					} else {

						showAlertDialog(false,
								getString(R.string.No_internet_msg),
								getString(R.string.No_internet_title));
					}
				} else if(title.equalsIgnoreCase(getString(R.string.daily_bonus_title))) {
					PreferenceManager.refreshDailyBonus();
				}
			}
		});
		c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				v1.startAnimation(clickAlpha);
				dialog.dismiss();
				soundPlayer.playClick();
				
				// In rate mode the second button sends feedback by email; in every other mode it
				// only closes the dialog.
				if (title.equals("Rate our App")) {
					Logger.log(">>>>>>>   t....else ="+ title);
					sendFeedbackEmail();
				}
			}
		});
		f.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v1) {
				dialog.dismiss();
				soundPlayer.playClick();
				v1.startAnimation(clickAlpha);
			}
		});


		// Not shown while the activity is finishing, so no window is attached to an activity on
		// its way out.
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Scales a length given for a 720-pixel-tall reference to the real height. For example, 70 on
	 * a 1080-tall screen gives 105.
	 */
	private int scaleHeight(int original)
	{
		return (original*gameData.screenHeight)/720;
	}
	
	/**
	 * Scales a length given for a 1280-pixel-wide reference to the real width. For example, 30 on
	 * a 1920-wide screen gives 45.
	 */
	private int scaleWidth(int original)
	{
		int ret;
		ret=(original*gameData.screenWidth)/1280;
		return ret;
	}

	Point coinAnimPoint, chipAnimPoint, cardAnimPoint;
	/**
	 * onDestroy sets this just before releaseViewMemory. The recursion stops descending once 8000
	 * ms have passed since then.
	 */
	private long releaseStartTime;
	
	/**
	 * Walks the view tree from the last child to the first, recursing into groups, and clears each
	 * leaf's image and background, dropping its references to drawables after destroy. The whole
	 * walk shares one 8-second budget measured from releaseStartTime; a call made after that
	 * returns at once. An exception on one view is logged and the walk moves on.
	 */
	public void releaseViewMemory(ViewGroup viewGrp)
	{
		long now = SystemClock.elapsedRealtime();
		if(now - releaseStartTime > 8000)
		{
			Logger.log("_RELEASING_MEMORY : returning");
			return;
		}

		if (viewGrp == null)
			return;
		for (int z = viewGrp.getChildCount()-1; z >=0; z--) {
			View child = viewGrp.getChildAt(z);
			if (child instanceof ViewGroup) {
				releaseViewMemory((ViewGroup) child);
			} else {
				if (child != null) {

					try {
						if (child instanceof ImageView) {
							try {
								((ImageView) child).setImageResource(0);
								((ImageView) child).setImageBitmap(null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						child.setBackgroundResource(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Adds the "Error: " prefix and shows the message in the plain system alert. Billing setup and
	 * inventory failures end up here.
	 */
	void showErrorDialog(String message) {
		showMessageDialog("Error: " + message);
	}
	/**
	 * Stock AlertDialog with one OK button that dismisses it. It is not shown while the activity
	 * is finishing.
	 */
	void showMessageDialog(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		if (!isFinishing()) {
			bld.create().show();
		}
	}

	/**
	 * Clears the stored picture path and deletes temp_photo.jpg from the root of external storage
	 * if it exists. saveCoverImage calls it first so the new file replaces the old one.
	 */
	public static void deleteTempPhoto() {
		PreferenceManager.setPicPath("");
		File dir = Environment.getExternalStorageDirectory();
		File myDir = new File(dir.getAbsoluteFile(), "");
		myDir.mkdir();
		File file = new File(myDir.getAbsoluteFile(), "temp_photo.jpg");
		if (file.exists()) {
			Logger.logVerbose("KKKKKKKK >>> DeleteFromSdCard >>> " + file.exists());
			file.delete();
		} else {
			Logger.logVerbose("KKKKKKKK >>> DeleteFromSdCard >>> " + file.exists());
		}
	}

	/**
	 * Applies a cloud save to local state. Each field present in the JSON overwrites its
	 * PreferenceManager value. Count, points and level are also written to snapshotManager for the
	 * current user handle, so the next comparison in loadFromGooglePlayData sees them. It then
	 * stores the cover image, or the default avatar when none was downloaded, as the profile
	 * picture, refreshes the chip label and photo, and saves back to the cloud.
	 */
	private void updateDataFromGooglePlay(final String json, final Bitmap coverImage)
	{
		try {
			JSONObject object = new JSONObject(json);
			Logger.logVerbose("KKKKKKKKK>>> Google Play Service >>> updatedataFromGooglrPlay >>>  userobj: "+object);
			if (object.has(Constants.KEY_USER_NAME)) {
				PreferenceManager.setUserName(object.getString(Constants.KEY_USER_NAME));
			}
			if (object.has(Constants.KEY_CHIPS)) {
				PreferenceManager.setChips(object.getLong(Constants.KEY_CHIPS));
			}
			if (object.has(Constants.KEY_COUNT)) {
				// Count is stored as int, so the long read from JSON is narrowed.
				snapshotManager.updateCount(PreferenceManager.getUserHandle(), (int) object.getLong(Constants.KEY_COUNT));
				PreferenceManager.setCount((int) object.getLong(Constants.KEY_COUNT));
			}
			if (object.has(Constants.KEY_POINTS)) {
				snapshotManager.updatePoints(PreferenceManager.getUserHandle(), object.getLong(Constants.KEY_POINTS));
				PreferenceManager.setPoints(object.getLong(Constants.KEY_POINTS));
			}
			if (object.has(Constants.KEY_LEVEL)) {
				snapshotManager.updateLevel(PreferenceManager.getUserHandle(), object.getLong(Constants.KEY_LEVEL));
				PreferenceManager.setLevel(object.getLong(Constants.KEY_LEVEL));
			}

			Bitmap bmpCoverImage = null;
			if(coverImage == null)
			{
				bmpCoverImage = BitmapFactory.decodeResource(appContext.getResources(), PreferenceManager.getDefaultAvatar());
			} else {
				bmpCoverImage = coverImage;
			}

			PreferenceManager.setLevel(object.getLong(Constants.KEY_LEVEL));
			// Saving the image sets a new picture path, which refreshChipsAndPhoto then reads to
			// update the profile image and the cover bitmap for the upload that follows.
			saveCoverImage(bmpCoverImage);
			refreshChipsAndPhoto();
			saveSnapshot();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cached alert2 dialog with one button whose label the caller chooses. It shows
	 * server-provided messages and uses the same reuse guard as the other cached dialogs. The
	 * button only dismisses it.
	 */
	private void showInfoDialog(String t, String s, String b1) {
		boolean isOkToshowDialog = false;
		try{
			if (infoDialog == null) {
				infoDialog = new Dialog(this, R.style.Theme_Transparent);
				infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				infoDialog.setContentView(R.layout.alert2);
				infoDialog.setCancelable(false);
				infoDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				isOkToshowDialog = true;
			}
			else
			{
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					if(!isFinishing() && !this.isDestroyed() && !infoDialog.isShowing())
					{
						isOkToshowDialog =true;
					}
				}
				else
				{
					if(!isFinishing() && !infoDialog.isShowing())
					{
						isOkToshowDialog =true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOkToshowDialog = false;
		}
		if(!isOkToshowDialog)
		{
			return;
		}
		
		FrameLayout rl = (FrameLayout) infoDialog.findViewById(R.id.main_frame);
		LinearLayout l = (LinearLayout) infoDialog.findViewById(R.id.main_linear);
		TextView title = (TextView) infoDialog.findViewById(R.id.title);
		ImageView line = (ImageView) infoDialog.findViewById(R.id.line);
		TextView message = (TextView) infoDialog.findViewById(R.id.message);
		Button b1Bt = (Button) infoDialog.findViewById(R.id.button1);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(40.0f));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		b1Bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));

		title.setTypeface(TypefaceManager.mainTypeface);
		message.setTypeface(TypefaceManager.mainTypeface);
		b1Bt.setTypeface(TypefaceManager.mainTypeface);

		title.setText(""+t);
		message.setText(""+s);
		b1Bt.setText(""+ b1);

		int rlw = ((gameData.screenWidth * 900) / 1280);
		int rlh = ((gameData.screenHeight * 520) / 720);
		rl.setLayoutParams(new LayoutParams(rlw, rlh, Gravity.CENTER));
		int lw = ((gameData.screenWidth * 650) / 1280);
		LayoutParams lp = (LayoutParams) l.getLayoutParams();
		lp.width = lw;
		lp.topMargin = gameData.scaleVertical(15);
		l.setLayoutParams(lp);
		int lineW = ((gameData.screenWidth * 543) / 1280);
		int lineH = ((lineW * 30) / 543);
		LinearLayout.LayoutParams linePara = new LinearLayout.LayoutParams(lineW, lineH);
		linePara.bottomMargin = lineH;
		linePara.topMargin = lineH;
		line.setLayoutParams(linePara);

		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int mm = ((gameData.screenHeight * 15) / 720);
		mp.topMargin = mm;
		mp.bottomMargin = mm;
		message.setLayoutParams(mp);

		int bW = ((gameData.screenWidth * 177) / 1280);
		int bH = ((bW * 77) / 177);
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(bW, bH);
		int bM = bH / 5;
		bp.topMargin = bM;
		b1Bt.setLayoutParams(bp);
		
		LinearLayout lb = (LinearLayout) infoDialog.findViewById(R.id.buttonsLinear);
		LinearLayout.LayoutParams lbp = (LinearLayout.LayoutParams) lb.getLayoutParams();
		lbp.topMargin = gameData.scaleVertical(30);

		b1Bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
				PreferenceManager.dismissDialog(infoDialog);
			}
		});

		PreferenceManager.showDialog(infoDialog);
	}

	/**
	 * Offers Google Play sign-in on first launch. Any earlier copy is dismissed and dropped, so
	 * only one exists. Sign In, when online, records the choice, connects the client and ticks the
	 * Settings switch; when offline it shows a no-internet alert and leaves this dialog open.
	 * Cancel records the refusal and clears the first-time flag, so the prompt does not return on
	 * the next launch.
	 */
	@SuppressLint("SetTextI18n")
	private void showSignInDialog()
	{
		if (signInDialog != null) {
			if (signInDialog.isShowing()) {
				signInDialog.dismiss();
			}
			signInDialog = null;
		}

		signInDialog = new Dialog(this, R.style.Theme_Transparent);
		signInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		signInDialog.setContentView(R.layout.alert2);

		FrameLayout rl = (FrameLayout) signInDialog.findViewById(R.id.main_frame);
		LinearLayout l = (LinearLayout) signInDialog.findViewById(R.id.main_linear);
		TextView t = (TextView) signInDialog.findViewById(R.id.title);
		ImageView line = (ImageView) signInDialog.findViewById(R.id.line);
		TextView m = (TextView) signInDialog.findViewById(R.id.message);
		Button b = (Button) signInDialog.findViewById(R.id.button1);
		Button c = (Button) signInDialog.findViewById(R.id.button2);
		LinearLayout lb = (LinearLayout) signInDialog.findViewById(R.id.buttonsLinear);

		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(35.0f));
		m.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));
		c.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));

		t.setTypeface(TypefaceManager.mainTypeface, Typeface.BOLD);
		m.setTypeface(TypefaceManager.mainTypeface);
		b.setTypeface(TypefaceManager.mainTypeface);
		c.setTypeface(TypefaceManager.mainTypeface);

		t.setText("Google Play Sign-In");
		b.setText("Cancel");
		c.setText("Sign In");
		c.setVisibility(View.VISIBLE);
		m.setText("Sign in using your Google Play account to\nsafeguard your progress and play \nwith multiple devices.\n\nDo it later from settings.");

		int rlw = ((gameData.screenWidth * 900) / 1280);
		int rlh = ((gameData.screenHeight * 520) / 720);
		rl.setLayoutParams(new LayoutParams(rlw, rlh, Gravity.CENTER));

		int lw = ((gameData.screenWidth * 650) / 1280);
		LayoutParams lp = (LayoutParams) l.getLayoutParams();
		lp.width = lw;
		lp.topMargin = gameData.scaleVertical(15);
		l.setLayoutParams(lp);

		int lineW = ((gameData.screenWidth * 543) / 1280);
		int lineH = ((lineW * 30) / 543);
		LinearLayout.LayoutParams linePara = new LinearLayout.LayoutParams(lineW, lineH);
		linePara.bottomMargin = 15;
		linePara.topMargin = 15;
		line.setLayoutParams(linePara);

		LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int mm = ((gameData.screenHeight * 15) / 720);
		mp.topMargin = mm;
		mp.bottomMargin = mm;
		m.setLayoutParams(mp);

		int bW = ((gameData.screenWidth * 177) / 1280);
		int bH = ((bW * 77) / 177);
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(bW, bH);
		bp.topMargin = bH / 5;
		b.setLayoutParams(bp);
		// both buttons share the same params object
		bp.leftMargin = scaleWidth(20);
		// Because the object is shared, the left margin set for Sign In also applies to Cancel.
		c.setLayoutParams(bp);

		LinearLayout.LayoutParams lbp = (LinearLayout.LayoutParams) lb.getLayoutParams();
		lbp.topMargin = gameData.scaleVertical(30);

		c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
				if (isNetworkConnected()) {
					signInDialog.dismiss();
					PreferenceManager.setGoogleSignedIn(true);
					// Errors from connecting or from the static Settings switch are logged and
					// ignored; the signed-in flag is already set by then.
					try {
						googleApiClient.connect();
						Setting.googleSignInSwitch.setChecked(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showAlertDialog(false,
							getString(R.string.No_internet_msg),
							getString(R.string.No_internet_title));
				}
			}
		});

		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(">>>>>>>>>>>> Google Play Service >>>  cancel clicked ");
				signInDialog.dismiss();
				soundPlayer.playClick();
				try {
					PreferenceManager.setGoogleSignedIn(false);
					PreferenceManager.setFirstTime(false);
					Logger.log(">>>>>>>>>>>> Google Play Service >>>  FIRST_TIME : False ->" + PreferenceManager.isFirstTime());
					Setting.googleSignInSwitch.setChecked(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		if (!isFinishing()) {
			signInDialog.show();
		}
	}
	
	/**
	 * Returns true when today's bonus should be withheld. That happens when the device date is
	 * earlier than the recorded install date (year first, then day of year), or when bonusRecords
	 * already holds a row with today's day, month, year and day of year. Otherwise it returns
	 * false. The current date fields in gameData must be set first, which onCreate does just
	 * before calling it. Example: installed on day 120 of a year, a clock showing day 100 of that
	 * same year returns true.
	 */
	private boolean checkDailyBonus()
	{
		String log_text = "";
		if (gameData.currentYear < PreferenceManager.getInstallYear())
		{
			log_text = "MMMMMMMMMMMMMM>>>> Date before Install111:>> ";
			Logger.log(log_text);
			return true;
		}

		else if (gameData.currentYear == PreferenceManager.getInstallYear() && gameData.currentDayOfYear < PreferenceManager.getInstallDayOfYear())
		{
			log_text = "MMMMMMMMMMMMMM>>>> Date before Install222:>> ";
			Logger.log(log_text);
			return true;
		}


		
		if (bonusRecords.size() > 0) {
			for (int i = 0; i < bonusRecords.size(); i++) {
				// Rows hold their numbers as strings, as saveDateData writes them.
				int d = Integer.valueOf(bonusRecords.get(i).get(gameData.dayKey));
				int m = Integer.valueOf(bonusRecords.get(i).get(gameData.monthKey));
				int y = Integer.valueOf(bonusRecords.get(i).get(gameData.yearKey));
				int day = Integer.valueOf(bonusRecords.get(i).get(gameData.dayOfYearKey));
				
				Logger.log("MMMMMMMMMMMMMM>>>> Date:    "+ d +"-"+ m +"-"+ y);
				
				if (gameData.currentDay == d && gameData.currentMonth == m && gameData.currentYear == y && gameData.currentDayOfYear == day)
				{
					log_text = "MMMMMMMMMMMMMM>>>> Already Collected on Date:>> "+ d +"-"+ m +"-"+ y;
					Logger.log(log_text);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Created in onCreate before bonusRecords is loaded from it. saveDateData inserts into it.
	 */
	DailyBonusStore dailyBonusStore;
	
	/**
	 * Prepares the billing service connection without binding it. When the bind in
	 * initInAppBilling succeeds, the binder is wrapped as the billing interface, the product IDs
	 * are lower-cased into an ITEM_ID_LIST bundle, and a details query is sent. Disconnection
	 * clears inAppService. This must run before initInAppBilling, which passes this connection to
	 * bindService.
	 */
	private void initInAppService()
	{
		Logger.log(">>>>   InitInAppLocalization");
		inAppServiceConnection= new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                inAppService = IInAppBillingService.Stub.asInterface(service);
                System.out.println(">>>>>>>>>>>SKU onServiceConnected");
	            ArrayList<String> skuList = new ArrayList<String>();
	            for (int i = 0; i < productIds.length; i++) {
		            skuList.add(productIds[i].toLowerCase());
	            }
	            Bundle query_skus = new Bundle();
	            query_skus.putStringArrayList("ITEM_ID_LIST", skuList);
	            queryInAppSkus(query_skus);
				System.out.println(">>>>>>>>>>>>     SKU onServiceConnected1111");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
				System.out.println(">>>>>>SKU onServiceDisconnected");
                inAppService = null;
            }
        };
	}
	
	/**
	 * Binds the Play Store billing service by explicit package, then sets up IabHelper with the
	 * app's public key resource. Once setup succeeds, it queries owned purchases through
	 * inventoryListener. A failed setup or an exception from the query shows an error dialog.
	 */
	private void initInAppBilling()
	{
		Logger.log(">>>>> ...........initInApp ");
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, inAppServiceConnection, Context.BIND_AUTO_CREATE);
		
		
		String base64EncodedPublicKey = getResources().getString(R.string.inapp_key);
		billingHelper = new IabHelper(this, base64EncodedPublicKey);
		billingHelper.enableDebugLogging(true);
		Logger.log(">>>>>>> Starting setup.");
		
		billingHelper.startSetup(new IabHelper.SetupListener() {
			@Override
			public void onSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					showErrorDialog("Problem setting up in-app billing: " + result);
					return;
				}
				try {
					billingHelper.queryInventoryAsync(inventoryListener);
				}
				catch (Exception e) {
					showErrorDialog("Problem setting up In-App Billing");
				}
			}
		});
	}

	/**
	 * Counts launches and, on every fifth launch while the app has not been rated, shows the rate
	 * prompt with a Not Now option. Example: counts 5, 10 and 15 prompt; 6 through 9 do not.
	 */
	private void checkRateDialog()
	{
		rateShown = PreferenceManager.isRated();
		long launchCount = PreferenceManager.getLaunchCount();
		launchCount +=1;

		PreferenceManager.setLaunchCount(launchCount);
		if(launchCount%5==0 && !rateShown)
		{
			showAlertDialog(true, "If you love our app, please take a moment to " +
					"rate it in the Play Store", "Rate our App");
		}
	}
	
	/**
	 * Same package lookup as loadVersionName, but it writes gameData.versionName, which bindViews
	 * also shows. Only a missing package is caught here.
	 */
	private void setVersionName()
	{
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			gameData.versionName = pInfo.versionName;
			versionText.setText(gameData.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Bound in bindViews. loadVersionName and setVersionName both write to it, so they must run
	 * after bindViews.
	 */
	TextView versionText;

	/**
	 * Looks up the dashboard widgets, makes this activity their click listener, builds ten hidden
	 * coin images, then applies fonts and sizes and fills in the profile and chip count.
	 * applyTextStyle and layoutViews need every view field that is bound above them.
	 */
	@SuppressLint("SetTextI18n")
	private void bindViews()
	{
		playNowIcon = (ImageView) findViewById(R.id.icn_playNow);
		playOnTableIcon = (ImageView) findViewById(R.id.icn_playontable);
		shareButton = (ImageView)findViewById(R.id.ShareFrame);
		rateUsFrame=(FrameLayout) findViewById(R.id.rateUsFrame);
		removeAdsImage = (ImageView) findViewById(R.id.removeAdsImg);
		removeAdsImage.setOnClickListener(this);
		rateUsFrame.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		playWifiImage = (ImageView) findViewById(R.id.playwifi);
		playWifiImage.setOnClickListener(this);
		mainFrame = (FrameLayout) findViewById(R.id.main_framee);
		videoAdImage = (ImageView) findViewById(R.id.videoAdframe);
		videoAdImage.setOnClickListener(this);
		profileFrame = (FrameLayout) findViewById(R.id.profile_frame);
		profileName = (TextView) findViewById(R.id.profile_name);
		profileImage = (CircularImageView) findViewById(R.id.profile_image);
		picLoader = (ProgressBar) findViewById(R.id.pic_loader);
		profileImage.setVisibility(View.VISIBLE);
		chipButton = (Button) findViewById(R.id.chip_btn);
		addedChips = (TextView) findViewById(R.id.added_chips);
		addedChips.setVisibility(View.GONE);
		topMenuRight = (LinearLayout) findViewById(R.id.top_menu_right);
		helpButton = (ImageView) findViewById(R.id.help_btn);
		leaderboardButton = (ImageView) findViewById(R.id.btn_leaderboard);
		settingButton = (ImageView) findViewById(R.id.setting_btn);
		playNormalButton = (ImageView) findViewById(R.id.play_normal);
		playOnTableButton = (ImageView) findViewById(R.id.play_on_table);
		versionText = (TextView) findViewById(R.id.version);
		versionText.setText(gameData.versionName);
		for (int i = 0; i < coinImages.length; i++) {
			coinImages[i] = new ImageView(getApplicationContext());
			coinImages[i].setImageResource(R.drawable.coin_icon);
			coinImages[i].setVisibility(View.GONE);
		}
				
		applyTextStyle();
		layoutViews();

		profileFrame.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		profileName.setOnClickListener(this);
		chipButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		leaderboardButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		playNormalButton.setOnClickListener(this);
		playOnTableButton.setOnClickListener(this);
		playNowIcon.setOnClickListener(this);
		playOnTableIcon.setOnClickListener(this);

		refreshProfile();

		// Chip count shown as text formatted by PreferenceManager.formatChips.
		chipButton.setText(""+PreferenceManager.formatChips(PreferenceManager.getChips()));
		
		// Animations loaded here for later use by other views.
		magicBoxShakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.magic_box_shake);
		specialAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.special_anim);
		shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);
	}
	
	/**
	 * Shows the display name and either the default avatar or the picture at the stored path,
	 * scaled to 256×256 and also handed to gameData. If the file cannot be decoded, the scaling
	 * call throws, the error is logged, and the previous image stays.
	 */
	private void refreshProfile()
	{
		profileName.setText(PreferenceManager.displayName(PreferenceManager.getUserName()));
		try {
			if (PreferenceManager.getPicPath().equals("")) {
				profileImage.setImageResource(PreferenceManager.getDefaultAvatar());
			} else {
				Bitmap scaledPic = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(PreferenceManager.getPicPath()), 256, 256, false);
				profileImage.setImageBitmap(scaledPic);
				gameData.setProfileBitmap(scaledPic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		topMenuRight.invalidate();
	}
	
	/**
	 * Inserts today's day, month, year and day of year as strings into dailyBonusStore;
	 * checkDailyBonus later compares against these rows. It runs from DateSaveTask on a background
	 * thread, and failures are only logged.
	 */
	private void saveDateData()
	{
		try {
			HashMap<String, String> dateRecord;
			Logger.log("MMMMMMMMMMMMMM>>>> Inserted Date:  "+ gameData.currentDay);
			Logger.log("MMMMMMMMMMMMMM>>>> Inserted Month: "+ gameData.currentMonth);
			Logger.log("MMMMMMMMMMMMMM>>>> Inserted Year:  "+ gameData.currentYear);
			Logger.log("MMMMMMMMMMMMMM>>>> Inserted Day:  "+ gameData.currentDayOfYear);
			dateRecord = new HashMap<String, String>();
			dateRecord.put(gameData.dayKey, ""+gameData.currentDay);
			dateRecord.put(gameData.monthKey, ""+gameData.currentMonth);
			dateRecord.put(gameData.yearKey, ""+gameData.currentYear);
			dateRecord.put(gameData.dayOfYearKey, ""+gameData.currentDayOfYear);
			dailyBonusStore.insert(dateRecord);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces mainHandler with a UI-thread handler that branches on msg.what. Other code posts
	 * numbered messages with JSON strings or values in obj, and each branch updates preferences,
	 * refreshes the chip label or profile, shows a dialog, or starts another screen. onResume then
	 * publishes this handler as gameData.activeHandler.
	 */
	private void initHandler()
	{
		mainHandler = new Handler(new Handler.Callback() {
			@SuppressLint("SetTextI18n")
            @Override
			public boolean handleMessage(Message msg) {
				// Daily bonus collected: today's date is recorded off the UI thread and the amount
				// is shown. msg.obj must hold a Long, because the cast fails for any other type.
				if(msg.what == 7777) {
					new DateSaveTask().execute();
					long claimAmount = (long) msg.obj;
					String message ="You have collected "+ PreferenceManager.formatChips(claimAmount) +" Chips. Come Back Tomorrow for More..!";
					showAlertDialog(false, message, getString(R.string.daily_bonus_title));
				} else if(msg.what == 1033) {
                    // Refreshes the chip label and profile photo, then pushes the new state to the
                    // cloud save.
                    refreshChipsAndPhoto();
                    saveSnapshot();
				} else if(msg.what == 1022) {
					try {
						// obj is a JSON string. When err is false, the fields of its data object
						// are copied into preferences and the dashboard is started again. If a
						// required field is missing, the exception is logged; fields copied before
						// it stay stored, and the rest are skipped.
						JSONObject json = new JSONObject(msg.obj.toString());
						if (!json.getBoolean("err")) {
							JSONObject data = json.getJSONObject("data");

							PreferenceManager.setPicPath(PreferenceManager.toPicPath(data.getString("pp")));
							PreferenceManager.setUserName(data.getString("un"));
							PreferenceManager.setUserId(data.getString("_id"));
							PreferenceManager.setChips(data.getLong("chips"));
							PreferenceManager.setReferralCode(data.getString("rfc"));
							PreferenceManager.setLevelNumber(data.getInt("level"));
							PreferenceManager.setLevelName(data.getString("l_name"));
							PreferenceManager.setLevelProgress(data.getInt("l_p"));
							PreferenceManager.setReferralLink(data.getString("rfl"));

							// uin, chellange and vtr are optional and only applied when present.
							if (data.has("uin"))
							{
								PreferenceManager.setUin(data.getString("uin"));
								Logger.log("_uin : "+PreferenceManager.getUin());
							}

							if(data.has("chellange")) {
								if (data.getInt("chellange") == 1) {
									PreferenceManager.setChallenge(true);
								} else {
									PreferenceManager.setChallenge(false);
								}
							}

							if (data.has("vtr"))
								gameData.vtrValue = data.getInt("vtr");

							// These flags arrive as integers: only 1 enables, and any other number
							// disables.
							if (data.getInt("vi") == 1)
								PreferenceManager.setVideoEnabled(true);
							else
								PreferenceManager.setVideoEnabled(false);

							if (data.getInt("su") == 1)
								PreferenceManager.setSuEnabled(true);
							else
								PreferenceManager.setSuEnabled(false);

							if (data.getInt("noti") == 1)
								PreferenceManager.setNotificationsEnabled(true);
							else
								PreferenceManager.setNotificationsEnabled(false);

							Logger.log("_D_LOADER : 831");

							Intent nextscreen = new Intent(getApplicationContext(), DashBoard.class);
							startActivity(nextscreen);
							overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if(msg.what == 2033) {
					Logger.log(">>>>>>>>  lost ...SHOW_DISCONNECT...");
					// Forwards message 2009 through the store screen's static handler when that
					// screen has one, then shows a connection-lost alert.
					if(Store.storeHandler !=null)
						Store.storeHandler.sendEmptyMessage(2009);
					showAlertDialog(false, "Connection Lost", "Alert");
				} else if(msg.what == 2042)
				{
					Logger.log(">>>>>  SHOW_TIMEOUT = ");
					showAlertDialog(false, "You missed your turn twice! Don't forget to take your turn next time.", "Time out");
				} else if(msg.what == 1018) {
					Logger.log(">>>>>>>>   get table info at dashboard...");
					try {
						// Stores the deck count and mode from obj, then brings this activity to
						// the front with CLEAR_TOP and REORDER_TO_FRONT. A parse error is logged
						// and the navigation still happens.
						JSONObject json = new JSONObject(msg.obj.toString());
						gameData.deckCount = json.getInt("deck");
						gameData.gameMode = json.getString("mode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent nextscreen = new Intent(getApplicationContext(), DashBoard.class);
					nextscreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(nextscreen);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
				} else if(msg.what == 1023) {
					Logger.log("_D_LOADER : 857");

					// Opens the user's own profile, passing the raw obj string as DATA.
					Intent nextscreen = new Intent(getApplicationContext(), Profile.class);
					nextscreen.putExtra("DATA", msg.obj.toString());
					nextscreen.putExtra("MyProfile", true);
					nextscreen.putExtra("FromWhere", false);
					startActivity(nextscreen);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
				} else if(msg.what == 1047) {

				} else if(msg.what == 1053) {
					//update Chips on UI
					chipButton.setText(""+PreferenceManager.formatChips(PreferenceManager.getChips()));
					topMenuRight.invalidate();
				} else if(msg.what == 2006) {

				} else if (msg.what == 2009) {
					// arg1 picks the sub-case. Value 2 shows the out-of-chips dialog; since this
					// handler already runs on the UI thread, runOnUiThread runs it at once.
					if (msg.arg1 == 1) {
						((Boolean) msg.obj).booleanValue();
					} else if (msg.arg1 == 2) {
						// out of chips
						runOnUiThread(new Runnable() {
						    public void run() {
						    	showOutOfChipsDialog();
							}
						});
					} else if (msg.arg1 == 3) {
						Logger.log("_D_LOADER : 1161");
					} else if (msg.arg1 == 6) {
						Logger.log("_FB_LOGOUT : Dashboard.java 905");
					}
				} else if(msg.what == 1061) {
					try {
						 // Stores the new level progress from data.l_p, then refreshes the chip
						 // label and profile. A parse error skips both.
						 PreferenceManager.setLevelProgress(new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("l_p"));
						if(new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("lc") == 1) {
							msg.obj.toString();
							runOnUiThread(new Runnable() {
							    public void run() {
								}
							});
						}
						chipButton.setText(""+PreferenceManager.formatChips(PreferenceManager.getChips()));
						refreshProfile();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1078) {
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						if (!json.getBoolean("err")) {
							json.getJSONObject("data").getInt("bonus");
						} else {
							// When err is true, the server's own title and message are shown in
							// the info dialog.
							String message =json.getString("msg");
							String title = json.getString("title");
							showInfoDialog(title, message, "OK");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if(msg.what == 3051)
					showChipsDialog("Out Of Chips", "You have not enough chips to play in this table.","Ok");
				else if(msg.what == Constants.MSG_NEED_CHIPS) {
					try {

						// If a pending reward is consumed successfully, chipsAdded is set, which
						// skips the second consumeReward call below.
						if(PreferenceManager.isRewardPending() && PreferenceManager.consumeReward())
						{
							chipsAdded = true;
						}
						// Shortfall is the required amount minus what was gained since
						// chipsBaseline, and the baseline is then reset. Example: required 1000,
						// balance 700 and baseline 400 give 1000 − 300 = 700 short. With
						// outOfChips still set the chips dialog shows; otherwise the video offer
						// gets the absolute shortfall.
						long chipsNeeded = gameData.requiredChips - (PreferenceManager.getChips()-gameData.chipsBaseline);
						gameData.chipsBaseline =0;
						System.out.println("Difference::::"+chipsNeeded);
						if(gameData.outOfChips)
						{
							showChipsDialog("Out Of Chips", "You have not enough chips to play in this table.","Ok");
						}
						else {
							showVideoAdDialog(gameData.formatChips(Math.abs(chipsNeeded)));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (!chipsAdded) {
							PreferenceManager.consumeReward();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1080)
				{
					// Grants a fixed 500 chips, which addChips saves, uploads and announces.
					addChips(500);
				}

				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing for a plain Handler.
				return false;
			}
		});
	}

	
	/**
	 * Sizes the dashboard's widgets in pixels from gameData.screenWidth and screenHeight against
	 * the 1280×720 reference, deriving each height from its width to keep the image's aspect.
	 * Params taken with getLayoutParams are edited in place, so they change that view without a
	 * set call.
	 */
	@SuppressLint({"WrongViewCast", "RtlHardcoded"})
	private void layoutViews()
	{
		adsUnitImage = (ImageView) findViewById(R.id.ads_unit_greedy);
		FrameLayout.LayoutParams adsUnitImage_param =(FrameLayout.LayoutParams) adsUnitImage.getLayoutParams();
		// 1000/1280 of the width by 100/720 of the height, placed 135/720 from the top. On a
		// 1920×1080 screen that is 1500×150 pixels, 202 down.
		adsUnitImage_param.width = ((gameData.screenWidth * 1000)/1280);
		adsUnitImage_param.height = ((gameData.screenHeight * 100)/720);
		adsUnitImage_param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		adsUnitImage_param.topMargin = gameData.screenHeight * 135 /720;
		adsUnitImage.setLayoutParams(adsUnitImage_param);
		
		int profile_frame_width = (gameData.screenWidth * 300) / 1280;

		int profile_bg_width = (gameData.screenWidth * 300) / 1280;
		// The profile frame is 300/1280 wide, and its height basis keeps the 233:80 aspect of its
		// background. For example, 300 wide gives 103.
		int profile_bg_height = (profile_bg_width * 80) / 233;
		int profile_top_gap = (gameData.screenWidth * 291) / 1280;
		int profile_side_gap = (profile_top_gap * 116) / 291;
		FrameLayout.LayoutParams frame_layout_params_profile = new FrameLayout.LayoutParams(profile_bg_width, LayoutParams.WRAP_CONTENT);
		// On a 1280-wide screen the chain gives 291, then 116, and finally a 17-pixel margin from
		// the left and top.
		int profile_margin = (profile_side_gap * 17) / 116;
		frame_layout_params_profile.leftMargin = profile_margin;
		frame_layout_params_profile.topMargin = profile_margin;
		frame_layout_params_profile.gravity = Gravity.LEFT | Gravity.BOTTOM;
		profileFrame.setLayoutParams(frame_layout_params_profile);

		// The picture is a square whose side equals the background height.
		int profile_image_width = (profile_bg_height * 200)/200;
		FrameLayout.LayoutParams frame_layout_params_profile_pic = new FrameLayout.LayoutParams(profile_image_width, profile_image_width, Gravity.LEFT);
		frame_layout_params_profile_pic.topMargin = ((profile_bg_height*6)/80);
		frame_layout_params_profile_pic.bottomMargin = ((profile_bg_height*11)/80);
		frame_layout_params_profile_pic.leftMargin = (gameData.screenWidth * 10) / 1280;
		
		
		profileImage.setLayoutParams(frame_layout_params_profile_pic);
		// The loading spinner shares the picture's params object, so both sit in the same square.
		picLoader.setLayoutParams(frame_layout_params_profile_pic);
		
		int profile_text_width = (gameData.screenWidth * 137) / 1280;
		FrameLayout.LayoutParams frame_layout_params_profile_name = new FrameLayout.LayoutParams(profile_text_width, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
		frame_layout_params_profile_name.leftMargin = (gameData.screenWidth * 130) / 1280;
		int profile_name_tused =( profile_bg_height*30)/80;
		frame_layout_params_profile_name.topMargin =profile_name_tused;
		frame_layout_params_profile_name.bottomMargin = ((profile_bg_height*13)/80);
		
		profileName.setLayoutParams(frame_layout_params_profile_name);
		
		int line_profile_width = (gameData.screenWidth * 137) / 1280;
		int line_profile_height = (line_profile_width * 6) / 80;
		FrameLayout.LayoutParams frame_layout_params_line = new FrameLayout.LayoutParams(line_profile_width, line_profile_height, Gravity.LEFT | Gravity.BOTTOM);
		frame_layout_params_line.bottomMargin = ((profile_bg_height*19)/80);
		frame_layout_params_line.leftMargin = (gameData.screenWidth * 75) / 1280;
		
		int addedChip_width = (gameData.screenWidth * 560) / 1280;
		int addedChip_height = (addedChip_width * 160) / 291;
		// The added-chips label's params are edited in place: 380/1280 from the left and 560/1280
		// wide.
		FrameLayout.LayoutParams frame_layout_params_add_chip = (FrameLayout.LayoutParams) addedChips.getLayoutParams();
		frame_layout_params_add_chip.leftMargin = (gameData.screenWidth * 380) / 1280;
		frame_layout_params_add_chip.topMargin = (gameData.screenWidth * 291) / 1280;
		frame_layout_params_add_chip.width = addedChip_width;
		
		FrameLayout.LayoutParams frame_layout_params_chip_img = new FrameLayout.LayoutParams(addedChip_width, addedChip_height, Gravity.CENTER);		
		chipButton.setLayoutParams(frame_layout_params_chip_img);
		// Padding combines a scaled left inset with a fixed 30-pixel top.
		chipButton.setPadding(gameData.scaleHorizontal(40), 30, 0, 0);
		chipButton.setGravity(Gravity.CENTER);
		
		
		((FrameLayout.LayoutParams) addedChips.getLayoutParams()).topMargin = (int) gameData.scaleHorizontalFloat(150.0f);
		
		int setting_btn_width = (gameData.screenWidth * 110) / 1280;
		int coin_icon_width = (gameData.screenWidth * 81) / 1280;
		int coin_icon_height = (coin_icon_width * 81) / 81;
		FrameLayout.LayoutParams frame_layout_params_coin_icon = new FrameLayout.LayoutParams(coin_icon_width, coin_icon_height);
		FrameLayout.LayoutParams frame_layout_params_chip_win = new FrameLayout.LayoutParams(coin_icon_width, coin_icon_height);		
		int chip_wins_text_margin = coin_icon_width / 10;
		frame_layout_params_chip_win.leftMargin = chip_wins_text_margin;
		
		int home_icon_size = (gameData.screenWidth * 30) / 1280;
		int home_icon_size_h = (home_icon_size * 31)/30;
		FrameLayout.LayoutParams f = new FrameLayout.LayoutParams(home_icon_size, home_icon_size_h, Gravity.RIGHT | Gravity.TOP);
		f.rightMargin = -(home_icon_size/4);
		f.topMargin = -(home_icon_size_h/4);

		int playIconA_width = (gameData.screenWidth * 205) / 1280;
		int playIconA_height = (playIconA_width * 119) / 205;
		LinearLayout.LayoutParams fa = new LinearLayout.LayoutParams(playIconA_width, playIconA_height);
		int playIconA_margin = (gameData.screenWidth * 15) / 1280;
		fa.rightMargin = playIconA_margin;
		
		int play_btn_h_width = (gameData.screenWidth * 130) / 1280;
		int play_btn_h_height = (play_btn_h_width * 130) / 130;

		FrameLayout.LayoutParams bLayoutNormal =  (FrameLayout.LayoutParams) playOnTableButton.getLayoutParams();
		bLayoutNormal.width = 400;
		// 400 and 388 are raw pixels, not scaled. This one params object is then set on three
		// buttons, so they share it.
		bLayoutNormal.height = 388;
		bLayoutNormal.rightMargin = bLayoutNormal.leftMargin = gameData.scaleHorizontal(20);
		playOnTableButton.setLayoutParams(bLayoutNormal);
		playWifiImage.setLayoutParams(bLayoutNormal);
		playNormalButton.setLayoutParams(bLayoutNormal);

		int playBtnA_width = (gameData.screenWidth * 292) / 1280;
		int playBtnA_height = (playBtnA_width * 285) / 292;

		// This is the same object as above, playOnTableButton's params, so these scaled sizes
		// replace 400×388 on all three buttons that share it. On a 1920-wide screen they become
		// 438×427.
		FrameLayout.LayoutParams bLayout =  (FrameLayout.LayoutParams) playOnTableButton.getLayoutParams();
		bLayout.width = playBtnA_width;
		bLayout.height = playBtnA_height;
		bLayout.topMargin = gameData.scaleVertical(3);
		bLayout.rightMargin = bLayout.leftMargin = gameData.scaleHorizontal(18);

		int play_image_width = (gameData.screenWidth * 292) / 1280;
		play_image_width = (play_image_width * 280) / 292;
		
		int playNowImage_width = (gameData.screenWidth * 154) / 1280;
		// The Play Now icon keeps a 154:172 aspect, for example 154×172 on the reference screen.
		int playNowImage_height = (playNowImage_width * 172) / 154;

		FrameLayout.LayoutParams playNowImage_params =  (FrameLayout.LayoutParams) playNowIcon.getLayoutParams();
		playNowImage_params.width = playNowImage_width;
		playNowImage_params.height = playNowImage_height;
		playNowIcon.setLayoutParams(playNowImage_params);
		
		int playOnTableImage_width = (gameData.screenWidth * 114) / 1280;
		int playOnTableIcon_width = (gameData.screenWidth * 139) / 1280;
		// The table icon keeps a 139:114 aspect, for example 139×114 on the reference screen.
		int playOnTableImage_height = (playOnTableIcon_width * 114) / 139; 

		FrameLayout.LayoutParams playontable_params =  (FrameLayout.LayoutParams) playOnTableIcon.getLayoutParams();
		playontable_params.width = playOnTableIcon_width;
		playontable_params.height = playOnTableImage_height;
		playontable_params.topMargin =gameData.scaleVertical(20);
		playOnTableIcon.setLayoutParams(playontable_params);
		
		int play_btn_top = (gameData.screenHeight * 145) / 720;
		FrameLayout.LayoutParams play_on_table_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		play_on_table_p.topMargin = play_btn_top;

		FrameLayout.LayoutParams guidepara = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
		guidepara.leftMargin = (gameData.screenWidth * 150) / 1280;
		guidepara.bottomMargin = (gameData.screenHeight * 20) / 720;

		// These are the params already given to chipButton above, so this replaces its gravity and
		// its 560-based size with 557×154 reference pixels.
		FrameLayout.LayoutParams chip_params =  (FrameLayout.LayoutParams) chipButton.getLayoutParams();
		chip_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		chip_params.width = (gameData.screenWidth * 557) / 1280;
		chip_params.height = (gameData.screenWidth * 154) / 1280;

		int gem_pad = (gameData.screenWidth* 160)/1280;
		int gem_width = gem_pad;
		int gem_height = (gem_width * 46)/160;
		FrameLayout.LayoutParams gem_image_params = new FrameLayout.LayoutParams(gem_width, gem_height);
		gem_image_params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		
		int zone_width = ((gameData.screenWidth * 160)/1280) * 132 / 160;
		
		int coin_top_pad = (gameData.screenWidth * 45) / 1280;
		int coin_side_top_pad = coin_top_pad;
		int coin_height = coin_top_pad;
		int coin_width = coin_top_pad;
		FrameLayout.LayoutParams coin_image_params_side = new FrameLayout.LayoutParams(coin_width, coin_height);
		coin_image_params_side.rightMargin = coin_side_top_pad/4;
		coin_image_params_side.bottomMargin = coin_top_pad/4;
		coin_image_params_side.gravity = Gravity.CENTER;

		FrameLayout.LayoutParams coin_image_params_top = new FrameLayout.LayoutParams(coin_width, coin_height);
		coin_image_params_top.leftMargin = coin_side_top_pad/4;
		coin_image_params_top.topMargin = coin_top_pad/4;
		coin_image_params_top.gravity = Gravity.CENTER;

		int coin_final_width = (gameData.screenWidth * 48) / 1280;
		int coin_final_height = coin_final_width;
		FrameLayout.LayoutParams coin_final_params = new FrameLayout.LayoutParams(coin_final_width, coin_final_height);
		
		int coin_x = (gameData.screenWidth * 150) / 1280;
		int coin_y = (gameData.screenHeight * 645) / 720;
		int coin_to_y = (gameData.screenHeight * 40) / 720;
		
		coin_final_params.leftMargin = coin_x;
		coin_final_params.topMargin = coin_y;

		// All ten coins receive the same params object, so they share one spot: 150/1280 across
		// and 645/720 down.
		for (ImageView aCoinImages : coinImages) {
			aCoinImages.setLayoutParams(coin_final_params);
		}

		int currentVersion_bottom = gameData.screenHeight * 20 /720;
		int currentVersion_sidemargin = gameData.screenWidth * 20 / 1280;
		FrameLayout.LayoutParams current_version_params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
		current_version_params.rightMargin = currentVersion_sidemargin;
		current_version_params.bottomMargin = currentVersion_bottom;

		int setting_btn_h = (gameData.screenWidth * 32)/1280;
		int setting_btn_w = setting_btn_h;
		setting_btn_h = (setting_btn_h * 33)/32;

		LinearLayout.LayoutParams settingButton_params =  new LinearLayout.LayoutParams(setting_btn_w, setting_btn_h);
		int setting_btn_paddingLeft = setting_btn_w;
		int setting_btn_paddingRight = setting_btn_w;
		setting_btn_paddingRight = setting_btn_paddingRight / 3;
		setting_btn_paddingLeft = setting_btn_paddingLeft/3;
		settingButton_params.rightMargin = setting_btn_paddingLeft;
		settingButton_params.leftMargin = setting_btn_paddingRight;
		
		int sound_btn_h = (gameData.screenWidth * 166)/1280;
		int sound_btn_w = (sound_btn_h * 64)/166;
		
		FrameLayout.LayoutParams soundButton_params =  new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		soundButton_params.bottomMargin =gameData.screenHeight * 20 / 720;
		
		
		int chip_frame_width = (gameData.screenWidth * 155) / 1280;
		int chip_frame_height = (chip_frame_width * 43) / 145;
		
		LinearLayout.LayoutParams chip_frame_params =  new LinearLayout.LayoutParams(chip_frame_width, chip_frame_height);
		int chip_img_y = (gameData.screenWidth * 64)/1280;
		
		LinearLayout.LayoutParams chip_img_params =  new LinearLayout.LayoutParams(chip_img_y, chip_img_y);
		int chip_left_margin = chip_img_y/6;
		chip_img_params.leftMargin =chip_left_margin;
		int top_bar_h = gameData.screenHeight * 125 / 720;
		FrameLayout.LayoutParams top_bar_params =  new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, top_bar_h, Gravity.TOP);
		int top_bar_tm = gameData.screenHeight * 125 / 720;
		top_bar_params.topMargin = top_bar_tm;
		
		// The share button's params are edited in place and then set on the help, leaderboard and
		// setting buttons, so all four share one bottom-aligned square 110/1280 of the width on a
		// side.
		LinearLayout.LayoutParams menuButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.ShareFrame).getLayoutParams();
		int buttonSize = gameData.scaleHorizontal(110);
		menuButtonParams.height= buttonSize;
		menuButtonParams.width = buttonSize;
		menuButtonParams.gravity = Gravity.BOTTOM;

		helpButton.setLayoutParams(menuButtonParams);

		leaderboardButton.setLayoutParams(menuButtonParams);

		settingButton.setLayoutParams(menuButtonParams);

		// Edited in place, so the rate button gets this size and these margins without a set call.
		LinearLayout.LayoutParams rateUsParams = (LinearLayout.LayoutParams) findViewById(R.id.rateUsFrame).getLayoutParams();
		buttonSize = gameData.scaleHorizontal(110);
		rateUsParams.height= buttonSize;
		rateUsParams.width = buttonSize;

		rateUsParams.leftMargin = gameData.scaleHorizontal(5);
		rateUsParams.bottomMargin = gameData.scaleVertical(3);
		rateUsParams.leftMargin = gameData.scaleHorizontal(5);
		rateUsParams.rightMargin = gameData.scaleHorizontal(5);

		rateUsParams.bottomMargin = gameData.scaleVertical(3);
	}

	/**
	 * Sets pixel text sizes through gameData.scaleTextSize and the shared main typeface on the
	 * profile name, chip count, added-chips label and version text. TypefaceManager must exist
	 * first, which onCreate ensures by creating it before bindViews.
	 */
	private void applyTextStyle()
	{
		profileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(30.0f));	
		chipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(32.0f));
		addedChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(32.0f));
		versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaleTextSize(25.0f));

		profileName.setTypeface(TypefaceManager.mainTypeface);
		addedChips.setTypeface(TypefaceManager.mainTypeface);
		chipButton.setTypeface(TypefaceManager.mainTypeface);
		versionText.setTypeface(TypefaceManager.mainTypeface);
	}

	FrameLayout rateUsFrame;



	/**
	 * Builds a plain-text share intent containing the store link and lists only installed targets
	 * whose label matches one of gameData.shareAppNames, ignoring case, in a picker dialog.
	 * Choosing one records its label, restarts the share timer, and launches that package with
	 * request code 5. When nothing matches, the picker is empty.
	 */
	private void shareApp()
	{
		final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Join me on World's First Classic Callbreak "+ "https://play.google.com/store/apps/details?id=com.obnorix.callbreak");
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);

		List<ResolveInfo>resolvedShareIntent = new ArrayList<ResolveInfo>();
		for (final ResolveInfo info : matches) {
			final String label = info.loadLabel(pm).toString();
			for (int i = 0; i < gameData.shareAppNames.length; i++) {
				if (gameData.shareAppNames[i].equalsIgnoreCase(label)) {
					resolvedShareIntent.add(info);
					break;
				}
			}
		}

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		builderSingle.setTitle("Share Via...");

		final ShareAdapter shareAdapter = new ShareAdapter(this, R.layout.share, resolvedShareIntent.toArray());
		builderSingle.setAdapter(shareAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ResolveInfo ri = (ResolveInfo) shareAdapter.getItem(which);
				assert ri != null;
				shareTargetName = ri.activityInfo.loadLabel(getPackageManager()).toString();

				try {
					startPlayTimer();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The package restriction sends the share straight to the chosen app, not
					// through the system chooser.
					shareIntent.setPackage(ri.activityInfo.packageName);
					startActivityForResult(shareIntent, 5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		if(!isFinishing()){
			builderSingle.create().show();
		}
	}

	/**
	 * For the sign-in request code, it clears the retry flags and, whatever the result, reconnects
	 * if still disconnected and a network is up. For the billing code, result 10001 disconnects
	 * the Games client. For request code 9009 with RESULT_OK, a snapshot in the returned extras
	 * starts loadFromSnapshot, and anything else saves the local state instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onActivityResult >>> ");

		if (requestCode == signInRequestCode) {
			reconnectRequested = false;
			connectionInProgress = false;

			if (resultCode == RESULT_OK) {
				Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onActivityResult >>> 1111");
				Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onActivityResult >>> 1111 >>> mGoogleApiClient.isConnected() >>> "+googleApiClient.isConnected());
				if (!googleApiClient.isConnected()) {
					if(isNetworkConnected())
					{
						Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onActivityResult >>> 1111 >>> reTry Connect 11");
						googleApiClient.connect();
					}
				}				
			} else {
				Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onActivityResult >>> 2222");
				if(!googleApiClient.isConnected()) {
					if(isNetworkConnected()) {
						googleApiClient.connect();
					}
				}
			}
		}
		if (requestCode == billingRequestCode){
			// reconnect required
			if (resultCode == 10001) {
				try {
					googleApiClient.disconnect();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 9009) {
			Log.d(logTag, "KKKKKKKKKK >>>"+ "onActivityResult: RC_SELECT_SNAPSHOT, resultCode = " + resultCode);
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle extras = data.getExtras();
					SnapshotMetadata snapshotMetadata = Games.Snapshots.getSnapshotFromBundle(extras);
					if (snapshotMetadata != null) {
						loadFromSnapshot();
					} else {
						saveSnapshot();
					}
				} else {
					saveSnapshot();
				}
			}
		}
	}

    /**
     * Runs the cloud load once per install: only while the first-time flag is set, which it clears
     * at once; otherwise it just saves local data. If the client exists but is not connected, it
     * returns with the flag already cleared. Otherwise it clears loadPending, shows an overlay,
     * and opens the snapshot on a background thread. Not-found saves local data, success reads it,
     * and any other status goes to resolveSnapshotConflict. The overlay is hidden in onPostExecute
     * on every path.
     */
    void loadFromSnapshot() {
		Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>> Start");
		if (PreferenceManager.isFirstTime()) {
			PreferenceManager.setFirstTime(false);
			if (googleApiClient != null && !googleApiClient.isConnected()) {
				return;
			}
			loadPending = false;
			showLoading("Load User Data...");
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {

                    // Blocking open on the worker thread, with create-if-missing set.
                    Snapshots.OpenSnapshotResult result = Games.Snapshots.open(googleApiClient, snapshotName(), true).await();
                    Log.w(logTag, "KKKKKKKK>>> loadFromSnapshot >>> RESULT  >>> " + result.getStatus().getStatusMessage() + " : "+ result.getStatus().getStatusCode());
                    Snapshot snapshot = null;
                    Bitmap coverPic = null;
                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
                        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>> SNAPSHOT_NOT_FOUND");
                        saveSnapshot();
                        hideLoading();
                        snapshot = null;
                    } else if (result.getStatus().isSuccess()) {
                        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>> saved_games_load_success");
                        snapshot = result.getSnapshot();
                    } else {
                        Log.e(logTag, "Error while loading: "+ result.getStatus().getStatusCode());
                        Log.e(logTag, "Error while loading: "+ result.getStatus().getStatusMessage());
                        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>> STATUS_SNAPSHOT_CONFLICT");
                        snapshot = resolveSnapshotConflict(result, 0);
                    }
                    if (snapshot != null) {
                        try {
                            snapshotBytes = snapshot.getSnapshotContents().readFully();
                            final String data = new String(snapshotBytes);
                            Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>> Data >>> " + data);
                            SnapshotMetadata metadata = snapshot.getMetadata();
                            String uri = metadata.getCoverImageUrl();
                            Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>>  URI : " + uri);
                            Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>>  Name : " + metadata.getUniqueName());
                            if(uri != null) {
                                // downloadBitmap fetches over HTTP on this background thread. A
                                // failure leaves the cover null, and updateDataFromGooglePlay then
                                // uses the default avatar.
                                coverPic = downloadBitmap(uri);
                            }
                            Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>> CoverImage >>> " + coverPic);

                            final Bitmap finalImage = coverPic;
                            // Posted to the UI-thread handler after 100 ms, so the JSON is applied
                            // on the main thread. Empty contents upload the local state instead.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (data.length() > 0) {
                                        loadFromGooglePlayData(data, finalImage);
                                    } else {
                                        saveSnapshot();
                                        hideLoading();
                                    }
                                }
                            }, 100);
                            return result.getStatus().getStatusCode();
                        } catch (IOException ex) {
                            Log.e(logTag, "Error while reading Snapshot.", ex);
                            return result.getStatus().getStatusCode();
                        } catch (Exception e) {
                            Log.e(logTag, "Error while reading Snapshot.", e);
                            return result.getStatus().getStatusCode();
                        }
                    } else {
                        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> loadFromSnapshot >>>  SnapShot Null : "+snapshot);
                    }
                    saveSnapshot();
                    hideLoading();
                    return result.getStatus().getStatusCode();
                }

                @Override
                protected void onPostExecute(Integer numStatus) {
                    onLoadComplete(numStatus);
                }

                protected void onLoadComplete(Integer numStatus) {
                    hideLoading();
                }
            }.execute();
		} else {
			saveSnapshot();
		}
	}

	/**
	 * True when any network the system reports is in the CONNECTED state. False when the service
	 * or its list is unavailable.
	 */
	public boolean isNetworkConnected()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 * Back never leaves at once; it asks through the exit dialog, whose Yes button ends the
	 * process.
	 */
	@Override
	public void onBackPressed()
	{
		showExitDialog();
	}
	
	/**
	 * One handler for all dashboard buttons. Taps within 1200 ms of the last accepted one are
	 * dropped; then the view's identity selects the action. Example: a tap at 10000 ms after one
	 * at 9000 ms is ignored, and a tap at 10300 ms is accepted.
	 */
	@Override
	public void onClick(View v)
	{

		long now = SystemClock.elapsedRealtime();
		if(now - lastClickTime < 1200 )
		{
			return;
		}

		lastClickTime = SystemClock.elapsedRealtime();

		soundPlayer.playClick();
		v.startAnimation(clickAlpha);
		Intent nextscreen;
		if(v==profileFrame || v==profileImage || v==profileName)
		{
			v.startAnimation(clickAlpha);

			gameData.logEvent("DASHBOARD", "ONCLICK", "PROFILEIMAGE");

			Logger.log(">>>>>>   profile screen clicked");

			soundPlayer.playClick();
		
			nextscreen = new Intent(getApplicationContext(), Profile.class);
			nextscreen.putExtra("MyProfile", true);
			nextscreen.putExtra("FromWhere", false);

			startActivity(nextscreen);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if (v == shareButton) {
			System.out.println("sharing.........clicked");
			// Sharing needs a connection; without one, a no-internet alert is shown instead of the
			// picker.
			if (isNetworkConnected()) {
				shareApp();
			} else {
				showAlertDialog(false,
						getString(R.string.No_internet_msg),
						getString(R.string.No_internet_title));
			}
			soundPlayer.playClick();
		} 

		else if (v==removeAdsImage) {
			removeAdsImage.startAnimation(clickAlpha);
			gameData.logEvent("DASHBOARD", "ONCLICK", "HELP-HOTSPOT");
			Logger.log(">>>>>>   guide btn clicked");
			soundPlayer.playClick();
			nextscreen = new Intent(getApplicationContext(), Store.class);
			startActivity(nextscreen);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		} 
		else if (v==chipButton) {
			chipButton.startAnimation(clickAlpha);
			gameData.logEvent("DASHBOARD", "ONCLICK", "CHIPSTORE");
			Logger.log(">>>>>>   chipstore screen clicked");
			soundPlayer.playClick();
			nextscreen = new Intent(getApplicationContext(), Store.class);
			startActivity(nextscreen);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		} else if (v==settingButton) {
			settingButton.startAnimation(clickAlpha);
			gameData.logEvent("DASHBOARD", "ONCLICK", "SETTING");
			Logger.log(">>>>>>   setting screen clicked");
			soundPlayer.playClick();
			nextscreen = new Intent(getApplicationContext(), Setting.class);
			startActivity(nextscreen);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}else if (v==rateUsFrame) {
            soundPlayer.playClick();
			if (isNetworkConnected()) {
				openMarketPage();
			} else {
				Toast.makeText(getApplicationContext(),
						"No network is available. Please check your network connections..",
						 Toast.LENGTH_SHORT).show();
			}
		} else if (v == playNormalButton || v == playNowIcon) {
			gameData.logEvent("DASHBOARD", "ONCLICK", "PLAY NOW OPTION");
			Logger.log(">>>>>>   play normal screen clicked");
			soundPlayer.playClick();
			playNormalButton.startAnimation(clickAlpha);
			playNormal();
		} else if (v == playOnTableButton || v == playOnTableIcon)
		{
			playOnTableButton.startAnimation(clickAlpha);
			gameData.logEvent("DASHBOARD", "ONCLICK", "PlayTable");

			soundPlayer.playClick();
			nextscreen = new Intent(getApplicationContext(), PlayTable.class);
			startActivity(nextscreen);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}
		else if(v== leaderboardButton)
		{
			leaderboardButton.startAnimation(clickAlpha);
			Logger.log(">>>>>>   =---------------------- how to play=----------------------  ");

			soundPlayer.playClick();

			String message, title;
			
			if(PreferenceManager.isGoogleSignedIn())
			{
				if(!isNetworkConnected())
				{
					message = getString(R.string.No_internet_msg);
					title = getString(R.string.No_internet_title);
				}
				else
				{
					return;
				}
			}
			else
			{
				message = "Please Sign In To Google Play Games First...";
				title = "Alert";
			}
			showAlertDialog(false, message, title);
		}
		else if (v == helpButton)
		{
			helpButton.startAnimation(clickAlpha);
			Logger.log(">>>>>>   =---------------------- how to play=----------------------  ");

			soundPlayer.playClick();
			nextscreen = new Intent(getApplicationContext(), HelpInfo.class);
			startActivity(nextscreen);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			
		} else if (v == videoAdImage) {
			gameData.logEvent("DASHBOARD", "ONCLICK", "VideoADs");
			soundPlayer.playClick();
		}
	}

    /**
     * The order of setup matters. PreferenceManager is initialised before any preference is read,
     * the static Games client and snapshotManager exist before any connect, and the screen size is
     * stored in gameData before bindViews lays out views. After that, onCreate chooses between the
     * first-run sign-in dialog and an automatic connect for returning signed-in users, records
     * install and daily dates, checks the rate prompt and tints the play buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.init(this);
        setContentView(R.layout.dashboard);

	    // Hides the status and navigation bars. In sticky immersive mode a swipe shows them only
	    // briefly.
	    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        AudienceNetworkAds.initialize(this);
        // Created before loadInterstitialAd, which attaches its listener to this static instance
        // and starts the first load.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        loadInterstitialAd();
        gameData.firebaseAnalytics=FirebaseAnalytics.getInstance(this);

        // Arms the one-time cloud load that onConnected, or the failure path, will start.
        loadPending = true;
	    snapshotManager = new SnapshotManager(this.getApplicationContext());
	    googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
			    .addOnConnectionFailedListener(this).addApi(Games.API).build();

		appContext = this;
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		gameData.screenHeight = outMetrics.heightPixels;
		gameData.screenWidth = outMetrics.widthPixels;
		// In portrait the two dimensions are swapped, so the 1280×720 landscape scaling gets
		// landscape sizes. A portrait reading of 1080×1920 becomes width 1920 and height 1080.
		if (getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			gameData.screenHeight = outMetrics.widthPixels;
			gameData.screenWidth = outMetrics.heightPixels;
		} else {
			gameData.screenHeight = outMetrics.heightPixels;
			gameData.screenWidth = outMetrics.widthPixels;
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		typefaceManager = new TypefaceManager(getApplicationContext());
		gameData.typeface = TypefaceManager.mainTypeface;
		soundPlayer = SoundPlayer.getInstance(getApplicationContext());

		try {
			// initInAppService must come first so that the connection object exists when
			// initInAppBilling binds it.
			initInAppService();
			initInAppBilling();
		} catch (Exception e) {
			e.printStackTrace();
		}

		bindViews();
		initHandler();
		loadFadeAnimation();
		loadVersionName();
		coinAnimPoint = new Point(300, 1000);
		chipAnimPoint = new Point(300, 1000);
		cardAnimPoint = new Point(300, 1000);
		starAnimPoint = new Point(300, 1000);
		bonusAnimPoint = new Point(300, 1000);
		coinAnimView = new CoinAnimView(getApplicationContext(), coinAnimPoint, gameData.screenWidth, gameData.screenHeight);
		chipAnimView = new ChipAnimView(getApplicationContext(), chipAnimPoint, gameData.screenWidth, gameData.screenHeight);
		cardAnimView = new CardAnimView(getApplicationContext(), cardAnimPoint, gameData.screenWidth, gameData.screenHeight);
		starAnimView = new StarAnimView(getApplicationContext(), starAnimPoint, gameData.screenWidth, gameData.screenHeight);
		bonusAnimView = new BonusAnimView(getApplicationContext(), bonusAnimPoint, gameData.screenWidth, gameData.screenHeight);

		// First launch shows the sign-in prompt. A returning signed-in user who is online connects
		// straight away, and onConnected then starts the cloud load.
		if(PreferenceManager.isFirstTime())
		{
			showSignInDialog();
		}
		else if(PreferenceManager.isGoogleSignedIn())
		{
			if(GameData.isOnline(this))
			{
				if(googleApiClient !=null)
				{
					googleApiClient.connect();
				}
			}
		}

		try {
			startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Past bonus dates are loaded here. The current date fields are set just below, and
		// checkDailyBonus needs both.
		dailyBonusStore = new DailyBonusStore(getApplicationContext());
		bonusRecords = dailyBonusStore.getAll();
		gameData.dailyBonusValue = PreferenceManager.refreshDailyBonus();
		Calendar calendar =Calendar.getInstance();
		gameData.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so 1 is added to get 1 to 12, matching the strings
		// saveDateData stores.
		gameData.currentMonth = calendar.get(Calendar.MONTH)+1;
		gameData.currentYear = calendar.get(Calendar.YEAR);
		gameData.currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

		// A stored install day of 0 means none was recorded yet, so today becomes the install
		// date.
		if(PreferenceManager.getInstallDayOfYear() == 0)
		{
			PreferenceManager.setInstallDayOfYear(gameData.currentDayOfYear);
			PreferenceManager.setInstallYear(gameData.currentYear);
		}
		
		checkDailyBonus();
		if(PreferenceManager.getFirstDay() == 0)
		{
			PreferenceManager.setFirstDay(gameData.currentDay);
			PreferenceManager.setFirstDayFlag(true);
		}
		
		// The daily counter resets whenever the day of the month differs from the last one
		// recorded; for example, last day 14 and today 15 resets it to 0.
		if(gameData.currentDay != PreferenceManager.getLastDay())
		{
			PreferenceManager.setLastDay(gameData.currentDay);
			PreferenceManager.setDailyCount(0);
		}

		setVersionName();
		checkRateDialog();

		bootValue = bootValues[gameData.bootIndex];
		
		// Adds 20 to each color channel of both play buttons through createColorFilter.
		playNormalButton.setColorFilter(createColorFilter(20));
		playOnTableButton.setColorFilter(createColorFilter(20));
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// A reward left pending from an earlier session is consumed at startup.
		if(PreferenceManager.isRewardPending())
		{
			PreferenceManager.consumeReward();
		}
		startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
    }

    /**
     * Multiplies and rounds to the nearest int; the video dialog passes the result to scaleHeight
     * or scaleWidth. Example: 65 × 1.2 gives 78, which scaleHeight turns into 117 on a 1080-tall
     * screen.
     */
    int scaleByRatio(double width, double ratio)
	{
		return (int)Math.round(width * ratio);
	}

	/**
	 * Marks the user as signed in and, while the one-time load is still pending, starts it.
	 */
	@Override
    public void onConnected(Bundle connectionHint) {
        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnected");
	    PreferenceManager.setGoogleSignedIn(true);

	    if (loadPending) {
		    loadFromSnapshot();
	    }
    }

    /**
     * First starts the cloud load if the client is in fact connected. Then, unless a resolution is
     * already in progress, the first failure, or one after a requested reconnect, tries to resolve
     * it through BaseGameUtils with signInRequestCode, and clears connectionInProgress again if
     * nothing could be started. Whenever a network is up, it also reconnects and schedules
     * checkConnectionAndLoad.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed >>> connectionResult >>> "+connectionResult.getErrorMessage() + " : "+connectionResult.getErrorCode());
        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed");
        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed >>> mGoogleApiClient.isConnected() >>> "+googleApiClient.isConnected());

	    if (googleApiClient.isConnected()) {
		    if (loadPending) {
			    loadFromSnapshot();
		    }
	    }

        if (connectionInProgress) {
            Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed >>> 1111");
            return;
        }
        if (reconnectRequested || firstConnectAttempt) {
            firstConnectAttempt = false;
            reconnectRequested = false;
            connectionInProgress = true;
            Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed >>> 2222");
			if(isNetworkConnected())
			{
				Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed >>> retry connect11");
				googleApiClient.connect();
			}
            try {
	            if (!BaseGameUtils.resolveConnectionFailure(this, googleApiClient, connectionResult, signInRequestCode, getString(R.string.signin_other_error))) {
		            Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed >>> 3333");
		            Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed >>> 3333 >>> ");
		            connectionInProgress = false;
	            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(isNetworkConnected()) {
			Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionFailed >>> retry connect22");
			googleApiClient.connect();
			checkConnectionAndLoad();
		}
    }

	/**
	 * Shows a wait overlay. After 5000 ms it hides the overlay and starts the cloud load if one is
	 * still pending and the client has connected by then.
	 */
	private void checkConnectionAndLoad() {
		Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> checkIsConnectAndLoaddata >>>  Check Load ");
		showLoading("Please Wait...");
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressOverlay != null) {
						progressOverlay.hide();
					}
					if (loadPending) {
						Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> checkIsConnectAndLoaddata >>> Check Load ");
						if (googleApiClient.isConnected()) {
							Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> checkIsConnectAndLoaddata >>> Post ");
							if (loadPending) {
								Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> checkIsConnectAndLoaddata >>> Load Data  ");
								loadFromSnapshot();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 5000);
	}

	/**
	 * Reconnects immediately when a network is up; offline, it waits for a later connect from
	 * onStart or a dialog.
	 */
	@Override
    public void onConnectionSuspended(int i) {
        Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onConnectionSuspended");
		if(isNetworkConnected())
		{
			googleApiClient.connect();
		}
    }

	/**
	 * Reconnects when the app is in front, the first load has already started, and the client has
	 * dropped. Before that point, reconnecting is left to onCreate and the failure callbacks.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			if(isAppInForeground())
			{
				Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onStart >>> ");
				if (loadPending == false) {
					if (!googleApiClient.isConnected()) {
						Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> onStart try to Connect >>> ");
						if(isNetworkConnected())
						{
							googleApiClient.connect();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the package of the top activity in the first running task with this package,
	 * ignoring case.
	 */
	private boolean isAppInForeground()
	{
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(Integer.MAX_VALUE);
		String foregroundApp = appProcesses.get(0).topActivity.getPackageName();
		return foregroundApp.equalsIgnoreCase(getPackageName());
	}

	/**
	 * Calls this activity's own onTrimMemory with TRIM_MEMORY_UI_HIDDEN when the screen stops, on
	 * API 17 and later.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases resources in order: the interstitial ad, the resource cleaner and spin animations,
	 * the billing helper and service binding, the timers, any cached dialogs still showing, and
	 * the sound player. It then clears the app-running flag, strips images from the main frame
	 * within the time budget, and finally sets the static mainHandler to null, which later senders
	 * and hideLoading check for.
	 */
	@Override
    protected void onDestroy()
    {
	    if (interstitialAd != null) {
		    interstitialAd.destroy();
	    }
        super.onDestroy();
        if(resourceCleaner!=null)
        {
            resourceCleaner.stop();
            resourceCleaner.release();
        }
        if(spinAnimA != null) {
            spinAnimA.reset();
            spinAnimA.cancel();
        }
        if(spinAnimB != null) {
            spinAnimB.reset();
            spinAnimB.cancel();
        }
        if(spinAnimC != null) {
            spinAnimC.reset();
            spinAnimC.cancel();
        }
        // Billing teardown shares one try, so a failure in dispose skips the unbind in the same
        // block.
        try {
	        if (billingHelper != null) {
		        billingHelper.dispose();
	        }
	        if (inAppServiceConnection != null) {
		        unbindService(inAppServiceConnection);
	        }
	        billingHelper = null;
        } catch (Exception e) {
	        e.printStackTrace();
        }
        if(refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = new Timer();
        }
        if (shareTimer != null) {
            shareTimer.cancel();
        }
	    try {
		    if (snapshotTimer != null) {
			    snapshotTimer.cancel();
			    snapshotTimer = new Timer();
		    }
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    try {
	    	if (exitDialog != null) {
	    		if (exitDialog.isShowing()) {
	    			PreferenceManager.dismissDialog(exitDialog);
	    		}
	    	}
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
		try {
			if (outOfChipsDialog != null) {
				if (outOfChipsDialog.isShowing()) {
					PreferenceManager.dismissDialog(outOfChipsDialog);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (infoDialog != null) {
				if (infoDialog.isShowing()) {
					PreferenceManager.dismissDialog(infoDialog);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	    try {
		    soundPlayer.release();
	    } catch (Exception e) {
		    e.printStackTrace();
	    }

	    PreferenceManager.setAppRunning(false);
	    Logger.log("_isAppisRunning : Class : "+getClass().getName()+" : destroy : "+PreferenceManager.isAppRunning());
	    if(snapshotTimer != null) {
		    snapshotTimer.cancel();
		    snapshotTimer = null;
	    }

		try {
			// A null lookup makes releaseViewMemory return without doing anything.
			FrameLayout mainFrame = (FrameLayout)findViewById(R.id.main_frame);
			// Starts the 8-second budget that releaseViewMemory checks on every recursive call.
			releaseStartTime = SystemClock.elapsedRealtime();
			releaseViewMemory(mainFrame);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mainHandler = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Publishes mainHandler as gameData.activeHandler so that other screens send to the dashboard.
     * It also removes any animation views left in the main frame, refreshes the chips and photo,
     * and reloads the profile picture; when the file decodes, it caches the picture as the cover
     * image and saves to the cloud.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

	    if(gameData.delayClicks) {
            gameData.delayClicks = false;
            // Setting the stamp 500 ms ahead blocks taps for about 1700 ms after resume, instead
            // of 1200.
            lastClickTime = SystemClock.elapsedRealtime()+500;
		}

        gameData.activeHandler= mainHandler;

        if(resumed)
        {
            resumed =false;
            SystemClock.elapsedRealtime();
        }

        // indexOfChild returns -1 when the view is absent, so only attached animation views are
        // removed.
        if(mainFrame.indexOfChild(coinAnimView) >-1)
            mainFrame.removeView(coinAnimView);
        if(mainFrame.indexOfChild(chipAnimView) >-1)
            mainFrame.removeView(chipAnimView);
        if(mainFrame.indexOfChild(cardAnimView) >-1)
            mainFrame.removeView(cardAnimView);
        if(mainFrame.indexOfChild(starAnimView) >-1)
            mainFrame.removeView(starAnimView);
        if(mainFrame.indexOfChild(bonusAnimView) >-1)
            mainFrame.removeView(bonusAnimView);

        try
        {
            refreshChipsAndPhoto();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
		
		if (PreferenceManager.getPicPath().equals("")) {
			profileImage.setImageResource(PreferenceManager.getDefaultAvatar());
		} else {
			Bitmap bitmap, scaledPic;
			bitmap = BitmapFactory.decodeFile(PreferenceManager.getPicPath());
			if(bitmap != null) {
				try {
					scaledPic = coverImage = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
					profileImage.setImageBitmap(scaledPic);
					saveSnapshot();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Updates the chip label and profile, then sets the shared coverImage from the stored picture
	 * path. It falls back to the default avatar when the path is empty, the file does not load, or
	 * an error occurs, so the next saveSnapshot carries the current picture.
	 */
	@SuppressLint("SetTextI18n")
	private void refreshChipsAndPhoto()
	{
		try {
			chipButton.setText(""+PreferenceManager.formatChips(PreferenceManager.getChips()));
			refreshProfile();
			try {
				Bitmap bitmap;
				Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> REFRECE DATA >>> onresume >>> get_picPath" + PreferenceManager.getPicPath());
				if (PreferenceManager.getPicPath().length() > 0) {
					Drawable d = Drawable.createFromPath(PreferenceManager.getPicPath());
					if (d != null) {
						bitmap = ((BitmapDrawable) d).getBitmap();
					} else {
						Logger.logVerbose("KKKKKKKKKKKKKKK>>> Google Play Service >>> REFRECE DATA >>> onresume >>> coverImage22" + null);
						bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultAvatar());
					}
				} else {
					bitmap = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultAvatar());
				}
				coverImage = bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				coverImage = BitmapFactory.decodeResource(getResources(), PreferenceManager.getDefaultAvatar());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Blocking HTTP fetch and decode of an image URL. It returns null on any failure or when the
	 * data is not a decodable image, and it must run off the main thread, as loadFromSnapshot
	 * does.
	 */
	public Bitmap downloadBitmap(String url) {
		try {
			URL downloadURL = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)downloadURL.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			connection.disconnect();
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates the overlay once, hides any visible one, then shows the message 100 ms later through
	 * mainHandler. With hideLoading's 1000 ms delay, a show posted just before a hide is still
	 * cleared afterwards.
	 */
	private void showLoading(String message) {
		if(progressOverlay == null) {
			progressOverlay = new ProgressOverlay(this, this);
		}
		progressOverlay.hide();
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					progressOverlay.show(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 100);
	}

	/**
	 * Hides the overlay after 1000 ms. It copies mainHandler into a local and returns if it is
	 * null, because the background task in loadFromSnapshot can call this after onDestroy has
	 * cleared the handler.
	 */
	private void hideLoading() {
		Handler loadingHandler = mainHandler;
		if (loadingHandler == null) {
			return;
		}
		loadingHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(progressOverlay != null)
				{
					progressOverlay.hide();
				}
			}
		}, 1000);
	}

	/**
	 * Replaces any existing video dialog with a new one from the video_ad layout. It styles its
	 * three buttons and close icon with scaled sizes, makes Get Chips and the close icon dismiss
	 * the dialog, and makes Buy Now open Store.
	 */
	@SuppressLint({"CutPasteId", "SetTextI18n"})
	private void showVideoAdDialog(String message) {

		if (videoDialog != null) {
			if (videoDialog.isShowing()) {
				videoDialog.dismiss();
			}
			videoDialog = null;
		}

		videoDialog = new Dialog(this, R.style.Theme_Transparent);
		videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		videoDialog.setContentView(R.layout.video_ad);
		videoDialog.setCancelable(false);
		LayoutParams frame_param = (LayoutParams) videoAdImage.findViewById(R.id.videoAdframe).getLayoutParams();
		int margin = scaleWidth(30);
		frame_param.rightMargin = margin;
		frame_param.gravity = Gravity.BOTTOM;

		Button getChipButton = (Button) videoDialog.findViewById(R.id.button1);
		getChipButton.setTypeface(gameData.typeface, Typeface.BOLD);
		getChipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		getChipButton.setText("Get Chips");


		Button freeChipButton = (Button) videoDialog.findViewById(R.id.button2);
		freeChipButton.setTypeface(gameData.typeface, Typeface.BOLD);
		freeChipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		freeChipButton.setText("Free Chips");

		Button buyChipButton = (Button) videoDialog.findViewById(R.id.button3);
		buyChipButton.setTypeface(gameData.typeface, Typeface.BOLD);
		buyChipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
		buyChipButton.setText("Buy Now");
		
		Button closeButton = (Button) videoDialog.findViewById(R.id.close);
		
		LinearLayout.LayoutParams getChipButton_param = (LinearLayout.LayoutParams) videoDialog.findViewById(R.id.button1)
				.getLayoutParams();
		// Button sizes go through scaleByRatio and then the reference scaling. For example, a
		// height of 65 × 1.2 = 78 gives 117 pixels on a 1080-tall screen, and a width of 245 × 0.7
		// is about 172 reference pixels.
		getChipButton_param.height = scaleHeight(scaleByRatio(65, 1.2));
		getChipButton_param.width = scaleWidth(scaleByRatio(245, 0.7));
		getChipButton_param.bottomMargin = scaleHeight(scaleByRatio(30, 1.2));
		getChipButton_param.topMargin = scaleHeight(scaleByRatio(30, 1.2));

		LinearLayout.LayoutParams freeChipButton_param = (LinearLayout.LayoutParams) videoDialog.findViewById(R.id.button2).getLayoutParams();
		freeChipButton_param.height = scaleHeight(scaleByRatio(65, 1.2));
		freeChipButton_param.width = scaleWidth(scaleByRatio(245, 0.7));
		LinearLayout.LayoutParams buyChipButton_param = (LinearLayout.LayoutParams) videoDialog.findViewById(R.id.button3).getLayoutParams();
		buyChipButton_param.height = scaleHeight(scaleByRatio(65, 1.2));
		buyChipButton_param.width = scaleWidth(scaleByRatio(245, 0.7));
		
		FrameLayout.LayoutParams line_1_param = (FrameLayout.LayoutParams) videoDialog.findViewById(R.id.line).getLayoutParams();
		line_1_param.topMargin = scaleHeight(210);
		line_1_param.height = gameData.scaleVertical(25);
		line_1_param.width = scaleWidth(scaleByRatio(600, 1.2));

		FrameLayout.LayoutParams line_2_param = (FrameLayout.LayoutParams) videoDialog.findViewById(R.id.line1).getLayoutParams();
		line_2_param.topMargin = scaleHeight(70);
		line_2_param.height = gameData.scaleVertical(25);
		line_2_param.width = scaleWidth(scaleByRatio(600, 1.2));

		// Square close button 84/1280 of the width on a side, pinned to the top-right corner with
		// small scaled insets.
		int closeW = (gameData.screenWidth * 84)/1280;
		int closeH = closeW;
		FrameLayout.LayoutParams close_buy_param = new LayoutParams(closeW, closeH, Gravity.RIGHT | Gravity.TOP);
		close_buy_param.rightMargin = (gameData.screenWidth * 18) / 1280;
		close_buy_param.topMargin = (gameData.screenHeight * 14) / 720;

		closeButton.setLayoutParams(close_buy_param);
		
		getChipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
				videoDialog.dismiss();
			}
		});
		
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
				videoDialog.dismiss();
			}
		});
		
		
		freeChipButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
			}
		});
		buyChipButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				soundPlayer.playClick();
				videoDialog.dismiss();
				Intent nextscreen = new Intent(getApplication(), Store.class);
				startActivity(nextscreen);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			}
		});
		
		if(!isFinishing())
		{
			videoDialog.show();
		}
	}

	/**
	 * Attaches a listener that logs each ad event and loads the next ad whenever one is dismissed,
	 * then requests the first load. interstitialAd must already exist; onCreate creates it just
	 * before calling this.
	 */
	public static void loadInterstitialAd() {
	interstitialAd.setAdListener(new InterstitialAdListener() {
		@Override
		public void onInterstitialDisplayed(Ad ad) {
			Log.e(logTag, "Interstitial ad display.");
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			Log.e(logTag, "Interstitial ad dismissed.");
			// Reloading on dismiss keeps an ad ready for the next time one is shown.
			interstitialAd.loadAd();
		}

		@Override
		public void onError(Ad ad, AdError adError) {
			Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
		}

		@Override
			public void onAdLoaded(Ad ad) {
			Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
			}

		@Override
		public void onAdClicked(Ad ad) {
			Log.d(logTag, "Interstitial ad clicked!");
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			Log.d(logTag, "Interstitial ad impression logged!");
		}
	});

	interstitialAd.loadAd();
}
	
}
