/*
 * Robolectric tests of the ad wrappers: each test sets ids through a Config.init, launches the app
 * and drives one ad object. After each step it idles the main looper. It then checks the
 * containers added to the activity's content frame, the dialogs shown and the list from calls().
 * Each entry of that list is a listener call written as "name argument", in order, with "null"
 * when there is no argument.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selbezo.ads.gdtunion.Banner;
import com.selbezo.ads.gdtunion.Config;
import com.selbezo.ads.gdtunion.Interstitial;
import com.selbezo.ads.gdtunion.RewardVideo;
import com.selbezo.ads.gdtunion.UnifiedBanner;
import com.selbezo.ads.toutiao.AdNative;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTestBase {

    /**
     * Activity from the last start, used to reach its content frame.
     */
    private Activity main;

    /** The script's start: GDT ids first, then the app. */
    private Activity startGdt() {
        Config.init("app1", "ban1", "rv1", "int1");
        return main = launch();
    }

    /** The script's start: Toutiao ids first, then the app and its loader. */
    private AdNative startToutiao() {
        com.selbezo.ads.toutiao.Config.init("tt1", "Tiny", "tban1", "trv1", "tint1", "tsp1");
        main = launch();
        // The loader is created only after launch, so it exists once the app is running.
        return new AdNative();
    }

    private static void assertCalls(String... expected) {
        assertEquals(Arrays.asList(expected), calls());
    }

    /**
     * Masks out horizontal gravity, so BOTTOM|CENTER_HORIZONTAL still counts; the view's params
     * must be FrameLayout.LayoutParams.
     */
    private static boolean atBottom(View v) {
        return (((FrameLayout.LayoutParams) v.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK)
                == Gravity.BOTTOM;
    }

    @Test
    public void bannersShowAtBottomReportUnderListenerNamesAndGoOnDestroy() {
        startGdt();
        assertEquals("ban1", Config.BANNER_ID);
        ViewGroup content = main.findViewById(android.R.id.content);
        // Counting first keeps the checks relative to whatever the app itself put in the content
        // frame.
        int before = content.getChildCount();
        Banner banner = new Banner();
        banner.setRefresh(30);
        banner.setShowClose(true);
        banner.loadAD();
        UnifiedBanner unified = new UnifiedBanner();
        unified.setRefresh(30);
        unified.setShowClose(true);
        unified.loadAD();
        idle();

        assertEquals(before + 2, content.getChildCount());
        assertTrue(atBottom(content.getChildAt(before)));
        assertTrue(atBottom(content.getChildAt(before + 1)));
        // Each banner reports receive then exposure, in load order; the strings must match
        // exactly, the first banner's "onADReceiv" included.
        assertCalls("onADReceiv null", "onADExposure null", "onADReceive null", "onADExposure null");

        // Each container has a view tagged "close", present because setShowClose(true) was called
        // before loadAD.
        content.getChildAt(before).findViewWithTag("close").performClick();
        content.getChildAt(before + 1).findViewWithTag("close").performClick();
        idle();
        // Only entries 4 and 5 are checked, the two close events after the four load events.
        assertEquals(Arrays.asList("onADClosed null", "onADClosed null"), calls().subList(4, 6));

        banner.destroy();
        unified.destroy();
        idle();
        // destroy removes both containers, bringing the count back to its starting value.
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void interstitialReportsJsEventsAndDestroyClosesSilently() {
        startGdt();
        Interstitial ad = new Interstitial();
        ad.loadAD();
        idle();
        ad.showAsPopupWindow();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ad.closePopupWindow();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The popup round yields four JS-named events, the close included.
        assertCalls("onADReceiveJS null", "onADOpenedJS null", "onADExposureJS null", "onADClosedJS null");

        ad.show();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ad.destroy();
        idle();
        assertFalse(shown.isShowing());
        // Four calls from the popup round plus two from show make 6; destroy closes the dialog but
        // adds none.
        assertEquals(6, calls().size());
    }

    @Test
    public void rewardVideoReportsJsEventsAndExpiresOneSecondEarly() {
        startGdt();
        RewardVideo rv = new RewardVideo();
        rv.loadAD();
        idle();
        assertFalse(rv.hasShown());
        assertFalse(rv.isExpired());
        rv.showAD();
        idle();
        assertTrue(rv.hasShown());
        assertCalls("onADLoadJS null", "onVideoCachedJS null", "onADShowJS null", "onADExposeJS null",
                "onRewardJS null", "onVideoCompleteJS null", "onADCloseJS null");

        // The expiry stamp is on the elapsedRealtime clock; with a stamp of 100000, the looper is
        // idled to 99000.
        long early = rv.getExpireTimestamp() - 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(early - SystemClock.elapsedRealtime()));
        // At exactly one second before the stamp the ad is not yet expired; one millisecond later
        // it is.
        assertFalse(rv.isExpired());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(rv.isExpired());
    }

    @Test
    public void expressBannerShowsAtBottomAndDislikeOrDestroyEmptiesIt() {
        AdNative ad = startToutiao();
        assertEquals("tban1", com.selbezo.ads.toutiao.Config.BANNER_CODE_ID);
        ViewGroup content = main.findViewById(android.R.id.content);
        int before = content.getChildCount();
        ad.loadBannerAd(300, 100, 30);
        // Destroying before the looper runs leaves the content frame as it was and records no
        // call.
        ad.destroyBannerAd();
        idle();
        assertEquals(before, content.getChildCount());
        assertCalls();
        ad.loadBannerAd(300, 100, 30);
        idle();
        // The banner box is the newest child of the content frame and holds one ad view sized 300
        // by 100, as requested.
        ViewGroup box = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(atBottom(box));
        assertEquals(1, box.getChildCount());
        assertEquals(300, box.getChildAt(0).getLayoutParams().width);
        assertEquals(100, box.getChildAt(0).getLayoutParams().height);
        assertEquals(before + 1, content.getChildCount());
        assertCalls("onBannerShow null");

        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        // The ad view's second child is the dislike control: tapping it empties the box and
        // records "onDislikeSelected 0".
        idle();
        assertEquals(0, box.getChildCount());
        assertCalls("onBannerShow null", "onDislikeSelected 0");

        ad.loadBannerAd(300, 100, 0);
        idle();
        // A second load with refresh 0 reuses the one box, so the frame keeps a single extra child
        // and the box a single ad view.
        ad.loadBannerAd(300, 100, 0);
        idle();
        assertEquals(before + 1, content.getChildCount());
        box = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, box.getChildCount());
        ad.destroyBannerAd();
        idle();
        // destroyBannerAd empties the box.
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void rewardVideoShowsOnceCachedAndNotAgain() {
        AdNative ad = startToutiao();
        ad.loadRewardVideoAd("coins", 5, "user1");
        idle();
        // One load with name, amount and user runs the whole sequence, and the verify event
        // carries those values as JSON.
        assertCalls("onRewardVideoAdLoad null", "onRewardVideoCached null", "onRewardVideoShow null",
                "onRewardVideoVerify {\"verify\":true,\"amount\":5,\"name\":\"coins\"}",
                "onRewardVideoComplete null", "onRewardVideoClose null");
        ad.showRewardVideoAd();
        idle();
        // Showing after the video has already been shown adds no call, so the count stays at 6.
        assertEquals(6, calls().size());
    }

    @Test
    public void interactionAdShowsDialogOnceAndReportsDismiss() {
        AdNative ad = startToutiao();
        ad.loadInteractionAd();
        idle();
        assertCalls("onInteractionAdLoad null");
        ad.showInteractionAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertCalls("onInteractionAdLoad null", "onInteractionShow null");
        dialog.dismiss();
        idle();
        // Dismissing the dialog directly is enough to record the dismiss event.
        assertCalls("onInteractionAdLoad null", "onInteractionShow null", "onInteractionDismiss null");

        ad.showInteractionAd();
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // A second show opens no new dialog and records nothing, so the count stays at 3.
        assertEquals(3, calls().size());
    }
}
