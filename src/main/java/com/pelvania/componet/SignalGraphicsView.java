/*
 * Draws the channel graph from the entries the view holds. onDraw finds the lowest start and the
 * highest end frequency over all entries, maps that range across the width and -100..-20 dBm up
 * the height, and draws the level grid. It then walks the entries once to place the channel labels
 * and the arcs. One Paint and one Path are reused for every shape, so each step sets its own
 * style, colour, alpha and stroke width. setWiFiAps is the only way the entries change, and it
 * asks for a redraw.
 */
package com.pelvania.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.wifi.ScanResult;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Channel graph. Each access point with an SSID is an arc over its start..end frequency whose peak
 * height is its level, from -100 dBm at the base to -20 dBm at the top, with the SSID at the peak.
 * Entries with no SSID draw no arc; they only widen the frequency range. The channel number of every
 * entry runs along the X axis under the centre of its span.
 */
public class SignalGraphicsView extends View {
    private static final int MIN_LEVEL = -100;
    private static final int MAX_LEVEL = -20;

    /**
     * Colours for networks with no colour of their own, picked by SSID so a network keeps its colour
     * from scan to scan. Yellow is left out: the caller gives it to the connected network.
     */
    private static final int[] PALETTE = {0xff29b6f6, 0xffef5350, 0xff66bb6a, 0xffab47bc, 0xffff7043, 0xff26a69a, 0xffec407a};

    private List<AccessPoint> wiFiAps = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float density = getResources().getDisplayMetrics().density;

    public SignalGraphicsView(Context context) {
        super(context);
    }

    public SignalGraphicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the drawn entries with the given list (kept, not copied) and redraws.
     */
    public void setWiFiAps(List<AccessPoint> wiFiAps) {
        this.wiFiAps = wiFiAps;
        invalidate();
    }

    public List<AccessPoint> getWiFiAps() {
        return wiFiAps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wiFiAps == null || wiFiAps.isEmpty()) {
            return;
        }
        // Starting from the extreme ints lets the first entry set both bounds; the list is known
        // to be non-empty here.
        int minFrequency = Integer.MAX_VALUE;
        int maxFrequency = Integer.MIN_VALUE;
        for (AccessPoint ap : wiFiAps) {
            minFrequency = Math.min(minFrequency, ap.startFrequency);
            maxFrequency = Math.max(maxFrequency, ap.endFrequency);
        }
        // Margins in dp: the 28 on the left leave room for the level labels, which are centred at
        // half that width, and the 18 at the bottom hold the channel numbers.
        float left = 28 * density;
        float right = getWidth() - 8 * density;
        float top = 16 * density;
        float base = getHeight() - 18 * density;
        // Pixels per MHz. Example at density 1 and 1000 px width: entries spanning 2402..2447 MHz
        // give (992 - 28) / 45, about 21.4. Math.max keeps the divisor at 1 when the range is
        // zero.
        float xScale = (right - left) / Math.max(1, maxFrequency - minFrequency);
        // Pixels per dB over the 80 dB range. At 200 px height the plot runs from y 16 to y 182,
        // so yScale is 166 / 80 = 2.075.
        float yScale = (base - top) / (MAX_LEVEL - MIN_LEVEL);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);

        // Grid lines every 20 dB, labelled at the left, and the X axis at -100 dBm.
        for (int level = MIN_LEVEL; level <= MAX_LEVEL; level += 20) {
            // There are five lines, at -100, -80, -60, -40 and -20. With the numbers above, the
            // -60 line sits at 182 - 40 * 2.075 = 99.
            float y = base - (level - MIN_LEVEL) * yScale;
            paint.setColor(level == MIN_LEVEL ? Color.GRAY : Color.LTGRAY);
            canvas.drawLine(left, y, right, y, paint);
            canvas.drawText(String.valueOf(level), left / 2, y + 4 * density, paint);
        }

        // Holds the channels already labelled, so entries that share a channel print its number
        // once, under the first such entry.
        Set<Integer> labelled = new HashSet<>();
        for (AccessPoint ap : wiFiAps) {
            float startX = left + (ap.startFrequency - minFrequency) * xScale;
            float endX = left + (ap.endFrequency - minFrequency) * xScale;
            float centreX = (startX + endX) / 2;
            // fromScanResult leaves channel at 0, so those entries get a label only after
            // setChannel gives them a positive number.
            if (ap.channel > 0 && labelled.add(ap.channel)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(ap.channel), centreX, base + 13 * density, paint);
            }
            if (TextUtils.isEmpty(ap.ssid)) {
                continue;
            }
            // Levels outside the scale are clamped: -110 dBm lies flat on the base and -10 dBm
            // peaks at the top.
            int level = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, ap.level));
            float peakY = base - (level - MIN_LEVEL) * yScale;
            // Masking the sign bit keeps the index in 0..6 even for a negative hash code, which %
            // alone would leave negative.
            int color = ap.color != 0 ? ap.color : PALETTE[(ap.ssid.hashCode() & 0x7fffffff) % PALETTE.length];

            // A quadratic curve through (centreX, peakY) has its control point twice as far from
            // the base as the peak.
            path.reset();
            path.moveTo(startX, base);
            // Worked numbers: a peak at 99 over a base at 182 puts the control point at 16. The
            // curve's midpoint is then (182 + 16) / 2 = 99, which is the peak.
            path.quadTo(centreX, 2 * peakY - base, endX, base);
            paint.setColor(color);
            // setColor also sets the alpha, so the faint fill's alpha has to come after it.
            paint.setAlpha(48);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            // Back to opaque for the outline and the SSID text, which share the arc's colour.
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            canvas.drawPath(path, paint);
            // Restores the thin width and fill style that the next entry's channel label and this
            // SSID text are drawn with.
            paint.setStrokeWidth(density);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(ap.ssid, centreX, peakY - 3 * density, paint);
        }
    }

    /**
     * One entry of the graph: a network, or with no SSID only a channel mark.
     */
    public static class AccessPoint {
        private String ssid;
        /**
         * Defaults to the base of the scale, so an entry with no level set draws a flat arc.
         */
        private int level = MIN_LEVEL;
        private int channel;
        private int startFrequency;
        private int endFrequency;

        /**
         * 0 while no colour is set; the graph then picks one from its palette.
         */
        private int color;

        /**
         * Null gives an empty entry: no SSID, level -100 dBm, no colour. A scan result gives its
         * SSID, level, and a 20 MHz span around its centre frequency.
         */
        public static AccessPoint fromScanResult(ScanResult scanResult) {
            AccessPoint ap = new AccessPoint();
            if (scanResult != null) {
                ap.ssid = scanResult.SSID;
                ap.level = scanResult.level;
                // Example: a 2437 MHz result spans 2427..2447 MHz, while its channel stays 0 and
                // its colour stays unset.
                ap.startFrequency = scanResult.frequency - 10;
                ap.endFrequency = scanResult.frequency + 10;
            }
            return ap;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getStartFrequency() {
            return startFrequency;
        }

        public void setStartFrequency(int startFrequency) {
            this.startFrequency = startFrequency;
        }

        public int getEndFrequency() {
            return endFrequency;
        }

        public void setEndFrequency(int endFrequency) {
            this.endFrequency = endFrequency;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
