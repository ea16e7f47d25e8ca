/*
 * Checks the controls that FullPlayView puts on each FullSlideView page from a video's styles and
 * userInfo: placement, filled text and images, count labels, tap events, styles added or updated
 * later, user info refresh, tap gestures, custom buttons, the red packet timer and the list
 * background. show() builds the harness and lays out page 0; png() serves images whose widths tell
 * them apart, and awaitImage() polls until a view shows the right one. Controls are found by tag,
 * where a tag is the style's code and a count label's tag is 1000000 plus its control's code.
 */
package com.gardavex.oxplayer.ox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.widget.LikeButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The slide's controls as FullPlayView / FullSlideView drive them (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class SlideControlsTest {

    /**
     * Every page in these tests plays this one registered URL.
     */
    private static final String VIDEO = "http://127.0.0.1/v.mp4";

    /** A served PNG of this width (height 4), so a test can tell which image a view shows. */
    private static String png(int width) throws Exception {
        // Only the width varies; it tells the loaded images apart because each test serves a width
        // no other image in that test uses.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Harness.serve("/" + width + ".png", out.toByteArray());
    }

    /** Runs posted work until the view shows a bitmap of this width; the loader threads are real. */
    private static void awaitImage(ImageView view, int width) throws InterruptedException {
        // Polling is needed because image loading finishes on real threads, not on the looper.
        Harness.await(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
    }

    /**
     * x sets the control's left margin; the tests pass x as code times 10 so the placement of each
     * control can be checked.
     */
    private static JSONObject style(String type, int code, int x) throws Exception {
        return new JSONObject().put("type", type).put("code", code).put("hidden", false)
                .put("x", x).put("y", 30).put("w", 40).put("h", 40);
    }

    /**
     * The num sub-style adds a shown count label under the control at y 80.
     */
    private static JSONObject withNum(JSONObject style) throws Exception {
        return style.put("num", new JSONObject().put("hidden", false).put("x", 1).put("y", 80).put("w", 40).put("h", 20));
    }

    /** An activity showing setData's list, with its first page laid out. */
    private static Harness show(JSONObject data) throws Exception {
        // The first page must exist once setData returns, or the harness is of no use to the test.
        Harness.playable(VIDEO, 10000);
        Harness h = new Harness();
        h.setData(data);
        assertNotNull(h.page(0));
        return h;
    }

    /**
     * Count labels take tag 1000000 plus their control's code, so 1000005 is the like count.
     */
    private static String text(View page, int tag) {
        return ((TextView) page.findViewWithTag(tag)).getText().toString();
    }

    @Test
    public void everyStyledControlIsPlacedFilledAndReportsItsTap() throws Exception {
        String avatar = png(7);
        String cover = png(9);
        String pic = png(11);
        // likeNum and shareNum reach 10000, which the page writes in a shortened form.
        JSONObject userInfo = new JSONObject().put("avatar", avatar).put("musicIcon", cover).put("userName", "Ann")
                .put("musicName", "Song").put("likeNum", "12345").put("commentNum", "7").put("shareNum", "10000")
                .put("isLike", true).put("isFocus", false);
        JSONArray styles = new JSONArray().put(style("music", 1, 10)).put(style("avatar", 2, 20))
                .put(withNum(style("share", 3, 30).put("pic", pic))).put(withNum(style("comment", 4, 40)))
                .put(withNum(style("like", 5, 50))).put(style("title", 6, 60)).put(style("userName", 7, 70))
                .put(style("musicName", 8, 80)).put(style("focus", 9, 90))
                .put(style("component", 10, 100).put("texts", new JSONArray().put(new JSONObject().put("text", "Go"))));
        Harness h = show(Harness.data(Harness.video("1", VIDEO).put("userInfo", userInfo).put("styles", styles)));
        FullSlideView page = h.page(0);

        // Each code from 1 to 10 is shown with left margin code times 10, proving each style
        // placed its own control.
        for (int code = 1; code <= 10; code++) {
            View control = page.findViewWithTag(code);
            assertEquals(View.VISIBLE, control.getVisibility());
            assertEquals(code * 10, ((FrameLayout.LayoutParams) control.getLayoutParams()).leftMargin);
        }
        // Counts of 10000 and above are written with two decimals and a "W": 12345 shows "1.23W"
        // and 10000 shows "1.00W", while 7 stays "7".
        assertEquals("1.23W", text(page, 1000005));
        assertEquals("7", text(page, 1000004));
        assertEquals("1.00W", text(page, 1000003));
        assertEquals("title 1", text(page, 6));
        assertEquals("Ann", text(page, 7));
        assertEquals("Song", text(page, 8));
        // The music name control is selected as well as filled.
        assertTrue(page.findViewWithTag(8).isSelected());
        assertTrue(((LikeButton) page.findViewWithTag(5)).getIsLike());
        assertEquals("Go", ((TextView) ((ViewGroup) page.findViewWithTag(10)).getChildAt(0)).getText());
        awaitImage((ImageView) page.findViewWithTag(2), 7);
        // The music control's disc image is its first child, and it spins once its cover loads.
        ImageView disc = (ImageView) ((ViewGroup) page.findViewWithTag(1)).getChildAt(0);
        awaitImage(disc, 9);
        assertNotNull(disc.getAnimation());
        awaitImage((ImageView) page.findViewWithTag(3), 11);

        h.events.clear();
        // Clicking each control and each count label reports the control's own code, so 1000003
        // reports 3 and 1000004 reports 4.
        for (int code : new int[]{1, 2, 3, 1000003, 4, 1000004, 5, 7, 8, 9, 10}) {
            page.findViewWithTag(code).performClick();
        }
        assertEquals(Arrays.asList(1, 2, 3, 3, 4, 4, 5, 7, 8, 9, 10), h.codes());
        // The like tap reports the toggled state, false from true, and the follow tap reports
        // isFocus true from false.
        assertFalse(h.last(5).getBoolean("isLike"));
        assertTrue(h.last(9).getBoolean("isFocus"));
        assertEquals("1", h.last(10).getString("vid"));
    }

    @Test
    public void addStyleAndUpdateStylesShapeTheCurrentPage() throws Exception {
        Harness h = show(Harness.data(Harness.video("1", VIDEO)));
        FullSlideView page = h.page(0);
        // addStyle shows a new control on the current page.
        h.view.addStyle(style("share", 40, 12));
        assertEquals(View.VISIBLE, page.findViewWithTag(40).getVisibility());
        // Adding a style whose code is already on the page reports code -1.
        h.view.addStyle(style("share", 40, 12));
        assertEquals(-1, h.events.get(h.events.size() - 1).getInt("code"));

        // Rules: a hidden entry hides; a colour without '#' falls back.
        h.view.updateStyles(new JSONArray().put(style("share", 40, 12).put("hidden", true))
                .put(style("userName", 41, 0).put("textColor", "ff0000")));
        // The hidden entry hides code 40 and "ff0000" without '#' leaves the text colour
        // 0x01000000.
        assertEquals(View.INVISIBLE, page.findViewWithTag(40).getVisibility());
        assertEquals(0x01000000, ((TextView) page.findViewWithTag(41)).getCurrentTextColor());
    }

    @Test
    public void updateUserInfoRefreshesThePageAndCopiesTheFollowState() throws Exception {
        String avatar = png(13);
        JSONArray styles = new JSONArray().put(withNum(style("like", 5, 0))).put(withNum(style("comment", 4, 0)))
                .put(withNum(style("share", 3, 0))).put(style("userName", 7, 0)).put(style("focus", 9, 0))
                .put(style("avatar", 2, 0));
        // The second video has the same uid u and its own copy of the user info, so the later
        // check shows the follow state was copied into it.
        JSONObject unfollowed = new JSONObject().put("isFocus", false);
        Harness h = show(Harness.data(Harness.video("1", VIDEO).put("uid", "u").put("styles", styles).put("userInfo", unfollowed),
                Harness.video("2", VIDEO).put("uid", "u").put("userInfo", new JSONObject(unfollowed.toString()))));
        FullSlideView page = h.page(0);
        assertEquals(View.VISIBLE, page.findViewWithTag(9).getVisibility());

        // isLive in user info makes the avatar animate, and isFocus true hides the follow button.
        h.view.updateUserInfo(new JSONObject().put("userName", "Bob").put("likeNum", "25000").put("commentNum", "3")
                .put("shareNum", "9999").put("isLike", true).put("isFocus", true).put("avatar", avatar).put("isLive", true));
        // 25000 shows "2.50W" while 9999, below 10000, stays as it is.
        assertEquals("2.50W", text(page, 1000005));
        assertEquals("3", text(page, 1000004));
        assertEquals("9999", text(page, 1000003));
        assertEquals("Bob", text(page, 7));
        assertTrue(((LikeButton) page.findViewWithTag(5)).getIsLike());
        assertEquals(View.INVISIBLE, page.findViewWithTag(9).getVisibility());
        assertNotNull(page.findViewWithTag(2).getAnimation());
        awaitImage((ImageView) page.findViewWithTag(2), 13);
        // The follow state reaches the other video by the same uid, in the page list's beans.
        assertTrue(h.view.mBeans.get(1).getUserInfo().getBoolean("isFocus"));

        // Rule: a count that is not a number leaves only its label as it is.
        h.view.updateUserInfo(new JSONObject().put("userName", "Cy").put("likeNum", "1.2W"));
        assertEquals("Cy", text(page, 7));
        assertEquals("2.50W", text(page, 1000005));
    }

    /**
     * A single tap, a double tap and a long press on the page's tap layer: the tap codes they give.
     * A heart pops where the double tap was only when double taps count.
     */
    private static List<Integer> tapCodes(Harness h, boolean heart) {
        ViewGroup layer = h.page(0).findViewById(R.id.iv_love);
        // The idle after the single tap keeps it from pairing with the double tap that follows.
        h.events.clear();
        long t = SystemClock.uptimeMillis();
        touch(layer, MotionEvent.ACTION_DOWN, t, t);
        touch(layer, MotionEvent.ACTION_UP, t, t + 50);
        h.idle(1000);
        t = SystemClock.uptimeMillis();
        touch(layer, MotionEvent.ACTION_DOWN, t, t);
        touch(layer, MotionEvent.ACTION_UP, t, t + 50);
        // The second down comes 150 ms after the first, so the two taps count as a double tap.
        touch(layer, MotionEvent.ACTION_DOWN, t + 150, t + 150);
        touch(layer, MotionEvent.ACTION_UP, t + 150, t + 200);
        assertEquals(heart ? 1 : 0, layer.getChildCount());
        if (heart) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layer.getChildAt(0).getLayoutParams();
            // The heart is centred on the touch x of 300, so its left margin is 300 less half its
            // width.
            assertEquals(300 - params.width / 2, params.leftMargin);
        }
        // A second of looper time removes the heart.
        h.idle(1000);
        assertEquals(0, layer.getChildCount());
        t = SystemClock.uptimeMillis();
        // A down held 1500 ms before its up is a long press.
        touch(layer, MotionEvent.ACTION_DOWN, t, t);
        h.idle(1500);
        touch(layer, MotionEvent.ACTION_UP, t, t + 1500);
        h.idle(1000);
        List<Integer> codes = new ArrayList<>();
        for (int code : h.codes()) {
            // Only the tap codes are kept: 2 for single, 3 for double and 11 for long press.
            if (code == 2 || code == 3 || code == 11) {
                codes.add(code);
            }
        }
        return codes;
    }

    private static void touch(View view, int action, long downTime, long time) {
        // Every touch lands at 300, 400 on the layer.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, 300, 400, 0));
    }

    @Test
    public void tapsReachTheAppAsSingleDoubleAndLongPress() throws Exception {
        // With both switches on, the three gestures report 2, 3 and 11 in order.
        Harness on = show(Harness.data(Harness.video("1", VIDEO)).put("showDoubleClick", true).put("longClick", true));
        assertEquals(Arrays.asList(2, 3, 11), tapCodes(on, true));
        // Without the switches a double tap is two single taps and a long press is nothing.
        Harness off = show(Harness.data(Harness.video("1", VIDEO)));
        // The single tap plus the double tap split into two gives 2, 2 and 2.
        assertEquals(Arrays.asList(2, 2, 2), tapCodes(off, false));
        // A video without user info reports its taps too.
        JSONObject bare = Harness.video("1", VIDEO);
        bare.remove("userInfo");
        Harness none = show(Harness.data(bare).put("showDoubleClick", true).put("longClick", true));
        assertEquals(Arrays.asList(2, 3, 11), tapCodes(none, true));
    }

    @Test
    public void customButtonReportsItsTapAndAHiddenEntryOnlyRemovesIt() throws Exception {
        // The custom button has a pic and a text; the pic's width of 15 identifies it.
        String pic = png(15);
        Harness h = show(Harness.data(Harness.video("1", VIDEO)));
        JSONObject button = style("component", 50, 24).put("backgroundColor", "#FF0000").put("alpha", "0.5")
                .put("radius", 8).put("border", 2).put("borderColor", "#00FF00")
                .put("pics", new JSONArray().put(new JSONObject().put("pic", pic).put("w", 20).put("h", 20)))
                .put("texts", new JSONArray().put(new JSONObject().put("text", "Go").put("x", 24)));
        h.view.addComponent(button);
        // addComponent places the button on FullPlayView itself, not on the page.
        ViewGroup btn = h.view.findViewWithTag(50);
        assertEquals(24, ((FrameLayout.LayoutParams) btn.getLayoutParams()).leftMargin);
        awaitImage((ImageView) btn.getChildAt(0), 15);
        // The pic becomes child 0 and the text child 1.
        assertEquals("Go", ((TextView) btn.getChildAt(1)).getText());
        btn.performClick();
        // The click reports the button's code with the current video's vid.
        JSONObject event = h.events.get(h.events.size() - 1);
        assertEquals(50, event.getInt("code"));
        assertEquals("1", event.getString("vid"));

        int children = h.view.getChildCount();
        // An entry carrying only type and code for an existing button takes it away and adds
        // nothing, so the child count drops by one.
        h.view.addComponent(new JSONObject().put("type", "component").put("code", 50));
        assertNull(h.view.findViewWithTag(50));
        assertEquals(children - 1, h.view.getChildCount());
    }

    @Test
    public void redPacketTimerFillsCompletesAndReportsItsTap() throws Exception {
        String pic = png(17);
        Harness h = show(Harness.data(Harness.video("1", VIDEO)));
        // time 2 gives a 2 s timer; finishCode 61 is reported when it completes and code 60 on a
        // tap.
        h.view.addComponent(style("hongbao", 60, 8).put("finishCode", 61).put("time", 2).put("pic", pic));
        ImageView hongbao = h.view.findViewById(R.id.vv_hongbao);
        assertEquals(View.VISIBLE, hongbao.getVisibility());
        awaitImage(hongbao, 17);

        // Started with action 0, the timer has not completed at 1.5 s but has by 2.1 s.
        h.view.hongbaoAction(0);
        h.idle(1500);
        assertNull(h.last(61));
        h.idle(600);
        assertNotNull(h.last(61));

        h.events.clear();
        // After actions 2 and 0, 1 s of running and then action 1, 3 s more gives no completion,
        // yet setting progress to 100 reports code 61 at once.
        h.view.hongbaoAction(2);
        h.view.hongbaoAction(0);
        h.idle(1000);
        h.view.hongbaoAction(1);
        h.idle(3000);
        assertNull(h.last(61));
        h.view.setHBProgress(100);
        assertNotNull(h.last(61));

        hongbao.performClick();
        assertEquals("1", h.last(60).getString("vid"));
        // Action 3 hides the red packet.
        h.view.hongbaoAction(3);
        assertEquals(View.INVISIBLE, hongbao.getVisibility());
    }

    @Test
    public void setDataSetsBackgroundHolderAndShade() throws Exception {
        String holder = png(19);
        Harness h = show(Harness.data(Harness.video("1", VIDEO)).put("backgroundColor", "#112233")
                .put("backgroundHolder", holder).put("showShade", false));
        // A '#' colour becomes the view's background colour, here 0xFF112233.
        assertEquals(0xFF112233, ((ColorDrawable) h.view.getBackground()).getColor());
        awaitImage((ImageView) h.view.findViewById(R.id.iv_background), 19);
        // showShade false hides both the top and bottom containers.
        assertEquals(View.INVISIBLE, h.view.findViewById(R.id.top_container).getVisibility());
        assertEquals(View.INVISIBLE, h.view.findViewById(R.id.bottom_container).getVisibility());

        // A colour without '#' falls back to black; an asset holder that isn't there changes nothing.
        Harness plain = show(Harness.data(Harness.video("1", VIDEO)).put("backgroundColor", "red")
                .put("backgroundHolder", "none.png"));
        // "red" has no '#', so the background is black.
        assertEquals(0xFF000000, ((ColorDrawable) plain.view.getBackground()).getColor());
        assertNull(((ImageView) plain.view.findViewById(R.id.iv_background)).getDrawable());
        assertEquals(View.VISIBLE, plain.view.findViewById(R.id.top_container).getVisibility());
    }
}
