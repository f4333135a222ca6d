/*
 * Screen that shows the connected network's SSID, IP, channel with its centre frequency, link
 * speed and band counts, above a list of every scanned access point with its signal level and
 * security. initViews reads WiFiScanner's latest results and rebuilds all of it. It runs once in
 * onCreate and again on each scan through a listener that onDestroy removes. onResume requests one
 * ad for the "signal" placement.
 */
package com.pelvania.analyzer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvania.ads.AdProvider;
import com.pelvania.analyzer.R;
import com.pelvania.analyzer.analytics.AdLoader;
import com.pelvania.analyzer.base.BaseBackActivity;
import com.pelvania.analyzer.view.ProgressView;
import com.pelvania.networklib.util.NetworkUtils;
import com.pelvania.signalchannellib.ChannelInfo;
import com.pelvania.signalchannellib.WiFiScanner;
import com.pelvania.signalchannellib.WiFiSignalInfo;
import com.pelvania.signalchannellib.WiFiScanner.ScanListener;
import com.pelvania.utils.DimenUtils;

import java.util.List;

public class SignalStrengthActivity extends BaseBackActivity {


    private TextView connectedSsidText;
    private TextView ipText;
    private TextView channelText;
    private TextView speedText;
    private TextView ssidCountText;
    private TextView title5g;
    private TextView title2g;
    private RecyclerView signalList;
    private CardView adContainer;

    private SignalAdapter adapter;

    /**
     * Kept so that onDestroy removes the same listener instance that onCreate registered.
     */
    private ScanListener scanListener;

    /**
     * Starting an activity from a non-Activity context, such as an application or service context,
     * requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context) {
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, SignalStrengthActivity.class));
        } else {
            Intent intent = new Intent(context, SignalStrengthActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectedSsidText = (TextView) findViewById(R.id.activity_signal_intensity_connected_ssid);
        ipText = (TextView) findViewById(R.id.activity_signal_intensity_ip);
        channelText = (TextView) findViewById(R.id.activity_signal_intensity_channel);
        speedText = (TextView) findViewById(R.id.activity_signal_intensity_speed);
        ssidCountText = (TextView) findViewById(R.id.activity_signal_intensity_title_ssid_count);
        title5g = (TextView) findViewById(R.id.activity_signal_intensity_title_5g);
        title2g = (TextView) findViewById(R.id.activity_signal_intensity_title_2g);
        signalList = (RecyclerView) findViewById(R.id.activity_signal_intensity_list);
        adContainer = (CardView) findViewById(R.id.ad_container);

        initViews();

        // Each scan triggers a full rebuild of the header and the list through initViews.
        WiFiScanner.getInstance(this).setScanListener(scanListener = new ScanListener() {
            @Override
            public void onScan(List<WiFiSignalInfo> wiFiSignalInfos, boolean isConnected) {
                initViews();
            }
        });
    }

    /**
     * Rebuilds the screen from the scanner's latest results. While getScanResults returns null
     * nothing is updated, and the layout's initial text stays.
     */
    private void initViews() {
        String ssid = NetworkUtils.getSsid(this);
        if (TextUtils.isEmpty(ssid)) {
            // A null or empty SSID is shown as a dash.
            ssid = "-";
        }
        List<WiFiSignalInfo> infos = WiFiScanner.getInstance(this).getScanResults();
        if (infos != null) {
            connectedSsidText.setText(ssid);
            ipText.setText(NetworkUtils.getIpAddress(this));
            ChannelInfo info = WiFiScanner.getInstance(this).getCurrentChannel();
            // The centre frequency is the integer mean of the channel's start and end frequencies;
            // for example, 2402 and 2422 give 2412 MHz.
            channelText.setText(info.channel + "(" + (info.getStartFrequency() + info.getEndFrequency()) / 2 + " MHz)");

            speedText.setText(NetworkUtils.getLinkSpeed(this) + "Mbps");

            // Results whose range is neither 2G nor 5G are left out of both counts but still count
            // in infos.size().
            int count2G = 0;
            int count5G = 0;
            for (WiFiSignalInfo signalInfo : infos) {
                if (ChannelInfo.Ranges.Channel_2G.equals(signalInfo.channelInfo.range)) {
                    count2G++;
                } else if (ChannelInfo.Ranges.Channel_5G.equals(signalInfo.channelInfo.range)) {
                    count5G++;
                }
            }

            // With 7 results, of which 4 are 2G and 3 are 5G, this shows "WiFi 7 （ 4 )", "5GHz :
            // 3" and "2.4GHz : 4".
            ssidCountText.setText("WiFi " + infos.size() + " （ " + count2G + " )");
            title5g.setText("5GHz : " + count5G);
            title2g.setText("2.4GHz : " + count2G);

            // A new adapter and a new layout manager are created on every call, so each scan
            // replaces the list outright and drops its earlier scroll position.
            adapter = new SignalAdapter();
            adapter.setSignals(infos);
            signalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            signalList.setAdapter(adapter);
        }
    }

