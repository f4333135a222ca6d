/*
 * Screen that lists the Wi-Fi channels of the 2.4 GHz or 5 GHz band with a star rating for each,
 * and shows the connected network, its current channel and rating, and a set of recommended
 * channels. onCreate binds the views and wires the two band tabs, then initViews fills the header
 * and the list. The tabs and initViews both go through showChannels, which builds ChannelItem rows
 * from the ChannelUtils channel lists and the WiFiScanner ratings and hands them to
 * ChannelAdapter. onResume requests one ad for the "assessment" placement and shows or hides the
 * ad card.
 */
package com.pelvania.analyzer.activity;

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
import com.pelvania.analyzer.view.AssessmentStarsFrameLayout;
import com.pelvania.signalchannellib.ChannelInfo;
import com.pelvania.signalchannellib.ChannelUtils;
import com.pelvania.signalchannellib.WiFiScanner;
import com.pelvania.networklib.util.NetworkUtils;
import com.pelvania.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelAssessmentActivity extends BaseBackActivity {

    private RecyclerView channelList;
    private TextView text2g;
    private TextView text5g;

    private TextView currentChannelText;
    private TextView connectedText;
    private AssessmentStarsFrameLayout connectedRate;
    private TextView recommendText;
    private CardView adContainer;

    /**
     * Created in initViews; until then showChannels does nothing.
     */
    private ChannelAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.channel_assess;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        channelList = (RecyclerView) findViewById(R.id.activity_assessment_list);
        text2g = (TextView) findViewById(R.id.activity_assessment_2g);
        text5g = (TextView) findViewById(R.id.activity_assessment_5g);
        currentChannelText = (TextView) findViewById(R.id.activity_assessment_current_channel);
        connectedRate = (AssessmentStarsFrameLayout) findViewById(R.id.activity_assessment_connected_rate);
        recommendText = (TextView) findViewById(R.id.activity_assessment_recommend_channel);
        connectedText = (TextView) findViewById(R.id.activity_assessment_connected);
        adContainer = (CardView) findViewById(R.id.ad_container);

        // Each tab click highlights its own background, resets the other tab's background, and
        // replaces the list with that band's channels.
        text2g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text2g.setBackgroundResource(R.drawable.text_2g_bg_choose);
                text5g.setBackgroundResource(R.drawable.text_5g_bg);
                showChannels(ChannelInfo.Ranges.Channel_2G);
            }
        });

        text5g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text2g.setBackgroundResource(R.drawable.text_2g_bg);
                text5g.setBackgroundResource(R.drawable.text_5g_bg_choose);
                showChannels(ChannelInfo.Ranges.Channel_5G);
            }
        });


        // Runs after the listeners are attached, so the performClick at the end of initViews
        // reaches the 5G tab handler.
        initViews();
    }

    private void initViews() {
        String ip = NetworkUtils.getIpAddress(getApplicationContext());
        String ssid = NetworkUtils.getSsid(getApplicationContext());
        // Without an SSID the label keeps its layout text instead of showing an empty name beside
        // the IP.
        if (!TextUtils.isEmpty(ssid))
            connectedText.setText(ssid + "(" + ip + ")");

        adapter = new ChannelAdapter();
        channelList.setAdapter(adapter);
        channelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The list starts on 2G; the band of the current channel is applied at the end of this
        // method.
        showChannels(ChannelInfo.Ranges.Channel_2G);

        ChannelInfo current = WiFiScanner.getInstance(this).getCurrentChannel();
        if (current != null) {
            currentChannelText.setText(current.channel + "");
        }

        connectedRate.setStar(WiFiScanner.getInstance(this).getChannelRating(WiFiScanner.getInstance(this).getCurrentChannel().channel));

        // The recommendation comes from the band of the current channel: up to 11 channels with
        // rating 10, joined with commas in list order. For example, ratings of 10 on channels 1, 6
        // and 11 give "1,6,11," and the trailing comma is cut below. If no channel is rated 10,
        // the text is empty.
        String rec = "";
        List<ChannelItem> channelItems;
        if (ChannelInfo.Ranges.Channel_2G.equals(WiFiScanner.getInstance(this).getCurrentChannel().range)) {
            channelItems = buildChannels(ChannelInfo.Ranges.Channel_2G);
        } else {
            channelItems = buildChannels(ChannelInfo.Ranges.Channel_5G);
        }
        int index = 0;
        if (channelItems != null) {
            for (ChannelItem item : channelItems) {
                if (item.rating == 10 && index < 11) {
                    rec += (item.channel + ",");
                    index++;
                }
            }
        }

        if (rec.endsWith(",")) {
            rec = rec.substring(0, rec.length() - 1);
        }
        recommendText.setText(rec);

        // Switching through performClick rather than showChannels also swaps the tab backgrounds.
        if (ChannelInfo.Ranges.Channel_5G.equals(WiFiScanner.getInstance(this).getCurrentChannel().range)) {
            text5g.performClick();
        }
    }

    private void showChannels(ChannelInfo.Ranges range) {
        List<ChannelItem> channelItems = buildChannels(range);
        if (adapter != null)
            adapter.setChannels(channelItems);
    }

    /**
     * Maps each channel number of the band to a ChannelItem holding its scanner rating, in
     * ChannelUtils order. Only the 2G and 5G ranges set channels, so callers must pass one of the
     * two.
     */
    private List<ChannelItem> buildChannels(ChannelInfo.Ranges range) {
        List<Integer> channels = null;
        if (ChannelInfo.Ranges.Channel_2G.equals(range)) {
            channels = ChannelUtils.get2GChannels();
        } else if (ChannelInfo.Ranges.Channel_5G.equals(range)) {
            channels = ChannelUtils.get5GChannels();
        }

        List<ChannelItem> channelItems = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.channel = channels.get(i);
            channelItem.rating = WiFiScanner.getInstance(this).getChannelRating(channels.get(i));
            channelItems.add(channelItem);
        }

        return channelItems;
    }


    /**
     * Ads are requested on every resume. onLoaded clears the card first, so a new load replaces
     * the old ad instead of stacking views.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AdLoader.getInstance().requestAds(new AdLoader.Callback() {
            @Override
            public String getPlacementName() {
                return "assessment";
            }

            @Override
            public int getMaxCount() {
                return 1;
            }

            @Override
            public void onLoaded(List<AdProvider> ads) {
                if (ads != null && ads.size() > 0) {
                    AdProvider provider = ads.get(0);
                    adContainer.removeAllViews();
                    View view = provider.createView(adContainer);
                    // CardView is a FrameLayout, so FrameLayout params apply. The ad is 320 dp
                    // wide (the dpToPx result is cast to int), fills the card's height and is
                    // centred.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) DimenUtils.dpToPx(getApplicationContext(), 320), FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    adContainer.addView(view, params);
                    adContainer.setVisibility(View.VISIBLE);

                } else {
                    // With no ad, or after a failed request, the card is hidden so no empty space
                    // remains.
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
     * Holds the rows of the current band; setChannels swaps the whole list and redraws every row.
     */
    private class ChannelAdapter extends RecyclerView.Adapter {

        private List<ChannelItem> channels;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses a bare anonymous holder, so onBindViewHolder looks up the row's views by id on
            // every bind.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.assessment_list_item, parent, false)) {

            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelItem item = channels.get(position);
            ((TextView) holder.itemView.findViewById(R.id.assessment_list_item_channel)).setText(item.channel + "");
            ((AssessmentStarsFrameLayout) holder.itemView.findViewById(R.id.assessment_list_item_assess_stars)).setStar(item.rating);
        }

        public void setChannels(List<ChannelItem> channels) {
            this.channels = channels;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Zero rows until setChannels has been called.
            return channels != null ? channels.size() : 0;
        }
    }


    /**
     * One row: a channel number and its rating from WiFiScanner.getChannelRating. A rating of 10
     * qualifies the channel for the recommendation.
     */
    private class ChannelItem {
        private int channel;
        private int rating;
    }
}
