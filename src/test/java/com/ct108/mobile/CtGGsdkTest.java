/*
 * Tests the ad plugin both through the static CtGGsdk facade and through a CtGGSdkPlugin built by
 * plugin(). Every result code the listener's hook receives is appended to results in arrival
 * order. Ad events are timed on the main looper, so idle advances its clock by a set duration and
 * runs whatever has become due.
 */
package com.ct108.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ct108.mobile.gg.CtGGSdkPlugin;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.RewardAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 4: ads through the channel plugin over the HMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CtGGsdkTest {
    /**
     * Cleared between steps so each assertion sees only the codes received since the last clear.
     */
    private final List<Integer> results = new ArrayList<>();
    /** Overrides only the hook, as the hall's callers do. */
    private final CtGGCallbackListener listener = new CtGGCallbackListener() {
        @Override
        protected void onAdCallBack(int result, String msg) {
            results.add(result);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // A created, started and resumed activity for the ads to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Reward: opened, rewarded when played to the end, closed; interstitial; unknown types. */
    @Test
    public void rewardInterstitialAndUnsupportedTypesThroughTheSdk() {
        CtGGsdk.initWithCallback(activity, listener);
        CtGGsdk.loadCtGG(3, null);
        idle(Duration.ZERO);
        // After loading, the reward ad reports 3. Playing for PLAY_MILLIS and dismissing the ad's
        // dialog add 7 and 5, matching opened, rewarded and closed in the order the method comment
        // lists them.
        assertEquals(List.of(3), results);
        idle(Duration.ofMillis(RewardAd.PLAY_MILLIS));
        ShadowDialog.getLatestDialog().dismiss();
        idle(Duration.ZERO);
        assertEquals(List.of(3, 7, 5), results);

        results.clear();
        // A second load replaces the first ad before it answered: the first finds no loaded ad.
        CtGGsdk.loadCtGG(2, null);
        CtGGsdk.loadCtGG(2, null);
        CtGGsdk.loadCtGG(9, null);
        // A single idle after all three loads, so every code is checked as one ordered sequence.
        idle(Duration.ZERO);
        assertEquals(List.of(11, 2, 1, 3), results);
    }

    /** The banner shows at the top of the screen, the home ad in its container (the splash: StartUpTest). */
    @Test
    public void bannerAndHomeAdAreShown() throws Exception {
        CtGGSdkPlugin plugin = plugin();
        plugin.loadCtGG(1, null);
        idle(Duration.ZERO);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is added directly to the activity's content view and holds the ad view.
        assertTrue(child(content, BannerView.class).getChildCount() > 0);
        assertEquals(List.of(3), results);

        FrameLayout home = new FrameLayout(activity);
        results.clear();
        plugin.loadAndShowAd(21, home, null);
        idle(Duration.ZERO);
        assertEquals(1, home.getChildCount());
        // Destroying type 21 empties the container again; the codes received are 3 then 5.
        plugin.destoryCtGG(21, null);
        assertEquals(0, home.getChildCount());
        assertEquals(List.of(3, 5), results);
    }

    /** A splash that fails is reported once; the other ad types are still reported after it. */
    @Test
    public void adsAreReportedAfterASplashFailed() {
        CtGGSdkPlugin plugin = plugin();
        // With no splash id the splash load fails; two seconds of idle let that failure be
        // reported before the type-2 load.
        plugin.splashID = null;
        plugin.loadCtGG(7, null);
        idle(Duration.ofSeconds(2));
        plugin.loadCtGG(2, null);
        idle(Duration.ZERO);
        assertEquals(List.of(2, 1, 3), results);
    }

    /** Consent with "no more asking" ticked is remembered; splash needs Huawei's mobile services. */
    @Test
    public void privacyConsentIsRememberedAndSplashNeedsHms() {
        CtGGSdkPlugin plugin = plugin();
        plugin.showNoTsDialog(listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppCompatCheckBox noMoreAsking = dialog.findViewById(R.id.no_ts_checkbox);
        // The no-more-asking box starts ticked, so accepting remembers consent and the second
        // showNoTsDialog shows no new dialog.
        assertTrue(noMoreAsking.isChecked());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        plugin.showNoTsDialog(listener);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Both calls still report 100 to the listener.
        assertEquals(List.of(100, 100), results);

        assertTrue(plugin.isSupportAdtype(1) && plugin.isSupportAdtype(2) && plugin.isSupportAdtype(21));
        assertFalse(plugin.isSupportAdtype(7));
        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hms);
        // Type 7 is supported only once the com.huawei.hwid package is installed.
        assertTrue(plugin.isSupportAdtype(7));
    }

    private CtGGSdkPlugin plugin() {
        CtGGSdkPlugin plugin = new CtGGSdkPlugin();
        plugin.onApplicationCreate(RuntimeEnvironment.getApplication());
        // Both overloads are called, once with the Application and once with it passed as a plain
        // Context.
        plugin.onApplicationCreate((android.content.Context) RuntimeEnvironment.getApplication());
        plugin.initWithCallback(activity, listener);
        return plugin;
    }

    private static void idle(Duration duration) {
        // Advances the paused main looper's clock and runs the tasks due by then; Duration.ZERO
        // runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static <T extends View> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        // Fails the test when no child of that type exists.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