    /**
     * Unregisters the stored listener so that later scans do not call initViews on this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WiFiScanner.getInstance(this).removeScanListener(scanListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signal_intensity;
    }

    @Override
    protected int getTitleResId() {
        return R.string.signal_intensity;
    }

    /**
     * Same ad flow as the channel assessment screen, but for the "signal" placement: the first ad
     * replaces the card content at 320 dp wide, and otherwise the card is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AdLoader.getInstance().requestAds(new AdLoader.Callback() {
            @Override
            public String getPlacementName() {
                return "signal";
            }

            @Override
            public int getMaxCount() {
                return 1;
            }

            @Override
            public void onLoaded(List<AdProvider> ads) {
                if (ads != null && ads.size() > 0) {
                    AdProvider provider = ads.get(0);
                    // Clearing first keeps repeated resumes from stacking ad views in the card.
                    adContainer.removeAllViews();
                    View view = provider.createView(adContainer);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) DimenUtils.dpToPx(getApplicationContext(), 320), FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    adContainer.addView(view, params);
                    adContainer.setVisibility(View.VISIBLE);

                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds each WiFiSignalInfo to a row, using view lookups cached in SignalViewHolder.
     */
    private class SignalAdapter extends RecyclerView.Adapter {

        private List<WiFiSignalInfo> signals;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignalViewHolder(getLayoutInflater().inflate(R.layout.activity_signal_intensity_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row content: the channel with its centre frequency, the SSID with the BSSID in
            // brackets, the security type, the level in dBm, and a bar whose percent
            // NetworkUtils.getSignalPercent derives from the level.
            WiFiSignalInfo info = signals.get(position);
            ((SignalViewHolder) holder).channelText.setText(getString(R.string.channel) + ": " + info.channelInfo.channel + "(" + (info.channelInfo.getStartFrequency() + info.channelInfo.getEndFrequency()) / 2 + ")");

            ((SignalViewHolder) holder).ssidText.setText(info.SSID + "[" + info.BSSID + "]");
            ((SignalViewHolder) holder).capText.setText(getString(R.string.security) + ": " + info.security);

            ((SignalViewHolder) holder).signalText.setText(info.level + "dBm");

            ((SignalViewHolder) holder).signalGraph.setPercent(NetworkUtils.getSignalPercent(info.level));
        }

        @Override
        public int getItemCount() {
            // Zero rows until setSignals has been called.
            return signals == null ? 0 : signals.size();
        }

        public void setSignals(List<WiFiSignalInfo> signals) {
            this.signals = signals;
            notifyDataSetChanged();
        }

        /**
         * Looks up the row's views once, when the row is inflated, so that every bind reuses them.
         */
        private class SignalViewHolder extends RecyclerView.ViewHolder {


            private TextView ssidText;
            private TextView capText;
            private TextView signalText;
            private TextView channelText;
            private ProgressView signalGraph;

            public SignalViewHolder(View itemView) {
                super(itemView);
                ssidText = (TextView) itemView.findViewById(R.id.activity_signal_intensity_list_item_ssid);
                capText = (TextView) itemView.findViewById(R.id.activity_signal_intensity_list_item_cap);
                signalText = (TextView) itemView.findViewById(R.id.activity_signal_intensity_list_item_signal);
                channelText = (TextView) itemView.findViewById(R.id.activity_signal_intensity_list_item_channel);
                signalGraph = (ProgressView) itemView.findViewById(R.id.activity_signal_intensity_list_item_channel_graphics);
            }
        }
    }
}
