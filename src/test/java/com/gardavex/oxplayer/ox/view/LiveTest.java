/*
 * Checks the live page that FullPlayView builds when setData carries isLive: the header with
 * points and follow state, floating danmaku, the chat list, the member row, the gift dialog, gift
 * banners and gift effects. Each test calls live() to play one registered live video with chosen
 * user info and styles, then drives the page through FullPlayView's send and update methods and
 * through clicks and touches. Reported events are read back by code through h.last, and time moves
 * only when h.idle runs the looper.
 */
package com.gardavex.oxplayer.ox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavex.oxplayer.R;
import com.gardavex.oxplayer.ox.live.view.FragmentGiftDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;


/** The live features of a live video, as an app drives them through FullPlayView. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Both fields are replaced on each live() call, so a test that calls live() twice works on the
     * second video from then on.
     */
    private Harness h;
    private FullSlideView slide;

    /** Plays one live video with this user info and these styles. */
    private void live(JSONObject userInfo, JSONObject... styles) throws Exception {
        h = new Harness();
        // The live URL is registered with a 60000 ms length, so the page plays instead of
        // reporting an engine error.
        Harness.playable("http://127.0.0.1/live.mp4", 60000);
        JSONArray array = new JSONArray();
        for (JSONObject style : styles) {
            array.put(style);
        }
        // userInfo and styles ride on the single video entry, while the isLive flag goes on the
        // data object around it.
        JSONObject video = Harness.video("1", "http://127.0.0.1/live.mp4").put("userInfo", userInfo).put("styles", array);
        h.setData(Harness.data(video).put("isLive", true));
        // The live page must exist right after setData; every test reads its controls through
        // slide.
        slide = h.view.currentSlideFullView;
        assertNotNull(slide);
    }

    /**
     * Every style is shown (hidden false) at 300 by 120, and code is the event code its taps
     * report, which the tests read back with h.last(code).
     */
    private static JSONObject style(String type, int code) throws Exception {
        return new JSONObject().put("type", type).put("code", code).put("hidden", false).put("w", 300).put("h", 120);
    }

    /**
     * The sender name is built from uid, so "u2" gives "name u2" and the gift name from giftId, so
     * "g2" gives "gift g2"; the banner checks read both back.
     */
    private static JSONObject gift(String uid, String giftId, int num) throws Exception {
        return new JSONObject().put("uid", uid).put("name", "name " + uid).put("giftId", giftId)
                .put("giftName", "gift " + giftId).put("giftValue", 5).put("num", num);
    }

    /**
     * A gift button with code 60 and a two-entry list, g1 and g2, with empty uids; with it the
     * banner row has two slots and the dialog grid two items.
     */
    private static JSONObject giftStyle() throws Exception {
        return style("live_gift", 60).put("gifts", new JSONArray().put(gift("", "g1", 1)).put(gift("", "g2", 1)));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void liveHeaderShowsPointsAndFollowStateAndReportsTaps() throws Exception {
        // focusCode gives the follow button its own code, 21, apart from the avatar's 20.
        live(new JSONObject().put("points", "1200").put("isFocus", false), style("live_avatar", 20).put("focusCode", 21));
        TextView focus = slide.findViewById(R.id.live_focus);
        assertEquals("1200", text(slide, R.id.live_points));
        // Unfollowed, the button shows its follow label on the pink round background; once isFocus
        // is true it shows the followed label on gray.
        assertEquals("关注", focus.getText().toString());
        assertEquals(R.drawable.bg_round_pink, shadowOf(focus.getBackground()).getCreatedFromResId());

        // updateUserInfo rewrites the shown page in place, so the same TextView instances are read
        // again afterwards.
        h.view.updateUserInfo(new JSONObject().put("points", "1300").put("isFocus", true));
        assertEquals("1300", text(slide, R.id.live_points));
        assertEquals("已关注", focus.getText().toString());
        assertEquals(R.drawable.bg_round_gray, shadowOf(focus.getBackground()).getCreatedFromResId());

        // The avatar tap reports code 20 and the follow tap code 21.
        slide.findViewById(R.id.live_user_avatar).performClick();
        focus.performClick();
        assertNotNull(h.last(20));
        assertNotNull(h.last(21));
    }

    @Test
    public void danmakuFloatsAcrossAndOffAndReportsATap() throws Exception {
        live(new JSONObject(), style("live_danmaku", 30));
        // Animation frames follow the looper's clock instead of running to their end at once.
        ShadowChoreographer.setPaused(true);
        // The danmaku is sent while frames are paused, so its movement is measured only as the
        // looper clock advances.
        h.view.sendLiveDanmaku(new JSONObject().put("uid", "u7").put("name", "Ann").put("content", "hello"));
        ViewGroup layer = slide.findViewById(R.id.list_message);
        h.idle(100);
        assertEquals(1, layer.getChildCount());
        // The item's translation after 100 ms is kept to compare after 2 s more of frames.
        View item = layer.getChildAt(0);
        float start = item.getTranslationX();
        h.idle(2000);
        // A smaller translationX means the item has moved left.
        assertTrue(item.getTranslationX() < start);

        item.performClick();
        // The tap reports code 30 with the danmaku's own content and uid.
        assertEquals("hello", h.last(30).getString("content"));
        assertEquals("u7", h.last(30).getString("uid"));
        // By 7.1 s after sending, the item has run off and been removed from the layer.
        h.idle(5000);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void chatMessageAddsARowScrolledToAndReportsATap() throws Exception {
        live(new JSONObject(), style("live_messages", 40));
        // Twelve rows are more than the list shows at once, so a first visible position above 0
        // proves it scrolled to the newest row.
        for (int i = 0; i < 12; i++) {
            h.view.sendLiveMessage(new JSONObject().put("userName", "n" + i).put("userMsg", "m" + i).put("textColor", "#FF0000"));
        }
        h.idle(100);
        ListView list = slide.findViewById(R.id.chat_list_view);
        assertEquals(12, list.getCount());
        assertEquals(11, list.getLastVisiblePosition());
        assertTrue(list.getFirstVisiblePosition() > 0);
        ViewGroup row = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        // Child 1 of a row holds "name: message" in the row's textColor, where "#FF0000" reads
        // back as opaque red 0xFFFF0000.
        TextView line = (TextView) row.getChildAt(1);
        assertEquals("n11: m11", line.getText().toString());
        assertEquals(0xFFFF0000, line.getCurrentTextColor());

        // Clicking row 11 reports code 40.
        list.performItemClick(row, 11, 11);
        assertNotNull(h.last(40));
    }

    @Test
    public void membersShowInARowAndATapReportsThatMember() throws Exception {
        live(new JSONObject(), style("live_members", 50).put("h", 40));
        JSONArray members = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            members.put(new JSONObject().put("uid", "m" + i).put("name", "member " + i).put("avatar", ""));
        }
        h.view.sendLiveMembers(members);
        h.idle(100);
        ViewGroup row = slide.findViewById(R.id.live_user_list);
        assertEquals(3, row.getChildCount());
        View second = row.getChildAt(1);
        // The tap x is the centre of the second avatar in the row's visible space: its left plus
        // half its width, minus the row's horizontal scroll.
        float x = second.getLeft() + second.getWidth() / 2f - row.getScrollX();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at that point form a tap, which reports code 50 carrying
        // the tapped member, m2.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("m2", h.last(50).getJSONObject("member").getString("uid"));
    }

    @Test
    public void giftDialogSendsTheChosenGiftAsTheViewerAndRecharges() throws Exception {
        // The viewer's uid, userName and avatar come from this userInfo and must appear on the
        // gift the viewer sends.
        live(new JSONObject().put("uid", "me").put("userName", "Me").put("avatar", "me.png"), giftStyle());
        slide.findViewById(R.id.gift).performClick();
        h.idle(100);
        // The gift button's tap shows the dialog on the activity's fragment manager under the tag
        // "dialog".
        FragmentGiftDialog dialog = (FragmentGiftDialog) h.activity.getFragmentManager().findFragmentByTag("dialog");
        View root = dialog.getView();
        GridView grid = root.findViewById(R.id.live_gift_grid);
        // The grid fills asynchronously, so the test polls until both gifts are listed.
        Harness.await(() -> grid.getCount() == 2);

        // Item 1 is g2; each tap on more raises the count by one, so two taps take it from 1 to 3.
        grid.performItemClick(null, 1, 1);
        root.findViewById(R.id.live_gift_more).performClick();
        root.findViewById(R.id.live_gift_more).performClick();
        root.findViewById(R.id.live_gift_send).performClick();
        // Sending reports code 60 with action "gift" and the chosen gift filled in with the
        // viewer's identity.
        JSONObject event = h.last(60);
        assertEquals("gift", event.getString("action"));
        JSONObject sent = event.getJSONObject("gift");
        assertEquals("g2", sent.getString("giftId"));
        assertEquals(3, sent.getInt("num"));
        assertEquals("me", sent.getString("uid"));
        assertEquals("Me", sent.getString("name"));
        assertEquals("me.png", sent.getString("avatar"));

        // Recharge reports action "money" on the same code, and after the looper runs the dialog
        // is gone.
        root.findViewById(R.id.live_gift_recharge).performClick();
        assertEquals("money", h.last(60).getString("action"));
        h.idle(100);
        assertNull(h.activity.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void giftBannersComboOnSameSenderAndGiftQueueWhenFullAndClear() throws Exception {
        live(new JSONObject(), giftStyle());
        ViewGroup slots = slide.findViewById(R.id.ll_gift_parent);
        assertEquals(2, slots.getChildCount());
        View first = slots.getChildAt(0);
        View second = slots.getChildAt(1);
        // Two gifts from the same sender and gift combine in the first slot: 1 plus 2 shows ×3
        // while the second slot stays invisible.
        h.view.sendLiveGift(gift("u1", "g1", 1));
        h.view.sendLiveGift(gift("u1", "g1", 2));
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("×3", text(first, R.id.live_banner_count));
        assertEquals(View.INVISIBLE, second.getVisibility());

        // A different sender takes the free second slot with its own count.
        h.view.sendLiveGift(gift("u2", "g1", 1));
        assertEquals("name u2", text(second, R.id.live_banner_sender));
        assertEquals("×1", text(second, R.id.live_banner_count));
        // With both slots busy, this third sender and gift pair waits in a queue.
        h.view.sendLiveGift(gift("u1", "g2", 1));
        // At 2 s another u1 g1 gift raises the first banner to ×4 and, as the later checks show,
        // restarts its 3 s clear time.
        h.idle(2000);
        h.view.sendLiveGift(gift("u1", "g1", 1));
        assertEquals("×4", text(first, R.id.live_banner_count));

        // The second banner clears 3 s after its gift and the queued gift takes its slot.
        h.idle(1500);
        // At 3.5 s the second banner, fed at 0 s, has cleared and the queued g2 gift now shows in
        // that slot.
        assertEquals("送 gift g2", text(second, R.id.live_banner_gift));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("×4", text(first, R.id.live_banner_count));
        // At 5.5 s the first banner, last fed at 2 s, has cleared too.
        h.idle(2000);
        assertEquals(View.INVISIBLE, first.getVisibility());

        // A shown gift button without a "gifts" array has no slots.
        live(new JSONObject(), style("live_gift", 60));
        // live() has replaced slide, so this reads the new page's banner row.
        assertEquals(0, ((ViewGroup) slide.findViewById(R.id.ll_gift_parent)).getChildCount());
    }

    @Test
    public void svgaFromAUrlPlaysAndAnUnreadableOneReportsNothing() throws Exception {
        live(new JSONObject(), giftStyle());
        // The gift_type image shows SVGA animations.
        ImageView svga = slide.findViewById(R.id.gift_type);
        String url = Harness.serve("/gift.svga", new byte[]{1, 2, 3});
        h.view.sendLiveGift(gift("u1", "g1", 1).put("giftSvga", url));
        // The animation loads on real threads, so the test polls until a drawable appears; 2.1 s
        // of looper time later the image is empty again.
        Harness.await(() -> svga.getDrawable() != null);
        h.idle(2100);
        assertNull(svga.getDrawable());

        // Neither a URL the server does not hold nor a bare file name puts anything on the image.
        h.view.sendLiveGift(gift("u1", "g1", 1).put("giftSvga", url.replace("gift.svga", "none.svga")));
        h.view.sendLiveGift(gift("u1", "g1", 1).put("giftSvga", "none.svga"));
        // The sleep gives the real loader threads time to fail before posted work runs and the
        // image is checked.
        Thread.sleep(500);
        h.idle(100);
        assertNull(svga.getDrawable());
    }

    @Test
    public void gifEffectHidesThreeSecondsAfterTheLastGif() throws Exception {
        live(new JSONObject(), giftStyle());
        View gif = slide.findViewById(R.id.gift_type_gif);
        // A giftSvga ending in ".gif" shows the separate gif view at once.
        h.view.sendLiveGift(gift("u1", "g1", 1).put("giftSvga", "rose.gif"));
        assertEquals(View.VISIBLE, gif.getVisibility());
        h.idle(2000);
        // A second gif at 2 s restarts the hide timer, so at 4 s the view is still shown.
        h.view.sendLiveGift(gift("u1", "g1", 1).put("giftSvga", "rose.gif"));
        h.idle(2000);
        assertEquals(View.VISIBLE, gif.getVisibility());
        // At 5.1 s, 3.1 s after the last gif, the view is hidden.
        h.idle(1100);
        assertEquals(View.INVISIBLE, gif.getVisibility());
    }
}
