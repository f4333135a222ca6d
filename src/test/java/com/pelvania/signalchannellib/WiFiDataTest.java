/*
 * Tests ChannelUtils' frequency-to-channel mapping, then WiFiScanner's channel ratings and
 * security labels after one fed scan. The expected labels are compared by index, so getScanResults
 * is expected to keep the feed order.
 */
package com.pelvania.signalchannellib;

import com.pelvania.analyzer.start.WifiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WiFiDataTest {

    @Test
    public void channelMapping() {
        assertEquals(1, ChannelUtils.getChannelInfo(2412).channel);
        assertEquals(14, ChannelUtils.getChannelInfo(2484).channel);
        ChannelInfo c36 = ChannelUtils.getChannelInfo(5180);
        assertEquals(36, c36.channel);
        assertEquals(ChannelInfo.Ranges.Channel_5G, c36.range);
        // Channel 36 is centred on 5180 MHz, and its range is expected to start 10 MHz lower;
        // channel 1 at 2412 spans 11 MHz either side, from 2401 to 2423.
        assertEquals(5170, c36.getStartFrequency());
        ChannelInfo c1 = ChannelUtils.getChannelInfo(2412);
        assertEquals(2401, c1.getStartFrequency());
        assertEquals(2423, c1.getEndFrequency());
        assertEquals(2484, ChannelUtils.getFrequency(14));
        // A frequency outside every band still yields an object, but with a null range.
        assertNull(ChannelUtils.getChannelInfo(3000).range);
    }

    /** Ratings and security text, from one scan; the connected network never counts against a channel. */
    @Test
    public void ratingAndSecurity() throws Exception {
        WifiData.feed(RuntimeEnvironment.getApplication(), Arrays.asList(
                "Own,aa:00,[RSN-PSK+SAE-CCMP][ESS],-30,2437,connected",
                "Strong,aa:01,[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS],-50,2412",
                "Weak1,aa:02,[WPA-PSK-TKIP][ESS],-90,2462",
                "Weak2,aa:03,[WEP][ESS],-90,2467",
                "Five,aa:04,[ESS],-60,5180"));
        WiFiScanner scanner = WiFiScanner.getInstance(RuntimeEnvironment.getApplication());
        // Own is connected on channel 6 and does not count, so channel 6 rates 10; Strong at -50
        // dBm on channel 1 drops channel 1 to 5; the -90 dBm networks at 2462 and 2467 MHz leave
        // channel 11 at 8 and channel 14 at 9.
        assertEquals(10, scanner.getChannelRating(6));
        assertEquals(5, scanner.getChannelRating(1));
        assertEquals(9, scanner.getChannelRating(14));
        assertEquals(8, scanner.getChannelRating(11));
        List<WiFiSignalInfo> infos = scanner.getScanResults();
        // RSN with SAE gives WPA3, WPA plus WPA2 gives the stronger WPA2, WPA alone gives WPA, WEP
        // gives WEP, and plain ESS gives Open.
        String[] expected = {"WPA3", "WPA2", "WPA", "WEP", "Open"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], infos.get(i).security);
        }
    }
}
