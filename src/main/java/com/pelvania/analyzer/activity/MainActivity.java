/*
 * Runs the home screen: a header for the current Wi-Fi connection, a graph of nearby access points
 * on the 2.4 GHz or 5 GHz band, a drawer menu, two ad slots and a one-time rating prompt. onCreate
 * builds the views, registers a Wi-Fi state listener for the status icon, and calls
 * refreshWifiInfo, which gets the scanner, sets the header and draws the 2.4 GHz graph. onStart
 * starts scanning with a listener that redraws the graph for the band chosen by is24GhzMode and
 * rebuilds the header only when the connection state or access point changes. The connected and
 * connectedBssid fields are shared by refreshWifiInfo and that listener. onStop stops the scan,
 * and onDestroy removes both listeners.
 */
package com.pelvania.analyzer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvania.ads.AdProvider;
import com.pelvania.adshuffle.core.AdShuffleCallback;
import com.pelvania.adshuffle.core.AdShuffleManager;
import com.pelvania.analyzer.R;
import com.pelvania.analyzer.analytics.AdLoader;
import com.pelvania.analyzer.analytics.AnalyticsKeys;
import com.pelvania.analyzer.analytics.AnalyticsLogger;
import com.pelvania.analyzer.base.BaseActivity;
import com.pelvania.analyzer.view.ChannelStyleView;
import com.pelvania.componet.SignalGraphicsView;
import com.pelvania.networklib.WiFiState;
import com.pelvania.networklib.WiFiStateListener;
import com.pelvania.networklib.WiFiStateMonitor;
import com.pelvania.networklib.util.NetworkUtils;
import com.pelvania.rateusandfeedback.activity.FeedbackActivity;
import com.pelvania.rateusandfeedback.activity.RatingActivity;
import com.pelvania.rateusandfeedback.view.RatingFrameLayout;
import com.pelvania.signalchannellib.ChannelInfo;
import com.pelvania.signalchannellib.ChannelUtils;
import com.pelvania.signalchannellib.WiFiScanner;
import com.pelvania.signalchannellib.WiFiSignalInfo;
import com.pelvania.utils.DimenUtils;
import com.pelvania.utils.IntentUtils;
import com.pelvania.utils.ListUtils;
import com.pelvania.utils.Pair;
import com.pelvania.utils.PackageUtils;
import com.pelvania.utils.PrefsUtils;
import com.pelvania.utils.ThreadUtils;
import com.pelvania.utils.UniqueArrayList;
import com.pelvania.wifilist.WiFiIconView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles every click registered in initViews through onClick, which dispatches on the clicked
 * view's id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private TextView toolbarTitle;

    private DrawerLayout drawerLayout;

    private NavigationView navigationView;

    /**
     * Tapping this loads the shuffle ad and shows it in a full-window overlay.
     */
    private ImageView adBox;

    /**
     * Band toggle; onClick flips its public is5g field together with is24GhzMode so the two always
     * agree.
     */
    private ChannelStyleView channelStyleView;

    /**
     * Switched between online and offline by initWifiState and wifiStateListener.
     */
    private WiFiIconView wifiIconView;

    /**
     * Holds the home_page placement ad loaded in onResume; hidden when the load fails or returns
     * nothing.
     */
    private CardView adContainer;

    /*wifi asessment*/
    private TextView noWifiTitle;

    /**
     * Shown instead of noWifiTitle while connected; every place that changes one also changes the
     * other.
     */
    private RelativeLayout hasWifiTitle;

    private TextView connectedWifiName;

    private TextView signalChannelTitle;

    /**
     * Receives a complete new list of entries on each redraw, never an incremental update.
     */
    private SignalGraphicsView graphicsView;

    private LinearLayout signalStrengthGuide;

    private AppCompatButton goToSignalStrengthButton;

    private AppCompatButton goToChannelAssessmentButton;

    /**
     * Assigned in refreshWifiInfo during onCreate; onStart, onStop, onDestroy and the band toggle
     * all use it, so it must be set before they run.
     */
    private WiFiScanner signalChannelScanner;

    private LinearLayout channelAssessmentGuide;

    /**
     * Shown while the shuffle ad loads and dismissed when the load ends either way, or by the back
     * button.
     */
    private AdShuffleManager adShuffleManager = new AdShuffleManager(new AdShuffleCallback(this));

    /**
     * Id given to the shuffle ad overlay so removeAdOverlay can find it again in the decor view;
     * findViewById returns the first match, so another view with this id there would be found
     * instead.
     */
    private int adLayoutId = 0x1111;

    /**
     * To show current channel, hidden when wifi is not connected
     */
    private TextView currentChannel;

    /**
     * To show current signal level, hidden when wifi is not connected
     */
    private TextView currentSignal;

    private LinearLayout recommendSpeedTestLayout;

    private LinearLayout recommendSpyLayout;

    private AppCompatButton recommendSpeedTestButton;

    private AppCompatButton recommendSpyButton;

    /**
     * Last connection state and access point shown in the header. The scan listener updates the
     * header only when the scan's state or connected access point differs from these.
     */
    private boolean connected;

    /**
     * BSSID of the access point the header shows; changed only on connecting, and kept while
     * disconnected, where it is not consulted.
     */
    private String connectedBssid;

    /**
     * Kept so onDestroy can remove the same listener instance that onStart registered.
     */
    private WiFiScanner.ScanListener scanListener;

    /**
     * Registered in initWifiState and removed in onDestroy. Only onOnline shows the online icon;
     * the disabled, enabling, enabled, authenticating, obtaining-IP and offline callbacks show
     * offline, and the rest only log.
     */
    private WiFiStateListener wifiStateListener = new WiFiStateListener() {
        @Override
        public void onDisabled(Intent wifiIntent, Intent networkIntent) {
            wifiIconView.showOffline();
            Log.d("dsaewq", ".....................onDisabled");
        }

        @Override
        public void onEnabling(Intent wifiIntent, Intent networkIntent) {
            wifiIconView.showOffline();
            Log.d("dsaewq", ".....................onEnabling");
        }

        @Override
        public void onEnabled(Intent wifiIntent, Intent networkIntent) {
            wifiIconView.showOffline();
            Log.d("dsaewq", ".....................onEnabled");
        }

        @Override
        public void onAuthenticating(Intent wifiIntent, Intent networkIntent) {
            wifiIconView.showOffline();
            Log.d("dsaewq", ".....................onAuthenticating");
        }

        @Override
        public void onObtainIpAddress(Intent wifiIntent, Intent networkIntent) {
            wifiIconView.showOffline();
            Log.d("dsaewq", ".....................onObtainIPAddress");
        }

        @Override
        public void onOnline(Intent wifiIntent, Intent networkIntent) {
            wifiIconView.showOnline();
            // updateNetworkStatus is posted to the UI thread, while the icon call above runs on
            // whatever thread delivers the callback.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateNetworkStatus();
                }
            });
            Log.d("dsaewq", ".....................onOnline");
        }

        @Override
        public void onOffline(Intent wifiIntent, Intent networkIntent) {
            wifiIconView.showOffline();
            Log.d("dsaewq", ".....................onOffline");
        }

        @Override
        public void onOnlineChecking(Intent wifiIntent, Intent networkIntent) {
            // Leaves the icon as it is while online status is still being checked.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateNetworkStatus();
                }
            });
            Log.d("dsaewq", ".....................onOnlineChecking");
        }

        // Disconnecting, disconnected, disabling, unknown and status-change events leave the icon
        // unchanged.
        @Override
        public void onDisconnecting(Intent wifiIntent, Intent networkIntent) {
            Log.d("dsaewq", ".....................onDisconnecting");
        }

        @Override
        public void onDisconnected(Intent wifiIntent, Intent networkIntent) {
            Log.d("dsaewq", ".....................onDisconnected");
        }

        @Override
        public void onDisabling(Intent wifiIntent, Intent networkIntent) {
            Log.d("dsaewq", ".....................onDisabling");
        }

        @Override
        public void onUnknown(Intent wifiIntent, Intent networkIntent) {
            Log.d("dsaewq", ".....................onUnknow");
        }

        @Override
        public void onStatusChange(Intent wifiIntent, Intent networkIntent) {
            Log.d("dsaewq", ".....................onStatusChange");
        }
    };

    private void updateNetworkStatus() {
        String ssid = NetworkUtils.getSsid(MainActivity.this);
        if (!TextUtils.isEmpty(ssid)) {
        }
    }

    /**
     * Chooses which draw method the scan listener uses. It starts true, matching refreshWifiInfo,
     * which draws 2.4 GHz at creation, and only the band toggle in onClick changes it.
     */
    private boolean is24GhzMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initWifiState();
        refreshWifiInfo();

        // Reads and increments the launch counter off the UI thread. The prompt appears only when
        // the stored value was 2 before incrementing: 0 becomes 1, 1 becomes 2, then at 2 it
        // stores 3 and shows the prompt, and the counter never equals 2 again.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int i = PrefsUtils.getInstance().getInt("launcher_count", 0);
                PrefsUtils.getInstance().putInt("launcher_count", i + 1);
                if (i == 2) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Inflated with no parent because RatingActivity.show receives the
                            // view rather than a layout id.
                            final RatingFrameLayout ratingView = (RatingFrameLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.rating, null);

                            // The star animation waits until the view is attached, so the delayed
                            // posts run on a view that is in a window.
                            ratingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                @Override
                                public void onViewAttachedToWindow(final View view) {
                                    // The five stars are collected in layout order so both loops
                                    // below fill and clear them together.
                                    final List<ImageView> starViews = new ArrayList<ImageView>();
                                    starViews.add((ImageView) ratingView.findViewById(R.id.activity_rating_main_view_star_one));
                                    starViews.add((ImageView) ratingView.findViewById(R.id.activity_rating_main_view_star_two));
                                    starViews.add((ImageView) ratingView.findViewById(R.id.activity_rating_main_view_star_three));
                                    starViews.add((ImageView) ratingView.findViewById(R.id.activity_rating_main_view_star_four));
                                    starViews.add((ImageView) ratingView.findViewById(R.id.activity_rating_main_view_star_five));

                                    // After 1000 ms the finger appears and all stars fill; after
                                    // another 1000 ms they go hollow and the finger hides. This
                                    // runs again on each attach.
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.findViewById(R.id.activity_rating_main_view_rate_finger).setVisibility(View.VISIBLE);
                                            for (ImageView star : starViews) {
                                                star.setImageResource(R.drawable.rate_us_star_filled);
                                            }

                                            view.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for (ImageView star : starViews) {
                                                        star.setImageResource(R.drawable.rate_us_star_hollow);
                                                    }
                                                    view.findViewById(R.id.activity_rating_main_view_rate_finger).setVisibility(View.GONE);
                                                }
                                            }, 1000);
                                        }
                                    }, 1000);
                                }


                                @Override
                                public void onViewDetachedFromWindow(View v) {

                                }
                            });

                            // The application context is passed, so the prompt does not depend on
                            // this activity's context.
                            RatingActivity.show(getApplicationContext(), ratingView);
                        }
                    });
                }
            }
        });
    }

    /**
     * initiate views
     */
    private void initViews() {
        // Every view field is looked up here; the click wiring and the later header and graph code
        // assume these lookups succeeded.
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        toolbarTitle = (TextView) findViewById(R.id.main_toolbar_title);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);


        navigationView = (NavigationView) findViewById(R.id.main_navigationview);


        adBox = (ImageView) findViewById(R.id.main_ad_box);

        channelStyleView = (ChannelStyleView) findViewById(R.id.main_channel_style_view);

        wifiIconView = (WiFiIconView) findViewById(R.id.main_wifi_icon);


        /*wifi assessment*/

        noWifiTitle = (TextView) findViewById(R.id.main_table_title_no_wifi);

        hasWifiTitle = (RelativeLayout) findViewById(R.id.main_table_title_has_wifi);

        connectedWifiName = (TextView) findViewById(R.id.connected_wifi_name);

        signalChannelTitle = (TextView) findViewById(R.id.table_title_signal_channel);

        adContainer = (CardView) findViewById(R.id.main_ad_container);

        graphicsView = (SignalGraphicsView) findViewById(R.id.graphics);

        signalStrengthGuide = (LinearLayout) findViewById(R.id.signal_strength_guide);

        channelAssessmentGuide = (LinearLayout) findViewById(R.id.channel_assessment_guide);

        currentChannel = (TextView) findViewById(R.id.tv_current_channel);

        currentSignal = (TextView) findViewById(R.id.tv_current_signal);

        goToSignalStrengthButton = (AppCompatButton) findViewById(R.id.go_to_signal_strength);

        goToChannelAssessmentButton = (AppCompatButton) findViewById(R.id.go_to_channel_assessment);

        recommendSpeedTestLayout = (LinearLayout) findViewById(R.id.ll_recommend_speed_test);

        recommendSpyLayout = (LinearLayout) findViewById(R.id.ll_recommend_spy);

        recommendSpeedTestButton = (AppCompatButton) findViewById(R.id.btn_recommend_speed_test);

        recommendSpyButton = (AppCompatButton) findViewById(R.id.btn_recommend_spy);


        // Turns the table's y-axis label vertical: rotated -90 degrees about pivot (0, 40) px and
        // moved 16 dp left.
        TextView tableY = (TextView) findViewById(R.id.tv_table_y);
        tableY.setTranslationX(-DimenUtils.dpToPx(getApplicationContext(), 16));
        tableY.setPivotX(0);
        tableY.setPivotY(40);
        tableY.setRotation(-90);


        /*toolbar*/
        toolbar.setTitle("");
        // The toolbar's own title is blanked and the app name goes in the custom title view
        // instead.
        toolbarTitle.setText(getString(R.string.app_name));
        setSupportActionBar(toolbar);


        /*sliding menu*/
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.sliding_open, R.string.sliding_close);
        // syncState matches the toolbar's drawer icon to whether the drawer is open.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();


        // All of these route to onClick, which tells them apart by view id.
        adBox.setOnClickListener(this);

        channelStyleView.setOnClickListener(this);

        signalStrengthGuide.setOnClickListener(this);

        channelAssessmentGuide.setOnClickListener(this);

        goToChannelAssessmentButton.setOnClickListener(this);

        goToSignalStrengthButton.setOnClickListener(this);

        recommendSpeedTestLayout.setOnClickListener(this);

        recommendSpyLayout.setOnClickListener(this);

        recommendSpeedTestButton.setOnClickListener(this);

        recommendSpyButton.setOnClickListener(this);

        // Returns true for every item, unknown ids included, so the menu treats each selection as
        // handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.menu_rate_us:
                        // Rate-us logs its analytics event inside openRateUsInStore, unlike the
                        // other items, which log here.
                        openRateUsInStore();
                        break;
                    case R.id.menu_feedback:
                        AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickFeedback);
                        FeedbackActivity.start(MainActivity.this);
                        break;
                    case R.id.menu_speedtest:
                        AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickSlidingNetworkSpeed);
                        openSpeedTestInStore();
                        break;
                    case R.id.menu_spy:
                        AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickSlidingSpy);
                        openSpyAppInStore();
                        break;

                    case R.id.menu_privacy:
                        openPrivacyPolicy();
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Any exception from parsing the policy URL or starting the viewer, such as no app able to
     * open it, is swallowed and nothing is shown.
     */
    private void openPrivacyPolicy() {
        AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickPrivacyPolicy);
        try {
            Uri uri = Uri.parse(getString(R.string.policy_url));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
        }
    }

    private void openSpyAppInStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Limits the intent to the store package. resolveActivity returns null when that app is
        // absent, so the toast is shown instead of startActivity throwing.
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(getString(R.string.download_spy)));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ThreadUtils.showToast(R.string.google_play_not_found);
        }
    }

    /**
     * Same store lookup as openSpyAppInStore, using the speed-test link string.
     */
    private void openSpeedTestInStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(getString(R.string.download_speed)));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ThreadUtils.showToast(R.string.google_play_not_found);
        }
    }

    private void openRateUsInStore() {
        // The event is logged before the store check, so it is recorded even when the store is
        // missing.
        AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickSlidingRateUs);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(getString(R.string.analyzer_rate_us)));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ThreadUtils.showToast(R.string.google_play_not_found);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requests one home_page ad on every resume and draws only the first provider.
        AdLoader.getInstance().requestAds(new AdLoader.Callback() {
            @Override
            public String getPlacementName() {
                return "home_page";
            }

            @Override
            public int getMaxCount() {
                return 1;
            }

            @Override
            public void onLoaded(List<AdProvider> adProviders) {
                if (adProviders != null && adProviders.size() > 0) {
                    AdProvider adProvider = adProviders.get(0);
                    // Cleared first so repeated resumes replace the ad instead of stacking them.
                    adContainer.removeAllViews();
                    View adView = adProvider.createView(adContainer);

                    // The ad is 320 dp wide, as tall as the card, and centred.
                    FrameLayout.LayoutParams adParams =
                            new FrameLayout.LayoutParams((int) DimenUtils.dpToPx(getApplicationContext(), 320), ViewGroup.LayoutParams.MATCH_PARENT);
                    adParams.gravity = Gravity.CENTER;
                    if (adView != null) {
                        // A view that still has a parent is detached first, because
                        // ViewGroup.addView throws IllegalStateException for a child that already
                        // has one.
                        if (adView.getParent() != null) {
                            try {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        adContainer.addView(adView, adParams);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty result hides the card.
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Refreshes wifi info.
     * If wifi is connected, shows current connected wifi ssid and signal strength and channel.
     */
    private void refreshWifiInfo() {
        // getConnectedInfo is read before the connection check, but its fields are used only when
        // isConnected() is true. The connected flag and BSSID set here are the baseline the scan
        // listener compares against.
        signalChannelScanner = WiFiScanner.getInstance(this);

        WiFiSignalInfo wiFiSignalInfo = signalChannelScanner.getConnectedInfo();

        // The header fields and the connected and connectedBssid baseline are set only in the
        // connected branch.
        if (signalChannelScanner.isConnected()) {
            connected = true;
            connectedBssid = wiFiSignalInfo.BSSID;
            noWifiTitle.setVisibility(View.GONE);

            hasWifiTitle.setVisibility(View.VISIBLE);

            connectedWifiName.setText(wiFiSignalInfo.SSID);

            // Html.fromHtml turns the font tags into coloured spans. For level -55 and channel 6
            // the text is table_title_2, then -55 in colour, table_title_3, then 6 in colour, and
            // a closing parenthesis.
            signalChannelTitle.setText(Html.fromHtml(getString(R.string.table_title_2)
                    + "<font color=\"#fbaf5d\">" + wiFiSignalInfo.level
                    + "</font>" + getString(R.string.table_title_3) + "<font color=\"#fbaf5d\">" + wiFiSignalInfo.channelInfo.channel + "</font>" + ")"));

            Log.d("channel", wiFiSignalInfo.channelInfo.channel + "");
            currentChannel.setVisibility(View.VISIBLE);

            currentChannel.setText(wiFiSignalInfo.channelInfo.channel + "");

            currentSignal.setVisibility(View.VISIBLE);

            // For level -55 this shows "-55 dBm".
            currentSignal.setText(wiFiSignalInfo.level + " dBm");

        } else {
            // connectedBssid is left as it was; the scan listener compares it only while
            // connected.
            connected = false;

            noWifiTitle.setVisibility(View.VISIBLE);

            hasWifiTitle.setVisibility(View.GONE);

            currentChannel.setVisibility(View.GONE);

            currentSignal.setVisibility(View.GONE);

        }

        // Draws 2.4 GHz from the scanner's current results so the graph is filled before the first
        // scan callback arrives.
        draw24GhzChannels(signalChannelScanner.getScanResults());
    }

    /**
     * Shows the 2.4GHz channels and access points.
     */
    private void draw24GhzChannels(List<WiFiSignalInfo> wiFiAps) {

        List<SignalGraphicsView.AccessPoint> signalList = new ArrayList<SignalGraphicsView.AccessPoint>();

        // parse frequencies for 2.4g channels
        Map<Pair<Integer, Integer>, Integer> channels24Ghz = new HashMap<Pair<Integer, Integer>, Integer>();
        // Each key is a channel's (start, end) range in MHz and the value is the channel number.
        // Channel 6 spans 2427 to 2447, so it is 20 MHz wide around 2437. Neighbouring ranges
        // start 5 MHz apart, except channel 14, which starts 12 MHz after channel 13.
        channels24Ghz.put(new Pair<Integer, Integer>(2402, 2422), 1);
        channels24Ghz.put(new Pair<Integer, Integer>(2407, 2427), 2);
        channels24Ghz.put(new Pair<Integer, Integer>(2412, 2432), 3);
        channels24Ghz.put(new Pair<Integer, Integer>(2417, 2437), 4);
        channels24Ghz.put(new Pair<Integer, Integer>(2422, 2442), 5);
        channels24Ghz.put(new Pair<Integer, Integer>(2427, 2447), 6);
        channels24Ghz.put(new Pair<Integer, Integer>(2432, 2452), 7);
        channels24Ghz.put(new Pair<Integer, Integer>(2437, 2457), 8);
        channels24Ghz.put(new Pair<Integer, Integer>(2442, 2462), 9);
        channels24Ghz.put(new Pair<Integer, Integer>(2447, 2467), 10);
        channels24Ghz.put(new Pair<Integer, Integer>(2452, 2472), 11);
        channels24Ghz.put(new Pair<Integer, Integer>(2457, 2477), 12);
        channels24Ghz.put(new Pair<Integer, Integer>(2462, 2482), 13);
        channels24Ghz.put(new Pair<Integer, Integer>(2474, 2494), 14);

        // draw channels background
        for (Pair<Integer, Integer> channel : channels24Ghz.keySet()) {
            // Entries are built from a null scan result and filled through setters; background
            // entries get only a frequency range and a channel, with no SSID or level.
            SignalGraphicsView.AccessPoint channelAp = SignalGraphicsView.AccessPoint.fromScanResult(null);
            channelAp.setStartFrequency(channel.first);
            channelAp.setEndFrequency(channel.second);
            channelAp.setChannel(channels24Ghz.get(channel));
            signalList.add(channelAp);
        }

        // draw all access points
        for (WiFiSignalInfo ap : wiFiAps) {
            // Keeps only access points at or below 3000 MHz: 2437 is drawn, 5180 is skipped.
            if (ap.frequency>3000) {
                continue;
            }
            SignalGraphicsView.AccessPoint channelAp = SignalGraphicsView.AccessPoint.fromScanResult(null);
            channelAp.setSsid(ap.SSID);
            channelAp.setLevel(ap.level);
            channelAp.setChannel(ap.channelInfo.channel);
            channelAp.setStartFrequency(ap.channelInfo.getStartFrequency());
            channelAp.setEndFrequency(ap.channelInfo.getEndFrequency());
            // The access point flagged isMine is drawn yellow; the others keep the colour the
            // entry starts with.
            if (ap.isMine) {
                channelAp.setColor(Color.YELLOW);
            }
            signalList.add(channelAp);
        }

        // Replaces the graph's whole list, background and access points together.
        graphicsView.setWiFiAps(signalList);
    }

    /**
     * Shows the 5GHz access points, padded with neighbouring channels when only a few are in use.
     */
    private void draw5GhzChannels(List<WiFiSignalInfo> wiFiAps) {
        List<SignalGraphicsView.AccessPoint> signalList = new ArrayList<SignalGraphicsView.AccessPoint>();
        // Collects the channel of each drawn access point for the padding step below.
        UniqueArrayList<Integer> channels = new UniqueArrayList<>();

        // draw all access points
        for (WiFiSignalInfo ap : wiFiAps) {
            if (ap.frequency<3000) {
                continue;
            }
            SignalGraphicsView.AccessPoint channelAp = SignalGraphicsView.AccessPoint.fromScanResult(null);
            channelAp.setSsid(ap.SSID);
            channelAp.setLevel(ap.level);
            channelAp.setChannel(ap.channelInfo.channel);
            channelAp.setStartFrequency(ap.channelInfo.getStartFrequency());
            channelAp.setEndFrequency(ap.channelInfo.getEndFrequency());
            if (ap.isMine) {
                channelAp.setColor(Color.YELLOW);
            }
            signalList.add(channelAp);
            channels.add(ap.channelInfo.channel);
        }


        // Sorted ascending so get(0) is the lowest channel and the last element is the highest.
        Collections.sort(channels);

        // Padding is added only for 1 to 4 distinct channels. It adds one placeholder (empty SSID,
        // -100 dBm) for the channel before the lowest and one for the channel after the highest,
        // in get5GChannels order. For example, if the lowest is at index 3 and the highest at
        // index 5, the entries at 2 and 6 are added. With no 5 GHz networks or with 5 or more,
        // only real networks are drawn.
        if (channels.size() < 5 && channels.size() > 0) {
            // Any exception in the padding block is swallowed, and the graph is drawn with
            // whatever entries were added before it.
            try {
                List<Integer> channelList = ChannelUtils.get5GChannels();
                int startIndex = channelList.indexOf(channels.get(0));
                int endIndex = channelList.indexOf(channels.get(channels.size() - 1));
                // An index of 0 means the lowest channel is already the first in get5GChannels, so
                // nothing is added below it.
                if (startIndex > 0) {
                    SignalGraphicsView.AccessPoint channelAp = SignalGraphicsView.AccessPoint.fromScanResult(null);
                    channelAp.setSsid("");
                    // A placeholder has an empty SSID and a -100 dBm level, so only the
                    // neighbouring channel's range is added.
                    channelAp.setLevel(-100);
                    channelAp.setChannel(channelList.get(startIndex - 1));
                    // Converts channel to frequency, then to ChannelInfo, to get the same start
                    // and end range that real access points use.
                    ChannelInfo channelInfo = ChannelUtils.getChannelInfo(ChannelUtils.getFrequency(channelList.get(startIndex - 1)));
                    channelAp.setStartFrequency(channelInfo.getStartFrequency());
                    channelAp.setEndFrequency(channelInfo.getEndFrequency());
                    signalList.add(channelAp);
                }
                // Nothing is added above when the highest channel is the last entry in the list.
                if ((endIndex + 1) < channelList.size()) {
                    SignalGraphicsView.AccessPoint channelAp = SignalGraphicsView.AccessPoint.fromScanResult(null);
                    channelAp.setSsid("");
                    channelAp.setLevel(-100);
                    channelAp.setChannel(channelList.get(endIndex + 1));
                    ChannelInfo channelInfo = ChannelUtils.getChannelInfo(ChannelUtils.getFrequency(channelList.get(endIndex + 1)));
                    channelAp.setStartFrequency(channelInfo.getStartFrequency());
                    channelAp.setEndFrequency(channelInfo.getEndFrequency());
                    signalList.add(channelAp);
                }
            } catch (Exception e) {
            }
        }
        graphicsView.setWiFiAps(signalList);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Scanning restarts on each start and the listener is stored for onDestroy. This relies on
        // onCreate having already assigned signalChannelScanner.
        signalChannelScanner.startScan(scanListener = new WiFiScanner.ScanListener() {
            @Override
            public void onScan(List<WiFiSignalInfo> wiFiSignalInfos, boolean isConnected) {
                // Each scan redraws the graph for the current band, whether or not the header
                // changes.
                if (is24GhzMode) {
                    draw24GhzChannels(wiFiSignalInfos);
                } else {
                    draw5GhzChannels(wiFiSignalInfos);
                }


                // The header is rebuilt only when the connection state or the connected access
                // point changes against the last known value. While the device stays on one
                // access point, the level and channel text keep the values from connecting to it.
                if (connected != isConnected || (isConnected
                        && !TextUtils.equals(connectedBssid, signalChannelScanner.getConnectedInfo().BSSID))) { // switch wifi connections
                    if (isConnected) { // connect a new wifi
                        connected = true;
                        noWifiTitle.setVisibility(View.GONE);

                        hasWifiTitle.setVisibility(View.VISIBLE);

                        // Connected info is read again from the scanner rather than from the scan
                        // list. Saving its BSSID makes later scans on the same access point skip
                        // this rebuild.
                        WiFiSignalInfo wiFiSignalInfo = signalChannelScanner.getConnectedInfo();
                        connectedBssid = wiFiSignalInfo.BSSID;
                        connectedWifiName.setText(wiFiSignalInfo.SSID);

                        signalChannelTitle.setText(Html.fromHtml(getString(R.string.table_title_2)
                                + "<font color=\"#fbaf5d\">" + wiFiSignalInfo.level
                                + "</font>" + getString(R.string.table_title_3) + "<font color=\"#fbaf5d\">" + wiFiSignalInfo.channelInfo.channel + "</font>" + ")"));

                        Log.d("channel", wiFiSignalInfo.channelInfo.channel + "");
                        currentChannel.setVisibility(View.VISIBLE);

                        currentChannel.setText(wiFiSignalInfo.channelInfo.channel + "");

                        currentSignal.setVisibility(View.VISIBLE);

                        currentSignal.setText(wiFiSignalInfo.level + " dBm");

                    } else {
                        // Hides the connected header and shows the no-Wi-Fi title; connectedBssid
                        // is kept but unused until the next connection.
                        connected = false;
                        noWifiTitle.setVisibility(View.VISIBLE);

                        hasWifiTitle.setVisibility(View.GONE);

                        currentChannel.setVisibility(View.GONE);

                        currentSignal.setVisibility(View.GONE);

                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Where two ids share a case, the guide row and its button perform the same action.
        switch (v.getId()) {
            case R.id.main_ad_box:
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickShuffle);
                // The shuffle manager covers the wait, and both onLoaded and onFailure dismiss it
                // before anything else.
                adShuffleManager.show();
                AdLoader.getInstance().requestAds(new AdLoader.Callback() {
                    @Override
                    public String getPlacementName() {
                        return "shuffle";
                    }

                    @Override
                    public int getMaxCount() {
                        return 1;
                    }

                    @Override
                    public void onLoaded(List<AdProvider> adProviders) {
                        adShuffleManager.dismiss();
                        // A null or empty result ends here after the dismiss, so no overlay is
                        // added.
                        if (ListUtils.isEmpty(adProviders)) {
                            return;
                        }
                        // The overlay goes into the window's decor view so it covers the toolbar
                        // and drawer too. It fills the window and carries adLayoutId so it can be
                        // found and removed.
                        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                        FrameLayout frameLayout = new FrameLayout(getApplicationContext());
                        FrameLayout.LayoutParams adOverlayParams =
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // A touch that the ad view does not consume reaches this frame, which
                        // removes the overlay; returning true keeps the touch from reaching views
                        // underneath.
                        frameLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                removeAdOverlay();
                                return true;
                            }
                        });
                        frameLayout.setId(adLayoutId);

                        adOverlayParams.gravity = Gravity.CENTER;
                        frameLayout.setBackgroundColor(0xbb000000);
                        decorView.addView(frameLayout, adOverlayParams);

                        // The ad is 320 by 280 dp, centred in the overlay.
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int) DimenUtils.dpToPx(getApplication(), 320), (int) DimenUtils.dpToPx(getApplication(), 280));
                        imageParams.gravity = Gravity.CENTER;

                        // The ad view is created with the application context wrapped in the
                        // adStyle theme.
                        frameLayout.addView(adProviders.get(0).createView(new ContextThemeWrapper(getApplicationContext(), R.style.adStyle)), imageParams);


                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        adShuffleManager.dismiss();
                    }
                });

                break;

            case R.id.main_channel_style_view:
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickMainChange2G5G);
                // Remote config is fetched on every toggle, before the switch.
                fetchRemoteConfig();
                // The new band is drawn at once from the scanner's last results instead of waiting
                // for the next scan.
                if (channelStyleView.is5g) {
                    channelStyleView.is5g = false;
                    is24GhzMode = true;
                    channelStyleView.select2g();
                    draw24GhzChannels(signalChannelScanner.getScanResults());
                } else {
                    channelStyleView.select5g();
                    channelStyleView.is5g = true;
                    is24GhzMode = false;
                    draw5GhzChannels(signalChannelScanner.getScanResults());
                }
                break;
            case R.id.channel_assessment_guide:
            case R.id.go_to_channel_assessment: {
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickToChannelAssessment);
                // The guide row and its button both open ChannelAssessmentActivity.
                startActivity(new Intent(this, ChannelAssessmentActivity.class));
                break;
            }
            case R.id.signal_strength_guide:
            case R.id.go_to_signal_strength: {
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.clickToSignalStrength);
                SignalStrengthActivity.start(this);
                break;
            }
            case R.id.ll_recommend_speed_test:
            case R.id.btn_recommend_speed_test:
                // Opens the named package if installed, otherwise its store page.
                launchOrDownloadApp(this, "com.pelvania.speed");
                break;
            case R.id.ll_recommend_spy:
            case R.id.btn_recommend_spy:
                launchOrDownloadApp(this, "com.pelvania.spy");
                break;
            default:
                break;
        }
    }

    public void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The fetch argument is the cache expiration in seconds; the completion listener runs
        // later, after this method has returned.
        remoteConfig.fetch(720000L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The activate-and-log block runs only when the fetch succeeded; otherwise nothing is
                // activated or logged.
                if (task.isSuccessful()) {
                    // activateFetched makes the fetched values the ones getLong returns.
                    remoteConfig.activateFetched();
                    try {
                        // Logs the event as many times as the config value: 3 gives three events,
                        // and 0 or a negative value gives none. Each key has its own try, so a
                        // failure reading NDAU still lets DAU run.
                        long NDAU = remoteConfig.getLong("NDAU");
                        for (int i = 0; i < NDAU; i++) {
                            AnalyticsLogger.getInstance().logEvent("NDAU");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        long DAU = remoteConfig.getLong("DAU");
                        for (int i = 0; i < DAU; i++) {
                            AnalyticsLogger.getInstance().logEvent("DAU");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Launches the given package if it is installed, otherwise opens its store page.
     */
    public void launchOrDownloadApp(Context context, String packageName) {
        try {
            // A null package info and NameNotFoundException both lead to the store page.
            if (PackageUtils.getPackageInfo(packageName, context) != null) {
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity; the failure that follows is swallowed and nothing opens.
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                } catch (Exception ignore) {
                }
            } else {
                IntentUtils.openUri(context, "market://details?id=" + packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            IntentUtils.openUri(context, "market://details?id=" + packageName);
        }
    }

    /**
     * Returns true only if an overlay with adLayoutId was found and removed; the touch handler and
     * onBackPressed both use it.
     */
    private boolean removeAdOverlay() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View view = decorView.findViewById(adLayoutId);
        if (view != null) {
            decorView.removeView(view);
            return true;
        }
        return false;
    }

    /**
     * init wifi state monitor
     */
    private void initWifiState() {
        // Only states other than ONLINE and ONLINE_CHECKING set the icon offline here; in those
        // two states it keeps its layout default.
        WiFiState wifiState = WiFiStateMonitor.getInstance().getState(MainActivity.this);
        if (!wifiState.equals(WiFiState.ONLINE) && !wifiState.equals(WiFiState.ONLINE_CHECKING)) {
            wifiIconView.showOffline();
        }
        // Added after the initial check so later state changes keep the icon current.
        WiFiStateMonitor.getInstance().addListener(wifiStateListener);
    }

    @Override
    public void onBackPressed() {
        // Each back press does one thing: it first dismisses the shuffle loader, then removes the
        // ad overlay, and only when neither is showing does it leave the activity.
        if (adShuffleManager != null && adShuffleManager.isShowing()) {
            adShuffleManager.dismiss();
        } else {
            if (!removeAdOverlay()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Any exception from stopping the scan is swallowed.
            signalChannelScanner.stopScan();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instances registered in initWifiState and onStart.
        WiFiStateMonitor.getInstance().removeListener(wifiStateListener);
        signalChannelScanner.removeScanListener(scanListener);
    }

    public static void start(Context context) {
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, because Android requires
        // it when starting an activity from outside an activity context.
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, MainActivity.class));
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
