/*
 * Robolectric tests that drive the main screen's ad features: the home ad card, AdLoader's
 * placement lookup, the shuffle box's indicator and overlay, and Back handling across them. Each
 * test gets a fresh MainActivity built through setup(). Asynchronous loads are awaited with
 * TestUtil.waitFor on a condition instead of a fixed sleep. decor(id) looks views up in the whole
 * window, which is how the shuffle box's added views are found.
 */
package com.pelvania.analyzer;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvania.ads.AdProvider;
import com.pelvania.adshuffle.AdShuffleResources;
import com.pelvania.analyzer.activity.MainActivity;
import com.pelvania.analyzer.analytics.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Ad cards, the registry's order, the shuffle box and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A field initializer: JUnit makes a new instance per test, so each test gets its own created,
     * started and resumed activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private View decor(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void homeCardShowsHighestPriorityAd() throws Exception {
        final CardView card = (CardView) activity.findViewById(R.id.main_ad_container);
        // Waits because the ad arrives asynchronously and the card turns visible only once it is
        // filled.
        TestUtil.waitFor("home ad", () -> card.getVisibility() == View.VISIBLE);
        // The card's first child is a TextView whose text starts with the provider name, a newline
        // and the placement, so this checks which provider won the home slot.
        assertTrue(text(card.getChildAt(0)).startsWith("Facebook\nhome_page\n"));
    }

    private static Object request(final String placement) throws Exception {
        // Array holder so that the anonymous callback can write a result. It ends up holding the
        // List on success or the String message on failure, and callers tell the two apart by
        // type.
        final Object[] result = new Object[1];
        AdLoader.getInstance().requestAds(new AdLoader.Callback() {
            public String getPlacementName() {
                return placement;
            }

            public int getMaxCount() {
                // Asks for at most one ad.
                return 1;
            }

            public void onLoaded(List<AdProvider> ads) {
                result[0] = ads;
            }

            public void onFailure(String message) {
                result[0] = message;
            }
        });
        // Polls until either callback has stored a result.
        TestUtil.waitFor(placement, () -> result[0] != null);
        return result[0];
    }

    @Test
    public void registryAsksByPriorityAndFailsForUnknownPlacement() throws Exception {
        List<?> ads = (List<?>) request("assessment");
        // The "assessment" placement yields exactly one ad, and its name shows which provider
        // answered.
        assertEquals(1, ads.size());
        assertTrue(((AdProvider) ads.get(0)).getName().startsWith("AdMob ad: assessment "));
        // An unknown placement reaches onFailure, so the result is the message String.
        assertTrue(request("nowhere") instanceof String);
    }

    @Test
    public void shuffleBoxShowsIndicatorThenOverlayThatTouchRemoves() throws Exception {
        // The click first shows the indicator container, which the overlay replaces once an ad is
        // ready.
        activity.findViewById(R.id.main_ad_box).performClick();
        assertNotNull(decor(AdShuffleResources.Ids.shuffle_ad_container));
        // The overlay is looked up by id 0x1111 throughout these tests.
        TestUtil.waitFor("overlay", () -> decor(0x1111) != null);
        assertNull(decor(AdShuffleResources.Ids.shuffle_ad_container));
        View overlay = decor(0x1111);
        assertTrue(text(((android.view.ViewGroup) overlay).getChildAt(0)).startsWith("AdMob\nshuffle\n"));
        // A single ACTION_DOWN at (5, 5) is enough for the overlay to remove itself; no ACTION_UP
        // is sent.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(decor(0x1111));
    }

    @Test
    public void backClosesIndicatorThenOverlayThenScreen() throws Exception {
        activity.findViewById(R.id.main_ad_box).performClick();
        // The first Back removes the indicator before the overlay has appeared.
        activity.onBackPressed();
        assertNull(decor(AdShuffleResources.Ids.shuffle_ad_container));
        TestUtil.waitFor("overlay", () -> decor(0x1111) != null);
        // The second Back removes the overlay without finishing the activity; only the third Back
        // finishes it.
        activity.onBackPressed();
        assertNull(decor(0x1111));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shuffleLiteralsEqualGeneratedIds() throws Exception {
        // Keeps the constant copies in AdShuffleResources equal to the generated R values.
        check(AdShuffleResources.Ids.class, R.id.class);
        check(AdShuffleResources.Drawables.class, R.drawable.class);
    }

    private static void check(Class<?> literals, Class<?> generated) throws Exception {
        for (Field field : literals.getFields()) {
            // Every public field of the literals class must exist in the generated class under the
            // same name with the same int. getField throws NoSuchFieldException for a missing
            // name, which fails the test, and getInt(null) reads a static field.
            assertEquals(field.getName(), generated.getField(field.getName()).getInt(null), field.getInt(null));
        }
    }
}
