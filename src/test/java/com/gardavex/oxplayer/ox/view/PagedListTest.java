/*
 * Checks FullPlayView's paged video list: setData with a start index, next, prev and playIndex,
 * appending and prepending pages, the preload cache, pull to refresh in allowed directions and the
 * sideways slide. videos() registers playable URLs and builds the setData JSON; drag() replays a
 * finger gesture through dispatchTouchEvent and then runs the looper so paging settles. Results
 * are read from the events the view reports, counted per code with count() and, for code 5, the
 * played index through played().
 */
package com.gardavex.oxplayer.ox.view;

import static com.gardavex.oxplayer.ox.view.Harness.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.util.AssetUtil;
import com.gardavex.oxplayer.ox.util.ModuleUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The paged list of FullPlayView: data, pages, paging calls, cache, refresh and the side slide.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /**
     * One harness per test instance, so each test starts from a fresh view and an empty event
     * list.
     */
    private final Harness h = new Harness();

    /** setData's JSON for playable videos "v0".."v(n-1)". */
    private static JSONObject videos(int n) throws JSONException {
        JSONObject[] list = new JSONObject[n];
        for (int i = 0; i < n; i++) {
            // Each URL is registered with a 10000 ms length, so every page can play.
            String url = "http://127.0.0.1:9/v" + i + ".mp4";
            Harness.playable(url, 10000);
            list[i] = video("v" + i, url);
        }
        return Harness.data(list);
    }

    /**
     * Reads the index on the latest code-5 event, or -1 when that event has no index; the tests
     * use it as the page that began playing.
     */
    private int played() {
        return h.last(5).optInt("index", -1);
    }

    /**
     * Counts how many recorded events have this code, duplicates included.
     */
    private long count(int code) {
        return h.codes().stream().filter(c -> c == code).count();
    }

    /** A finger drag over the view in 10 moves, then the looper runs 1 s. */
    private void drag(float x0, float y0, float x1, float y1) {
        // Moves are 20 ms apart and each covers a tenth of the distance, so a 700 px drag moves 70
        // px per step; the up lands at the end point 220 ms after the down.
        long t = SystemClock.uptimeMillis();
        h.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            h.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        h.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        // The second of looper time lets the list settle on its page and start it before the test
        // checks.
        h.idle(1000);
    }

    @Test
    public void setDataShowsTheListAndPlaysTheStartIndex() throws JSONException {
        // index 1 makes the second of three videos the first one played and the current page.
        h.setData(videos(3).put("index", 1));
        assertEquals(1, played());
        assertSame(h.page(1), h.view.currentSlideFullView);
        assertEquals("v1", h.view.getCurrentItem().getString("vid"));
        // The current item carries its position as currentIndex.
        assertEquals(1, h.view.getCurrentItem().getInt("currentIndex"));
        h.idle(500);
        // Code 6 for v1 arrives only once the looper has run.
        assertEquals("v1", h.last(6).getString("vid"));

        h.view.findViewById(R.id.vv_back_icon).performClick();
        // The back icon reports code 0 exactly once.
        assertEquals(1, count(0));
    }

    @Test
    public void loadingIndicatorsShowUntilTheListShows() throws JSONException {
        View spinner = h.view.findViewById(R.id.loading);
        View gif = h.view.findViewById(R.id.load_gif);
        // An empty gif name shows the spinner, a named gif shows the gif view, and a shown list
        // hides both.
        h.view.setLoadGif("");
        assertEquals(View.VISIBLE, spinner.getVisibility());
        h.view.setLoadGif("loading.gif");
        assertEquals(View.VISIBLE, gif.getVisibility());
        h.setData(videos(1));
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals(View.INVISIBLE, gif.getVisibility());
    }

    @Test
    public void nextPrevAndPlayIndexStartTheirPage() throws JSONException {
        h.setData(videos(3));
        h.view.next();
        h.idle(100);
        assertEquals(1, played());
        assertSame(h.page(1), h.view.currentSlideFullView);
        h.view.prev();
        h.idle(100);
        assertEquals(0, played());
        h.view.playIndex(2);
        h.idle(100);
        assertEquals(2, played());
        assertEquals("v2", h.view.getCurrentItem().getString("vid"));
    }

    @Test
    public void anIndexPastTheEndPlaysNothing() throws JSONException {
        // The start index 2 lies past the end of a two-video list.
        h.setData(videos(2).put("index", 2));
        h.view.playIndex(5);
        h.idle(100);
        // Neither the start index nor playIndex(5) starts any page.
        assertEquals(0, count(5));
    }

    @Test
    public void addedPagesAfterShowAndTheLastOneReportsEvent4() throws JSONException {
        h.setData(videos(1));
        // videos(3) registers v0 to v2 again; removing entry 0 leaves v1 and v2 to append.
        JSONArray more = videos(3).getJSONArray("data");
        more.remove(0);
        List<Integer> inserted = new ArrayList<>();
        h.view.mTiktok2Adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
                inserted.add(count);
            }
        });
        h.view.addDataAfter(ModuleUtil.getdbList(more, false));
        // Appending two items after the one existing item is announced as an insert at 1 of count
        // 2.
        assertEquals(Arrays.asList(1, 2), inserted);
        h.view.next();
        h.idle(100);
        assertEquals("v1", h.last(5).getString("vid"));
        // Page 1 of 3 is not the last, so no code 4 yet.
        assertEquals(0, count(4));

        // Dragging up by 700 px moves to page 2, the last, which reports code 4 once.
        drag(360, 1000, 360, 300);
        assertEquals(2, played());
        assertEquals(1, count(4));
    }

    @Test
    public void addedPagesBeforeReplaceTheListFromItsStart() throws JSONException {
        h.setData(videos(2).put("index", 1));
        // n1 has an empty URL; only n0 needs to play.
        JSONArray list = new JSONArray().put(video("n0", "http://127.0.0.1:9/n0.mp4")).put(video("n1", ""));
        h.view.addDataBefore(ModuleUtil.getdbList(list, false));
        h.idle(100);
        // After the prepend, playing restarts from page 0 with n0 as the current item.
        assertEquals(0, played());
        assertEquals("n0", h.last(5).getString("vid"));
        assertSame(h.page(0), h.view.currentSlideFullView);
        assertEquals("n0", h.view.getCurrentItem().getString("vid"));
    }

    @Test
    public void theCachePreloadsAheadPlaysFromTheCacheAndClears() throws Exception {
        String[] urls = new String[4];
        JSONObject[] list = new JSONObject[4];
        for (int i = 0; i < 4; i++) {
            // Each video is served with distinct bytes so each has its own cached file.
            urls[i] = Harness.serve("/c" + i + ".mp4", new byte[]{1, 2, 3, (byte) i});
            list[i] = video("c" + i, urls[i]);
        }
        // With cacheItems 2 and page 0 current, the cache preloads the next two, c1 and c2, but
        // not c3.
        h.setData(Harness.data(list).put("openCache", true).put("cacheItems", 2));
        // getPlayUrl returns the original URL until a file is cached, so a changed URL marks c2 as
        // cached.
        Harness.await(() -> !h.view.mPreloadManager.getPlayUrl(urls[2]).equals(urls[2]));
        // The poll watched only c2, so the pause comes before c1 is checked.
        Thread.sleep(200);
        String cached = h.view.mPreloadManager.getPlayUrl(urls[1]);
        assertNotEquals(urls[1], cached);
        assertNotEquals(urls[2], h.view.mPreloadManager.getPlayUrl(urls[2]));
        assertEquals(urls[3], h.view.mPreloadManager.getPlayUrl(urls[3]));

        // Only the cached file is playable: the page plays only from the cache.
        Harness.playable(cached, 10000);
        // Moving to c1 reports code 6 only if the page used the cached URL, the one registered as
        // playable.
        h.view.next();
        h.idle(500);
        assertEquals("c1", h.last(6).getString("vid"));

        // After clearCache, getPlayUrl gives back the original URL for c1.
        h.view.clearCache();
        assertEquals(urls[1], h.view.mPreloadManager.getPlayUrl(urls[1]));
    }

    @Test
    public void pullsRefreshUntilStopFresh() throws JSONException {
        // Both directions are allowed, so a 600 px pull down reports code 14 and a push up reports
        // code 15.
        h.setData(videos(1).put("freshDown", true).put("freshUp", true));
        ViewGroup refresh = h.view.findViewById(R.id.layout_swipe_refresh);
        drag(360, 300, 360, 900);
        assertEquals(1, count(14));
        // The refresh spinner is the layout's last child and stays shown until stopFresh hides it.
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        h.view.stopFresh();
        assertEquals(View.GONE, spinner.getVisibility());

        drag(360, 900, 360, 300);
        assertEquals(1, count(15));
    }

    @Test
    public void refreshHappensOnlyInTheAllowedDirections() throws JSONException {
        // Only freshDown is set, so the upward drag reports no code 15 while the downward one
        // still reports code 14.
        h.setData(videos(1).put("freshDown", true));
        drag(360, 900, 360, 300);
        assertEquals(0, count(15));
        drag(360, 300, 360, 900);
        assertEquals(1, count(14));
    }

    @Test
    public void theSideSlideReportsProgressThenCompletes() throws JSONException {
        // A 100 px sideways drag reports progress as code 100 but does not complete, and the view
        // slides back to translation 0.
        h.setData(videos(2).put("rightSlide", true));
        drag(100, 600, 200, 600);
        assertTrue(count(100) > 0);
        assertEquals(0, count(1));
        assertEquals(0f, h.view.getTranslationX(), 0.5f);

        // A 400 px drag reports state 100 with x close to 400 and completes with code 1.
        drag(100, 600, 500, 600);
        JSONObject progress = h.last(100);
        assertEquals(100, progress.getInt("state"));
        assertEquals(400, progress.getDouble("x"), 1);
        assertEquals(1, count(1));
    }

    @Test
    public void theSliderLeavesVerticalDragsAndDisabledSidesToThePages() throws JSONException {
        h.setData(videos(2).put("rightSlide", true));
        // Right to left is the side without the slider, and the second drag is mostly vertical
        // (700 px against 100), so neither reports code 100; the vertical one pages to 1.
        drag(500, 600, 100, 600);
        drag(300, 1000, 400, 300);
        assertEquals(0, count(100));
        assertEquals(1, played());
        assertEquals(0f, h.view.getTranslationX(), 0.5f);
    }

    @Test
    public void aMissingAssetGivesNoBitmap() throws JSONException {
        h.setData(videos(1).put("backgroundHolder", "missing.png"));
        // An asset name that is not present gives a null bitmap.
        assertNull(AssetUtil.getInstance().getBitmap("missing.png"));
    }
}
