/*
 * Shows three animated buttons that each pick a gallery type. Once the tapped button's animation
 * ends, it may show an interstitial ad and then opens AppGallery with that type. A tap stores 1, 2
 * or 3 in galleryType and starts the shared animation. onAnimationEnd calls showAdThenNavigate,
 * which reads the static ad state held in MainActivity, and openGallery passes the type on as the
 * "gallerytype" extra. Pressing back may first show a rating dialog, and every exit from that
 * dialog finishes the activity.
 */
package best.live_wallpapers.love_photo_frames.appgallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.live_wallpapers.love_photo_frames.MainActivity;
import best.live_wallpapers.love_photo_frames.R;
import best.live_wallpapers.love_photo_frames.AdPolicy;
import best.live_wallpapers.love_photo_frames.ads.AdManager;
import best.live_wallpapers.love_photo_frames.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class Creation_Main extends Activity implements Animation.AnimationListener
{
	private FloatingActionButton loveButton;
	private FloatingActionButton dualButton;
	private FloatingActionButton singleButton;
	Animation buttonAnimation;

	/**
	 * Holds 1, 2 or 3 from the last button tap and stays 0 until a tap; openGallery adds no extra
	 * for 0.
	 */
	private int galleryType;

	private Dialog rateDialog;
	SharedPreferences preferences;
	TextView toolbarTitle;
	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creation_main1);

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");
		toolbarTitle = (TextView) findViewById(R.id.toolbarText1);
		toolbarTitle.setTypeface(font);

		RelativeLayout halfAd = (RelativeLayout) findViewById(R.id.half_ad);

		// With ads off the whole half_ad area is removed; otherwise AdManager fills adContainer,
		// and adLoadText is passed along with it.
		if (!AdPolicy.shouldShowAds(getApplicationContext()))
		{
			halfAd.setVisibility(View.GONE);
		} else
		{
			AdManager adObj = AdManager.getInstance();
			FrameLayout adContainer = (FrameLayout) findViewById(R.id.frameLayout);
			TextView adLoadText = (TextView) findViewById(R.id.adload);

			// The preloaded ad is reused only once it has finished loading; a preloaded but
			// unfinished ad, or none at all, starts a new load into the same container.
			if (AdManager.preloadedAd != null)
			{
				if (AdManager.preloadedAd.isLoaded())
				{
					adObj.showAd(getApplicationContext(), adContainer, adLoadText, AdManager.preloadedAd.getAd());
				} else
				{
					adObj.loadAd(getApplicationContext(), adContainer, adLoadText);
				}
			} else
			{
				try
				{
					adObj.loadAd(getApplicationContext(), adContainer, adLoadText);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonsanim);
		// The activity is the listener, so the animation of every button ends in onAnimationEnd
		// and from there in showAdThenNavigate.
		buttonAnimation.setAnimationListener(this);
		loveButton = (FloatingActionButton) findViewById(R.id.name_on_cake_button);
		dualButton = (FloatingActionButton) findViewById(R.id.name_greetings_button);
		singleButton = (FloatingActionButton) findViewById(R.id.phot_on_cake_button);

		// Buttons and drawables are paired by index, so both arrays must keep the same order and
		// length.
		FloatingActionButton[] floatingActionButtons = {loveButton, singleButton, dualButton};
		int[] drawables = {R.drawable.shar_love, R.drawable.share_single, R.drawable.share_dual};
		for (int i = 0; i < drawables.length; i++)
		{
			int drawableResourceId = drawables[i];
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResourceId);
			// Each icon is scaled to a square one fifth of the screen width, e.g. 216 by 216 px on
			// a 1080 px wide screen, matching the setButtonSize calls below.
			bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth / 5, screenWidth / 5, true);
			floatingActionButtons[i].setImageBitmap(bitmap);
		}

		loveButton.setButtonSize(screenWidth / 5);
		dualButton.setButtonSize(screenWidth / 5);
		singleButton.setButtonSize(screenWidth / 5);

		loveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stops the other buttons' animations so only the tapped one runs; galleryType is
				// set at once, well before the animation ends and triggers navigation.
				singleButton.clearAnimation();
				dualButton.clearAnimation();
				loveButton.startAnimation(buttonAnimation);
				galleryType = 1;
			}
		});

		singleButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loveButton.clearAnimation();
				dualButton.clearAnimation();
				singleButton.startAnimation(buttonAnimation);
				galleryType = 2;
			}
		});

		dualButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loveButton.clearAnimation();
				singleButton.clearAnimation();
				dualButton.startAnimation(buttonAnimation);
				galleryType = 3;
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// The flag defaults to true, so the dialog appears on every back press until "no thanks"
		// stores false; after that, back goes straight to the normal behavior.
		preferences = getSharedPreferences("rate_dailog_", Context.MODE_PRIVATE);
		if(preferences.getBoolean("rate_freference", true))
		{
			rateDialog = new Dialog(this);
			rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rateDialog.setContentView(R.layout.rate_dialog);
			rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
			rateDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ImageView rate_dailog_cancel = (ImageView) rateDialog.findViewById(R.id.rate_dialog_cancel);
			ImageView rate_dialog_rateus = (ImageView) rateDialog.findViewById(R.id.rate_us_);
			Button rate_dialog_remindlater = (Button) rateDialog.findViewById(R.id.rate_dialog_remindlater);
			Button rate_dialog_nothanks = (Button) rateDialog.findViewById(R.id.rate_dialog_no_thanks);

			rate_dialog_rateus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens the app's store page through the market scheme, then closes the dialog
					// and this activity.
					Uri uri = Uri.parse("market://details?id=best.live_wallpapers.love_photo_frames");
					Intent rate_intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(rate_intent);
					rateDialog.dismiss();

					System.gc();
					Runtime.getRuntime().gc();
					finish();
				}
			});

			rate_dialog_remindlater.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					rateDialog.dismiss();

					System.gc();
					Runtime.getRuntime().gc();
					finish();
				}
			});

			rate_dialog_nothanks.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only this choice clears the flag; remind later, cancel and dismissing by
					// back leave it true, so the dialog returns on the next back press.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("rate_freference", false);
					editor.apply();
					rateDialog.dismiss();

					System.gc();
					Runtime.getRuntime().gc();
					finish();
				}
			});

			rate_dailog_cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					rateDialog.dismiss();

					System.gc();
					Runtime.getRuntime().gc();
					finish();
				}
			});

			// Dismissing the dialog with back or an outside tap also finishes the activity, the
			// same as the buttons.
			rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					rateDialog.dismiss();

					System.gc();
					Runtime.getRuntime().gc();
					finish();
				}
			});
			rateDialog.show();
		}
		else
		{
			System.gc();
			Runtime.getRuntime().gc();
			super.onBackPressed();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		showAdThenNavigate();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	private void showAdThenNavigate()
	{
		// The listener is attached before the check below, so the branch that calls show() has a
		// callback that bumps the counter, restarts the timer, requests another ad and then opens
		// the gallery.
		if (MainActivity.interstitialAd != null)
		{
			MainActivity.interstitialAd.setAdListener(new AdListener()
			{
				@Override
				public void onAdClosed()
				{
					super.onAdClosed();
					// The count and the restarted timer feed the condition below on the next tap,
					// and the reload prepares the next interstitial.
					MainActivity.adShownCount++;
					MainActivity.adTimer.start();
					AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
					MainActivity.interstitialAd.loadAd(adRequest);
					openGallery();
				}
			});
		}

		// && binds tighter than ||: before the timer is done an ad may show only if none has been
		// shown yet, and after the timer is done only if at least one has been shown. E.g. a count
		// of 0 with the timer done opens the gallery with no ad.
		if (!MainActivity.adTimerDone && MainActivity.adShownCount == 0 || MainActivity.adTimerDone && MainActivity.adShownCount > 0)
		{
			if (MainActivity.interstitialAd != null)
			{
				if (MainActivity.interstitialAd.isLoaded())
				{
					// Navigation here waits for onAdClosed above; every other branch opens the
					// gallery at once.
					MainActivity.interstitialAd.show();
				} else
				{
					openGallery();
				}
			} else
			{
				openGallery();
			}

		} else
		{
			openGallery();
		}
	}

	private void openGallery()
	{
		Intent intent = new Intent(getApplicationContext(), AppGallery.class);
		// Only 1, 2 and 3 add the extra; any other value starts AppGallery with no gallerytype
		// extra.
		switch (galleryType)
		{
			case 1:
				intent.putExtra("gallerytype", 1);
				break;
			case 2:
				intent.putExtra("gallerytype", 2);
				break;
			case 3:
				intent.putExtra("gallerytype", 3);
				break;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
	}
}
