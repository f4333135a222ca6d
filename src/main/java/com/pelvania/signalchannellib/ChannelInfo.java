/*
 * Value type for a channel number tagged with its band. Its frequency span feeds the overlap test
 * in WiFiScanner.getChannelRating. Start and end come from ChannelUtils.getFrequency, plus or
 * minus a half width chosen by the band.
 */
package com.pelvania.signalchannellib;

/**
 * A Wi-Fi channel: its number and band. A 2.4 GHz channel is 22 MHz wide and a 5 GHz channel
 * 20 MHz wide, both centred on the channel's frequency. An empty ChannelInfo (channel 0, no range)
 * stands for no channel and spans 0..0.
 */
public class ChannelInfo {

    public enum Ranges {
        Channel_2G, Channel_5G
    }

    public int channel;

    /**
     * Public and mutable; a null range marks the empty ChannelInfo.
     */
    public Ranges range;

    public ChannelInfo() {
    }

    public ChannelInfo(int channel, Ranges range) {
        this.channel = channel;
        this.range = range;
    }

    /**
     * Lowest frequency in MHz the channel covers, e.g. 2401 for channel 1.
     */
    public int getStartFrequency() {
        // For 5 GHz channel 36 this is 5180 - 10 = 5170.
        return ChannelUtils.getFrequency(channel) - getHalfWidth();
    }

    /**
     * Highest frequency in MHz the channel covers, e.g. 2423 for channel 1.
     */
    public int getEndFrequency() {
        return ChannelUtils.getFrequency(channel) + getHalfWidth();
    }

    private int getHalfWidth() {
        if (range == Ranges.Channel_2G) {
            return 11;
        }
        // A null range gives a half width of 0, and channel 0 gives frequency 0, which is why an
        // empty ChannelInfo spans 0..0.
        return range == Ranges.Channel_5G ? 10 : 0;
    }
}
