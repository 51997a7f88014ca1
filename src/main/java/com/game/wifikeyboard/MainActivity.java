/*
 * Hosts the game. onCreate wires up the layout's CoreController view and the application object,
 * cast to GameBean, which carries shared state, the input field and a Handler, and then sets up
 * the two ad SDKs. Game code posts integer what codes to that Handler, and handleMessage runs them
 * on the main thread to open pages, load and show ads, toggle the text input row, switch
 * orientation and open dialogs. User results go back to the current scene through onMessage with
 * codes 8, 9, 13 and 14. onResume starts the core's thread when it is not running.
 */
package com.game.wifikeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.game.core.CoreController;
import com.game.core.GameBean;

import app.game.ui.ColorPickerDialog;
import app.text.StringHelper;
import d.c.b.a.a.e;
import d.c.b.a.a.k;
import d.c.b.a.a.n;
import d.c.b.a.a.x.a;
import d.c.b.a.e.a.it;
import d.c.b.a.e.a.jt;
import d.c.b.a.e.a.t40;
import d.c.b.a.e.a.uq;
import d.c.b.a.e.a.uu;
import d.c.b.a.e.a.x40;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements Handler.Callback,
        TextView.OnEditorActionListener, ColorPickerDialog.OnColorPickedListener {
    public CoreController core;
    public GameBean gameBean;
    public LinearLayout inputLayout;
    public EditText inputField;
	public Handler handler;
    public InterstitialAd interstitialAd;
	public EditText nicknameField;

	public a rewardedAd;

	@Override
	public void onColorPicked(int color) {
		// The color is stored before the scene gets code 13, so the scene can read gameBean.color
		// while handling it.
		gameBean.color = color;
		gameBean.getCurrentScene().onMessage(13);
	}


	/**
	 * From API 30 only the status bar is hidden, through the insets controller, which may be null.
	 * Older versions use decor view flags that also hide the navigation bar and keep the layout
	 * stable and immersive.
	 */
	public final void hideStatusBar() {
		// hidding status bar
		if (Build.VERSION.SDK_INT >= 30) {
			WindowInsetsController controller = getWindow().getInsetsController();
			if (controller != null) {
				controller.hide(WindowInsets.Type.statusBars());
			}
		} else {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Bound to the looper of the thread running onCreate, the main thread, so codes posted
        // from the game thread are handled where views may be touched.
        handler = new Handler(Looper.myLooper(), this);
        gameBean = (GameBean) getApplicationContext();
		gameBean.context = this;
        // The application object doubles as shared game state. The activity is attached before
        // resetState() runs.
        gameBean.resetState();
        // Any holder of gameBean can post the what codes handled in handleMessage through this
        // handler.
        gameBean.handler = handler;
        setContentView(R.layout.keyboard);

		hideStatusBar();
        
        core = findViewById(R.id.core);
        inputLayout = findViewById(R.id.layout);
        // The input row stays hidden until what code 6 shows it; code 7 hides it again.
        inputLayout.setVisibility(View.GONE);
        inputField = findViewById(R.id.input);
        final Switch autosend = findViewById(R.id.switch1);
        // The switch only mirrors its checked state into gameBean.autoSend.
        autosend.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean s) {
				gameBean.autoSend = s;
			}
        });
		gameBean.inputField = inputField;
        //电视模式
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // Evaluated once here, so a later UI mode change does not update gameBean.tvMode.
        gameBean.tvMode = uiModeManager.getCurrentModeType() ==  Configuration.UI_MODE_TYPE_TELEVISION;
        
		// Audience Network SDK初始化
		AudienceNetworkAds.initialize(this);
        //Interstitial Ad
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

		// 測試
		AdSettings.addTestDevice("dc6e0163-f0f9-4802-87a4-84bd485c1ad6");
		AdSettings.addTestDevice("56ce5228-488a-457b-8d80-5ac04534be0f");
		AdSettings.addTestDevice("ff7bc3d7-a26e-40b6-a0de-354d804be214");
		AdSettings.addTestDevice("19f7c95b-4e1e-4541-b862-5d31eee3cc8c");
		AdSettings.addTestDevice("4e8529e4-555f-415b-a319-1fb215ca639d");
		AdSettings.addTestDevice("d19a4419-d689-430b-b72b-b5706ae40c79");

		//Mobile Ads SDK初始化
		jt mobileAds = jt.a();
		// The setup runs only when neither d_4 nor e is set, under the monitor of b. d_4 is set
		// before any call, so it stays set if a call throws and the block is not entered again on
		// this object. Only RemoteException is caught; other exceptions leave onCreate.
		synchronized (mobileAds.b) {
			if (mobileAds.d_4) {
			} else {
				if (mobileAds.e) {
				} else {
					mobileAds.d_4 = true;
					try {
						if (t40.b == null) {
							t40.b = new t40();
						}
						t40.b.a(this, null);
						mobileAds.c(this);
						mobileAds.c.A3(new x40());
						mobileAds.c.b();
						mobileAds.c.W1(null, new d.c.b.a.c.b_2<>(null));
						mobileAds.f.getClass();
						mobileAds.f.getClass();
						uu.a(this);
						if (!((Boolean) uq.d.c.a(uu.j3)).booleanValue() &&
								!mobileAds.b().endsWith("0")) {
							d.c.b.a.a.u.a.x3("Google Mobile Ads SDK initialization functionality unavailable for this session." +
									" Ad requests can be made at any time.");
							mobileAds.g = new it(mobileAds);
						}
					} catch (RemoteException ex) {
						d.c.b.a.a.u.a.S3("MobileAdsSettingManager initialization failed", ex);
					}
				}
			}
		}

		// Test device ids.
		List<String> testDeviceIds = Arrays.asList("C9EFC81EBCFC707C344BA7205D063827",
				"49C1D1AB2E03B85847A69BF07B9C9A5F", "E2F9CDD2876536C0F6DCF4DAF95AFD6C",
				"AEF7953C9AB0AAF48243B33A6EB813BE", "4BB46284FC0A3139ECBDD18041A1DF54",
				"0781B666A99D4705BF1C259F54A101F6"/*test mobile*/);
		ArrayList<String> deviceIdList = new ArrayList<>();
		deviceIdList.clear();
		if (testDeviceIds != null) {
			deviceIdList.addAll(testDeviceIds);
		}
		n requestConfiguration = new n(-1, -1, null, deviceIdList);
		// Replace the ads request configuration with one carrying the test device ids
		jt settingManager = jt.a();
		// Assigned under the same monitor as the setup block above, so the assignment never
		// interleaves with it.
		synchronized (settingManager.b) {
			settingManager.f = requestConfiguration;
		}
    }

    @Override
    public void onResume() {
		// A null nickname is taken to mean that state is not restored yet, so restoreState() does
		// not run on every resume.
		if (core.gameBean.nickname == null) {
			core.gameBean.restoreState();
		}
		// The running flag keeps a second thread from starting: while it stays true, a resume
		// starts nothing. Both timestamps are set before start(), so the new thread sees them.
		if (!core.running) {
			core.running = true;
			core.startTime = System.currentTimeMillis();
			core.lastTime = System.currentTimeMillis();
			core.thread = new Thread(core);
			core.thread.start();
		}
        super.onResume();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideStatusBar();
		}
	}

    @Override
    public void onPause() {
        core.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        interstitialAd.destroy();
        // Only the drawable map is emptied; the cache itself stays in gameBean, which is the
        // application object and outlives the activity.
        gameBean.drawableCache.drawables.clear();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It goes to the current scene only once that scene is entered,
        // otherwise it is dropped, so the activity is never closed by Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (core.gameBean.sceneIndex == core.gameBean.stateIndex) {
                core.gameBean.getCurrentScene().pause();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every what value, including unlisted ones that do nothing, is reported as handled by
        // returning true.
        Intent intent = null;
        switch (msg.what) {
            case 1:
            	//apps
                intent = new Intent(Intent.ACTION_VIEW); 
                Uri url = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"); 
                intent.setData(url);
                startActivity(intent);
                break;
            case 2:
            	//FB
                intent = getFacebookIntent();
                startActivity(intent);
                break;
            case 3:
                //youtube
				intent = new Intent(Intent.ACTION_VIEW); 
                url = Uri.parse("https://www.youtube.com/channel/UCexampleStudioChannel00"); 
                intent.setData(url);
                startActivity(intent);
                break;
            case 4:
				// Case 4 only requests ads: the interstitial loads when it is not already loaded,
				// and a rewarded ad is requested only when none is held. The result arrives in
				// rewardedAdCallback.
				if (!interstitialAd.isAdLoaded()) {
					interstitialAd.loadAd();
				}
				if (rewardedAd == null) {
					//load
					e.a builder = new e.a();
					final e adRequest = new e(builder);
					a.a(this, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY", adRequest, rewardedAdCallback);

				}

                break;
            case 5:
				// The interstitial goes first, when it is loaded and not invalidated; otherwise a
				// held rewarded ad is shown and dropped so it shows once. With neither, code 4 is
				// queued and nothing shows now. For example, with no interstitial loaded and
				// rewardedAd null, code 4 starts both loads, and a later code 5 can show one of
				// them.
				if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
					interstitialAd.show();
				} else if (rewardedAd != null) {
					rewardedAd.d(this);
					rewardedAd = null;
				} else {
					//請求廣告庫存
					handler.sendEmptyMessage(4);
				}


                break;
            case 6:
            	// Registering the listener here means Done on the keyboard reaches onEditorAction,
            	// which sends code 9 to the scene.
            	inputLayout.setVisibility(View.VISIBLE);
                inputField.requestFocus();
                inputField.setOnEditorActionListener(this);
                break;
            case 7:
            	inputLayout.setVisibility(View.GONE);
                break;
            case 8:
                // The field is cleared before the scene gets code 8, so the scene sees it empty.
                inputField.getText().clear();
                gameBean.getCurrentScene().onMessage(8);
                break;
            case 10:
                intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
                break;
            case 11:
            	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 12:
            	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
			case 13:
				ColorPickerDialog colorPicker = new ColorPickerDialog(this, this, gameBean.color);
				colorPicker.show();
				break;
            case 14:
            	showAlert(14);
                break;
            case 15:
            	showAlert(15);
                break;
            case 16:
            	// The activity finishes once the dialog is closed.
            	showAlert(16);
                break;
        }
        return true;
    }

    private Intent getFacebookIntent() {
        try {
            // getPackageInfo throws when the Facebook app is not installed. The catch logs this
            // and falls through to the web page intent, as does an app intent that no activity can
            // resolve.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
            if (intent.resolveActivity(getPackageManager()) != null)
                return intent;
        } catch (Exception e) {           
            Log.v("TEST", StringHelper.newBuilder("getFacebookIntent e:").append(e.toString()).toString());
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio"));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is forwarded, as code 9; returning false still lets the default
        // editor handling run.
        if( actionId == EditorInfo.IME_ACTION_DONE ) {
            gameBean.getCurrentScene().onMessage(9);
        }
        return false;
    }

	public final void showAlert(int id) {
		LayoutInflater factory = LayoutInflater.from(this);
		AlertDialog.Builder builder = null;
		View view;
		// Cases 14 and 15 fall through to the shared show() below. Case 16 shows its own dialog
		// and returns, and any other id returns before builder, still null, is used.
		switch (id) {
			case 15:
                view = factory.inflate(R.layout.question, null);
				builder = new AlertDialog.Builder(MainActivity.this);
				builder.setIcon(R.mipmap.alert_dialog_icon);
				builder.setTitle(R.string.dialog_connect);
				builder.setView(view);
                break;
			case 16:
                view = factory.inflate(R.layout.socket, null);
				builder = new AlertDialog.Builder(MainActivity.this);
				builder.setIcon(R.mipmap.alert_dialog_icon);
				builder.setTitle(R.string.dialog_error);
				// The empty handler still gives a Cancel button. Closing the dialog by that button
				// or any other way triggers the dismiss listener, which finishes the activity.
				builder.setNegativeButton(R.string.dialog_cancel, new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
				builder.setView(view);
				builder.create().show();
            	return; //alert
			case 14:
                view = factory.inflate(R.layout.nickname_dialog, null);
                nicknameField = view.findViewById(R.id.username_edit);
                // Prefilled with the current nickname; a null nickname shows an empty field.
                nicknameField.setText(gameBean.nickname);
				builder = new AlertDialog.Builder(MainActivity.this);
				builder.setIcon(R.mipmap.alert_dialog_icon);
				builder.setTitle(R.string.alert_dialog_nick);
				builder.setView(view);
				// Both buttons send code 14 so the scene carries on either way; only OK writes the
				// edited text into gameBean.nickname first.
				builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gameBean.nickname = nicknameField.getText().toString();
						gameBean.getCurrentScene().onMessage(14);
					}});
				builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gameBean.getCurrentScene().onMessage(14);
					}});
                break;
			default:
                return;
		}
		builder.create();
		builder.show();
	}

	/**
	 * Keeps the loaded ad, or drops it when loading fails.
	 */
	public d.c.b.a.a.x.b_2 rewardedAdCallback = new d.c.b.a.a.x.b_2() {
		@Override
		public void a(k error) {
			// A failed load leaves no rewarded ad, so the next code 5 falls through to requesting
			// one again.
			rewardedAd = null;
		}

		@Override
		public void b(Object rewardedAd) {
			// MainActivity.this is needed because the parameter shadows the field.
			MainActivity.this.rewardedAd = (a) rewardedAd;
		}
	};
}
