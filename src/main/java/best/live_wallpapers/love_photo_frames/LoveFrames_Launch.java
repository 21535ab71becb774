/*
 * Runs the app's home screen: it fills an ad area, wires a side drawer with store and share links,
 * tints the drawer icons, and turns tile taps into screen launches. Each tile tap plays the shared
 * btn_bounce animation and records a code in current_btn_selected. onAnimationEnd then reads that
 * code and either shares, opens a store search, or goes through showAdthenAction. showAdthenAction
 * may show the interstitial held in MainActivity before openScreen starts the chosen activity.
 * Storage permission is asked on launch and again before the gallery tile, and
 * status_cameraorgallery tells the permission dialog and onRequestPermissionsResult which of the
 * two cases they are answering. The banner preloaded at the end of onCreate is what the next
 * onCreate of this screen checks first.
 */
package best.live_wallpapers.love_photo_frames;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import best.live_wallpapers.love_photo_frames.ads.AdManager;
import best.live_wallpapers.love_photo_frames.appgallery.Creation_Main;
import best.live_wallpapers.love_photo_frames.util.BitmapDecoder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Listens to its own bounce animation, so a tile's action starts only after the bounce ends, and
 * takes the storage permission result through the ActivityCompat callback.
 */
public class LoveFrames_Launch extends Activity implements Animation.AnimationListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Rows of the side drawer: home only closes the drawer, while every other row also leaves for
     * the store or the share sheet.
     */
    LinearLayout homeLayout, rateLayout, shareLayout, moreLayout, app1Layout ,
            app2Layout, app3Layout, app4Layout;
    TextView sampleImageText,appTileCaption1, appTileCaption2, appTileCaption3, appTileCaption4,
            appTileCaption5, appTileCaption6;
    TextView homeText, rateText, shareText, moreText;
    ImageView homeIcon, rateIcon, shareIcon, moreIcon;
    /**
     * Home-screen tiles; each click handler clears the bounce on the other five tiles, so only the
     * tapped one animates.
     */
    CardView split, greetings, under_water,
            photocake, share, more;

    private DrawerLayout drawerLayout;
    RelativeLayout drawerll;
    /**
     * Display width in pixels, read once in onCreate; the drawer icon size is derived from it.
     */
    int screenwidth;
    /**
     * A single Animation instance is shared by all six tiles, with this activity as its listener,
     * so onAnimationEnd cannot tell the tiles apart and relies on current_btn_selected.
     */
    Animation btn_bounce;
    /**
     * Code of the last tapped tile: 2 split, 3 greetings, 4 photocake, 6 share, 7 under_water, 9
     * more. It stays 0 until a tile is tapped; openScreen handles 2, 3, 4 and 7, while
     * onAnimationEnd handles 6 and 9 itself.
     */
    int current_btn_selected = 0;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    Dialog dialog_permission;
    // 0: permission asked on launch, 1: permission asked to open the gallery
    int status_cameraorgallery = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ddd);

        final RelativeLayout halfadlayout = (RelativeLayout) findViewById(R.id.half_ad);

        // When AdPolicy says no ads, the ad container is set to GONE so it gives up its layout
        // space. Otherwise the page gets a cream background and the banner goes into frameLayout,
        // with the adload text passed along to AdManager.
        if (!AdPolicy.shouldShowAds(getApplicationContext())) {
            halfadlayout.setVisibility(View.GONE);
        } else {
            LinearLayout mainlayout_ll = (LinearLayout) findViewById(R.id.main_page);
            mainlayout_ll.setBackgroundColor(getResources().getColor(R.color.cream));
            AdManager adManager = AdManager.getInstance();
            FrameLayout frameLayout_ad = (FrameLayout) findViewById(R.id.frameLayout);
            TextView adLoadIntimation = (TextView) findViewById(R.id.adload);
            // A preloaded banner that has loaded is shown instead of loading a fresh one.
            if (AdManager.preloadedAd != null) {
                if (AdManager.preloadedAd.isLoaded()) {
                    adManager.showAd(getApplicationContext(), frameLayout_ad, adLoadIntimation, AdManager.preloadedAd.getAd());
                } else {
                    // A preloaded banner that has not finished loading is not waited for; a fresh
                    // load starts instead.
                    adManager.loadAd(getApplicationContext(), frameLayout_ad, adLoadIntimation);
                }
            } else {
                // Only this path catches exceptions: a failed load is printed and the screen
                // carries on without a banner.
                try {
                    adManager.loadAd(getApplicationContext(), frameLayout_ad, adLoadIntimation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        photocake = (CardView) findViewById(R.id.photocake);
        greetings = (CardView) findViewById(R.id.greetings);
        under_water = (CardView) findViewById(R.id.under_water);
        split = (CardView) findViewById(R.id.greetings_love);
        more = (CardView) findViewById(R.id.more);
        share = (CardView) findViewById(R.id.share);

        btn_bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        // Setting the listener here is what makes every tile action run from onAnimationEnd rather
        // than from the click itself.
        btn_bounce.setAnimationListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills displayMetrics in place; widthPixels is the width in the current
        // orientation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenwidth = displayMetrics.widthPixels;

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerll = (RelativeLayout) findViewById(R.id.drawerll);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = screenwidth / 15;
        params.height = screenwidth / 15;
        params.gravity = Gravity.CENTER;


        ImageView navigationbn = (ImageView) findViewById(R.id.navigationnn);
        navigationbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.openDrawer(drawerll);

            }
        });

        homeLayout = (LinearLayout) findViewById(R.id.homel);
        rateLayout = (LinearLayout) findViewById(R.id.ratel);
        shareLayout = (LinearLayout) findViewById(R.id.sharel);
        moreLayout = (LinearLayout) findViewById(R.id.morel);
        app1Layout = (LinearLayout) findViewById(R.id.app1);
        app2Layout = (LinearLayout) findViewById(R.id.app2);
        app3Layout = (LinearLayout) findViewById(R.id.app3);
        app4Layout = (LinearLayout) findViewById(R.id.app4);

        homeIcon = (ImageView) findViewById(R.id.home_l);
        rateIcon = (ImageView) findViewById(R.id.rate_l);
        shareIcon = (ImageView) findViewById(R.id.share_l);
        moreIcon = (ImageView) findViewById(R.id.more_l);

        homeText = (TextView) findViewById(R.id.homet);
        rateText = (TextView) findViewById(R.id.ratet);
        shareText = (TextView) findViewById(R.id.sharet);
        moreText = (TextView) findViewById(R.id.moret);

        appTileCaption1 = (TextView) findViewById(R.id.tv1);
        appTileCaption2 = (TextView) findViewById(R.id.tv2);
        appTileCaption3 = (TextView) findViewById(R.id.tv3);
        appTileCaption4 = (TextView) findViewById(R.id.tv4);
        sampleImageText = (TextView) findViewById(R.id.sampleimagexx_text);
        appTileCaption5 = (TextView) findViewById(R.id.tv5);
        appTileCaption6 = (TextView) findViewById(R.id.tv6);

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);

                // Builds a market: details link for this app's own package; the drawer is closed
                // before the store opens.
                Uri uri = Uri.parse("market://details?id=" + "best.live_wallpapers.love_photo_frames");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);


                share();

            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Store search for a publisher listing; unlike the other rows, this one closes the
                // drawer after startActivity.
                Uri uri = Uri.parse("market://search?q=pub:" + "Example%20Apps" + "&hl=en");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

                drawerLayout.closeDrawer(drawerll);
            }
        });
        app1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);

                // Rows app1 to app4 each open the store page of one fixed package.
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.face_projector_photo_frames");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

            }
        });
        app2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);

                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

            }
        });
        app3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);

                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

            }
        });
        app4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerll);

                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_greetings");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

            }
        });

        // Each drawer icon is decoded from a raw resource, passed to resize with screenwidth / 13,
        // and tinted with the colour at the same index, which also colours its label. On a
        // 1080-pixel-wide screen that size is 1080 / 13 = 83 by integer division.
        ImageTinter imageTinting = new ImageTinter();

        ImageView[] icons = {homeIcon, rateIcon, shareIcon, moreIcon};
        TextView[] texts = {homeText, rateText, shareText, moreText};
        int[] iconIds = {R.raw.home, R.raw.rate,
                R.raw.share, R.raw.more};
        // There are five colours but only four icons; the loop runs over iconIds, so scolor5 is
        // not read here.
        int[] colors = {R.color.scolor1, R.color.scolor2, R.color.scolor3, R.color.scolor4, R.color.scolor5};

        for (int i = 0; i < iconIds.length; i++) {
            int id = iconIds[i];
            Bitmap bitmap = BitmapDecoder.decode(getResources(), id);
            Bitmap resized = imageTinting.resize(bitmap, screenwidth / 13);
            Bitmap tinted = imageTinting.transform(resized, getResources().getColor(
                    colors[i]));
            icons[i].setImageDrawable(new BitmapDrawable(getResources(),
                    tinted));

            texts[i].setTextColor(getResources().getColor(
                    colors[i]));

        }

        // Launch-time check: if either storage permission is missing, both are requested with
        // status 0. Status 0 picks the general dialog text and means no toast is shown on refusal.
        if (ActivityCompat.checkSelfPermission
                (this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            status_cameraorgallery = 0;
            request_permissions_storage();
        }

        // Tile handlers only clear the other tiles, start the bounce and record the code; the
        // action itself waits for onAnimationEnd.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                under_water.clearAnimation();
                photocake.clearAnimation();
                greetings.clearAnimation();
                split.clearAnimation();
                share.clearAnimation();

                more.startAnimation(btn_bounce);
                current_btn_selected = 9;

            }
        });


        split.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                under_water.clearAnimation();
                photocake.clearAnimation();
                greetings.clearAnimation();
                more.clearAnimation();
                share.clearAnimation();

                split.startAnimation(btn_bounce);
                current_btn_selected = 2;
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                under_water.clearAnimation();
                more.clearAnimation();
                photocake.clearAnimation();
                greetings.clearAnimation();
                split.clearAnimation();

                share.startAnimation(btn_bounce);
                current_btn_selected = 6;
            }
        });

        greetings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                photocake.clearAnimation();
                under_water.clearAnimation();
                more.clearAnimation();
                split.clearAnimation();
                share.clearAnimation();

                greetings.startAnimation(btn_bounce);
                current_btn_selected = 3;

            }
        });


        photocake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                under_water.clearAnimation();
                greetings.clearAnimation();
                more.clearAnimation();
                split.clearAnimation();
                share.clearAnimation();

                photocake.startAnimation(btn_bounce);
                current_btn_selected = 4;

            }
        });


        under_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                greetings.clearAnimation();
                split.clearAnimation();
                share.clearAnimation();
                photocake.clearAnimation();

                under_water.startAnimation(btn_bounce);
                more.clearAnimation();
                current_btn_selected = 7;


            }
        });

        // This runs after the ad check at the top of onCreate. That check therefore sees the
        // banner stored by an earlier onCreate, and this call replaces it with a new one for next
        // time.
        AdManager.preloadedAd = AdManager.getInstance().loadAd(getApplicationContext());
    }

    /**
     * If the system reports no rationale for either permission, as on a first request, the system
     * prompt is shown directly. Otherwise a custom dialog explains first, and its allow button
     * makes the same request. Both paths use request code 0, which onRequestPermissionsResult
     * handles.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void request_permissions_storage() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    0);

        } else {
            dialog_permission = new Dialog(this);
            dialog_permission.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_permission.setContentView(R.layout.permissions_dialog);
            TextView not_now = (TextView) dialog_permission.findViewById(R.id.notnow);
            TextView dialogtext = (TextView) dialog_permission.findViewById(R.id.dialogtext);
            // Status 0 (launch) and status 1 (gallery tile) pick different explanation texts.
            if (status_cameraorgallery == 0) {
                dialogtext.setText("To Save images and get Photos on your device, allow Love Photo Frames Cake to Access photos");
            } else {
                dialogtext.setText("To Get Photos from your device, allow Love Photo Frames to Access photos");
            }
            TextView allow = (TextView) dialog_permission.findViewById(R.id.continue1);

            not_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Declining at launch is silent; declining from the gallery tile tells the
                    // user why no images will show.
                    if(status_cameraorgallery==1){
                        Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
                    }
                    dialog_permission.dismiss();


                }

            });

            allow.setOnClickListener(new View.OnClickListener() {

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View arg0) {

                    ActivityCompat.requestPermissions(
                            LoveFrames_Launch.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            0);
                    // The dialog is dismissed right after the request; the result arrives later in
                    // onRequestPermissionsResult.
                    dialog_permission.dismiss();

                }

            });

            dialog_permission.show();


        }
    }

    /**
     * Sends the app's share text as plain text with a subject, through a chooser titled with this
     * activity's title, so the user picks the target app each time.
     */
    private void share() {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);


        String shareBody = getString(R.string.share_text_prefix) + getString(R.string.share_text_content);

        String shareHeader = getString(R.string.share_title);


        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareHeader);

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        emailIntent.setType("text/plain");
        startActivity(Intent.createChooser(emailIntent, getTitle()));

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Dispatches on the tile recorded before the bounce started: 6 shares at once and 9 opens
        // the store search, with no interstitial for either. All other codes go through
        // showAdthenAction.
        if (current_btn_selected == 6) {
            share();
        } else if (current_btn_selected == 9) {

            Uri uri = Uri.parse("market://search?q=pub:" + "Example%20Apps" + "&hl=en");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
            drawerLayout.closeDrawer(drawerll);

        } else {
            showAdthenAction();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, which both storage requests use, is handled here; other codes go to
        // the superclass.
        if (requestCode == 0) {
            // Both entries must be granted, and an empty result array counts as refusal. Only the
            // gallery case (status 1) acts on the result: a grant opens Creation_Main, a refusal
            // shows the toast. The launch case needs nothing further.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {


                if (status_cameraorgallery == 1) {
                    Intent intent = new Intent(getApplicationContext(), Creation_Main.class);
                    startActivity(intent);
                }

            } else {

                if (status_cameraorgallery == 1) {
                    Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decides whether to go through the interstitial before openScreen. When
     * interstitialAd.isLoaded() returns true, show() is called and openScreen is left to the
     * callback registered here. In every other case in that branch, openScreen is called directly.
     */
    private void showAdthenAction() {


        // The listener is replaced on every call, so the close callback opens the screen for the
        // latest tap. It is set before show(), so closing the ad continues on to openScreen.
        if (MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {


                    super.onAdClosed();

                    // The count read by the condition below goes up here. With adTimerDone
                    // false, this stops later taps from taking the ad branch.
                    MainActivity.adShownCount++;

                    // The timer starts and the next interstitial is requested before openScreen
                    // runs, so a later tap may find an ad already loaded. The request carries a
                    // test device id taken from a string resource.
                    MainActivity.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();

                    MainActivity.interstitialAd.loadAd(adRequest);

                    openScreen();
                }
            });
        }

        // the ad is shown either only the first time or only after the first time
        if ((!MainActivity.adTimerDone && MainActivity.adShownCount == 0) || (MainActivity.adTimerDone && MainActivity.adShownCount > 0)) {
            // Trace: on the first tap, with adTimerDone false and adShownCount 0, a loaded ad is
            // shown. After it closes the count is 1, so taps skip the ad while adTimerDone stays
            // false. Once adTimerDone is true, every tap takes the ad branch again.
            if (MainActivity.interstitialAd != null) {
                if (MainActivity.interstitialAd.isLoaded()) {


                    MainActivity.interstitialAd.show();
                } else {

                    // An ad that has not loaded never delays the user; the screen opens straight
                    // away.
                    openScreen();

                }
            } else {
                openScreen();
            }
        } else {


            openScreen();

        }

    }

    private void openScreen() {
        // Codes 2, 3 and 4 open their selection screens with the split animation, and 7 opens the
        // gallery. Any other code, including 0, does nothing.
        switch (current_btn_selected) {

            case 2:
                Intent intent = new Intent(getApplicationContext(), LoveFramesSelectionWithAds.class);
                startActivity(intent);
                // overridePendingTransition must follow startActivity to apply to that launch.
                overridePendingTransition(R.anim.split_enter, R.anim.split_exit);
                break;
            case 3:
                Intent intent2 = new Intent(getApplicationContext(), DualFrameSelectionWithAds.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.split_enter, R.anim.split_exit);
                break;
            case 4:
                Intent intent3 = new Intent(getApplicationContext(), GreetingSelectionWithAds.class);
                startActivity(intent3);
                overridePendingTransition(R.anim.split_enter, R.anim.split_exit);
                break;
            case 7:

                // The gallery tile needs both storage permissions. If either is missing, it asks
                // with status 1, and Creation_Main is then opened from onRequestPermissionsResult
                // once both are granted, without the split transition.
                if (ActivityCompat.checkSelfPermission
                        (this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    status_cameraorgallery = 1;
                    request_permissions_storage();
                } else {
                    Intent intent6 = new Intent(getApplicationContext(), Creation_Main.class);
                    startActivity(intent6);
                    overridePendingTransition(R.anim.split_enter, R.anim.split_exit);

                }

                break;
            default:
                break;
        }

    }

}
