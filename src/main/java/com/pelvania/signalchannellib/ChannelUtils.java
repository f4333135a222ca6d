/*
 * Static tables and arithmetic linking Wi-Fi channel numbers to centre frequencies. getFrequency
 * and getChannelInfo undo each other over the supported channels. WiFiScanner chains the two to
 * turn a bare channel number into a ChannelInfo that carries its band.
 */
package com.pelvania.signalchannellib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Channel numbers of both bands and the mapping between a channel and its centre frequency.
 */
public final class ChannelUtils {

    /**
     * Boxed so that Arrays.asList yields a List<Integer> directly; a primitive int[] would give a
     * List<int[]>.
     */
    private static final Integer[] CHANNELS_5G = {36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112,
            116, 120, 124, 128, 132, 136, 140, 144, 149, 153, 157, 161, 165};

    private ChannelUtils() {
    }

    /**
     * The 2.4 GHz channels 1 to 14, in order.
     */
    public static List<Integer> get2GChannels() {
        List<Integer> channels = new ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            channels.add(i);
        }
        return channels;
    }

    /**
     * The usual 5 GHz channels 36 to 165, in order.
     */
    public static List<Integer> get5GChannels() {
        // Copied into a new ArrayList because Arrays.asList writes through to the array; callers
        // can then change the list without touching CHANNELS_5G.
        return new ArrayList<>(Arrays.asList(CHANNELS_5G));
    }

    /**
     * Centre frequency in MHz of a channel: 2407 + 5n for channels 1 to 13, 2484 for 14,
     * 5000 + 5n for 5 GHz channels (32 and up), and 0 for anything else.
     */
    public static int getFrequency(int channel) {
        // Channel 14 is checked first because it breaks the 5 MHz step: 2407 + 70 would give 2477,
        // not 2484.
        if (channel == 14) {
            return 2484;
        }
        if (channel >= 1 && channel <= 13) {
            return 2407 + 5 * channel;
        }
        // For example channel 36 gives 5180 and 165 gives 5825; channels 0 and 15 to 31 give 0.
        return channel >= 32 ? 5000 + 5 * channel : 0;
    }

    /**
     * The channel centred on a frequency in MHz, e.g. 2412 gives 2.4 GHz channel 1 and 5180 gives
     * 5 GHz channel 36. A frequency in neither band gives an empty ChannelInfo.
     */
    public static ChannelInfo getChannelInfo(int frequency) {
        if (frequency == 2484) {
            return new ChannelInfo(14, ChannelInfo.Ranges.Channel_2G);
        }
        if (frequency >= 2412 && frequency <= 2472) {
            // Integer division truncates, so an off-grid value such as 2414 still maps to channel
            // 1: (2414 - 2407) / 5 = 1.
            return new ChannelInfo((frequency - 2407) / 5, ChannelInfo.Ranges.Channel_2G);
        }
        // 5160..5885 covers channels 32 to 177, a wider set than CHANNELS_5G. For example 5825
        // gives 825 / 5 = 165.
        if (frequency >= 5160 && frequency <= 5885) {
            return new ChannelInfo((frequency - 5000) / 5, ChannelInfo.Ranges.Channel_5G);
        }
        // Frequency 0, which getFrequency returns for unknown channels, lands here, so an unknown
        // channel taken through both methods comes back as the empty ChannelInfo.
        return new ChannelInfo();
    }
}
