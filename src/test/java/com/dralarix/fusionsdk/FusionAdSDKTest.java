/*
 * Robolectric tests of the SDK's public calls: init reporting to its listener, each ad kind
 * reaching the plugin, calls queued on a worker thread until the plugin is loaded and run directly
 * after, release ending that worker, permission requests, the plugin version check and the update
 * copy. Each test starts from cleared static loader and plugin state and ends with
 * AdManager.release, so tests don't see each other's plugin or worker.
 */
package com.dralarix.fusionsdk;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralarix.fusionsdk.ads.banner.BannerAdListener;
import com.dralarix.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.dralarix.fusionsdk.ads.nativ.NativeAdListener;
import com.dralarix.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.dralarix.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;
import com.dralarix.fusionsdk.model.AdCode;
import com.dralarix.plugin.FusionAdFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FusionAdSDKTest {

    /** Records what the plugin reports. */
    static class Rec implements IFusionAdSDKListener, SplashAdListener, BannerAdListener, RewardVideoAdListener,
            InterstitialAdListener, NativeAdListener, NativeExpressAdListener {
        /**
         * Each callback appends a fixed token, so one string comparison checks both which
         * callbacks ran and their order; onFailed and onAdFailed log the same form, so an init
         * failure and an ad failure read alike.
         */
        String log = "";
        public void onSuccess() { log += "success;"; }
        public void onFailed(String message) { log += "failed " + message + ";"; }
        public void onAdLoaded() { log += "loaded;"; }
        public void onAdShow() { log += "shown;"; }
        public void onAdFailed(int code, String message) { log += "failed " + message + ";"; }
    }

    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The loader's state is static and outlives a test; without this reset a plugin loaded by
        // an earlier test would make calls here run directly instead of being queued.
        PluginLoader.loaded = false;
        PluginLoader.pluginLoader = null;
        PluginLoader.retryCount = 0;
        // The fields are static, hence the null target; clearing them lets the uniqueCode
        // assertion see only this test's value.
        plugin("appId").set(null, null);
        plugin("uniqueCode").set(null, null);
    }

    @After
    public void tearDown() {
        AdManager.release();
    }

    private static Field plugin(String name) throws Exception {
        Field field = FusionAdFactory.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits (bounded) for the worker's queue, then runs the main looper. */
    private static void settle() throws Exception {
        if (AdManager.worker != null) {
            CountDownLatch done = new CountDownLatch(1);
            // The worker's looper handles messages in order, so once this marker runs every task
            // posted before it has run too; the 10 s bound turns a stuck worker into a failure
            // instead of a hang.
            new Handler(AdManager.worker.getLooper()).post(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        // Then the callbacks the worker posted to the main thread run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initWithListenerReportsSuccessAndEmptyIdsFail() throws Exception {
        Rec rec = new Rec();
        FusionAdSDK.init(app, "app-1", rec);
        settle();
        assertEquals("success;", rec.log);
        // No settle here: the empty app id fails at once, on the calling thread.
        FusionAdSDK.init(app, "", rec);
        FrameLayout banner = new FrameLayout(activity);
        // An empty code id fails before anything is added, so the container stays empty.
        FusionAdSDK.loadBannerAd(activity, new AdCode(""), banner, rec);
        assertEquals("success;failed empty app id;failed empty code id;", rec.log);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void initWithoutListenerThenUniqueCodeAndEveryAdReachThePlugin() throws Exception {
        FusionAdSDK.init(app, "app-2");
        FusionAdSDK.setUniqueCode(activity, "device-7");
        FrameLayout splash = new FrameLayout(activity);
        FrameLayout skippable = new FrameLayout(activity);
        FrameLayout banner = new FrameLayout(activity);
        View skip = new View(activity);
        // One recorder per ad call, so a callback sent to the wrong listener shows as one log
        // doubled and another short.
        Rec[] recs = {new Rec(), new Rec(), new Rec(), new Rec(), new Rec(), new Rec(), new Rec()};
        FusionAdSDK.loadSplashAd(activity, new AdCode("splash-1"), splash, recs[0]);
        FusionAdSDK.loadSplashAd(activity, new AdCode("splash-2"), skippable, skip, recs[1]);
        FusionAdSDK.loadBannerAd(activity, new AdCode("banner-1"), banner, recs[2]);
        FusionAdSDK.loadRewardVideoAd(activity, new AdCode("reward-1"), recs[3]);
        FusionAdSDK.loadInterstitialAd(activity, new AdCode("interstitial-1"), recs[4]);
        FusionAdSDK.loadNativeAd(activity, new AdCode("native-1"), recs[5]);
        FusionAdSDK.loadNativeExpressAd(activity, new AdCode("express-1"), recs[6]);
        settle();
        for (Rec rec : recs) {
            assertEquals("loaded;shown;", rec.log);
        }
        // The plugin fills the splash and banner containers with a TextView reading "AD " plus the
        // code id.
        assertEquals("AD splash-1", ((TextView) splash.getChildAt(0)).getText().toString());
        assertEquals("AD banner-1", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals("device-7", plugin("uniqueCode").get(null));
        // For the splash with a skip view only the child count is checked.
        assertEquals(1, skippable.getChildCount());
    }

    @Test
    public void callsArePostedUntilLoadedThenDirect() throws Exception {
        FusionAdSDK.init(app, "app-6");
        Rec first = new Rec();
        FusionAdSDK.loadRewardVideoAd(activity, new AdCode("reward-1"), first);
        // Before the plugin is loaded the call is queued, not run, so nothing is logged yet.
        assertEquals("", first.log);
        assertFalse(PluginLoader.loaded);
        settle();
        assertEquals("loaded;shown;", first.log);
        assertTrue(PluginLoader.loaded);
        Rec second = new Rec();
        FusionAdSDK.loadRewardVideoAd(activity, new AdCode("reward-2"), second);
        // Once loaded, the call runs on the calling thread and logs with no settle, and no worker
        // remains.
        assertEquals("loaded;shown;", second.log);
        assertNull(AdManager.worker);
    }

    @Test
    public void releaseStopsTheWorker() throws Exception {
        AdManager.startWorker();
        AdWorkerThread worker = AdManager.worker;
        AdManager.release();
        assertNull(AdManager.worker);
        // The reference is cleared at once, but the thread may still be ending, so join waits up
        // to 10 s before the check.
        worker.join(10000);
        assertFalse(worker.isAlive());
        // With no worker the unique code still reaches the plugin, on the calling thread, with no
        // settle.
        FusionAdSDK.setUniqueCode(activity, "after-release");
        assertEquals("after-release", plugin("uniqueCode").get(null));
    }

    @Test
    public void requestsOnlyPermissionsNotYetGranted() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        FusionAdSDK.requestPermissionIfNecessary(activity);
        // READ_PHONE_STATE is already granted, so only the other two are requested, in this order.
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        FusionAdSDK.requestPermissionIfNecessary(granted);
        // With all three granted, no request is made at all.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void loaderAcceptsOnlyAPluginOfTheSdkVersion() throws Exception {
        PluginLoader.loadPlugin(app);
        // The loaded plugin's getPluginVer, called by reflection through the plugin's class
        // loader, must equal the SDK version.
        assertEquals(FusionAdSDK.getSdkVersion(), PluginLoader.pluginLoader
                .loadClass("com.dralarix.plugin.FusionAdFactory").getDeclaredMethod("getPluginVer").invoke(null));
        assertEquals(0, PluginLoader.retryCount);
        // no plugin class, no version: the copy is deleted, retried twice, given up
        final ClassLoader noPlugin = new ClassLoader(null) {
        };
        File running = PluginLoader.getPluginFile(app);
        // The running copy is overwritten with bytes that aren't a plugin.
        Files.write(running.toPath(), "broken".getBytes());
        PluginLoader.loadPlugin(new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return noPlugin;
            }
        });
        assertNull(PluginLoader.pluginLoader);
        // retryCount ends at 3: one first attempt and two retries.
        assertEquals(3, PluginLoader.retryCount);
        assertFalse(running.exists());
    }

    @Test
    public void initCopiesTheUpdateOverTheRunningPlugin() throws Exception {
        File cache = PluginLoader.getCacheDir(app);
        File update = new File(cache, "funsionUpdate.jar");
        // An old running plugin and an update are both present; init must replace the running
        // file's content with the update's and remove the update.
        Files.write(new File(cache, "funsionRunning.jar").toPath(), "old plugin".getBytes());
        Files.write(update.toPath(), "new plugin".getBytes());
        Rec rec = new Rec();
        FusionAdSDK.init(app, "app-7", rec);
        settle();
        assertEquals("success;", rec.log);
        assertEquals("new plugin", new String(Files.readAllBytes(PluginLoader.getPluginFile(app).toPath())));
        assertFalse(update.exists());
    }
}
