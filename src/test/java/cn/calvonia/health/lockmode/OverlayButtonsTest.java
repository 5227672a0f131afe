/*
 * Checks that taps on the lock overlay call methods on the overlay-host channel and that the
 * overlay draws whatever the Dart side answers. Each test starts a session with a known title and
 * time and registers canned answers with DartSide.answer. It then taps buttons either by their
 * text or by their click listener's class and int field. Finally it counts channel calls through
 * Lock.hostCalls and looks for texts on the overlay windows.
 */
package cn.calvonia.health.lockmode;

import static cn.calvonia.health.lockmode.Lock.FOCUS;
import static cn.calvonia.health.lockmode.Lock.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import io.flutter.embedding.engine.dart.DartSide;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The overlay's buttons ask the Dart side what to show and draw its answer. */
@RunWith(RobolectricTestRunner.class)
public class OverlayButtonsTest {

    @After
    public void endSession() {
        Lock.close();
    }
    /**
     * Class name of the overlay's button listener, whose action field picks the button: in the
     * tests below, 1 turns the orientation, 6 opens sounds, 7 opens skins and 9 opens the clock.
     */
    private static final String BUTTON = "app.lockmode.OverlayClickListener";

    private static void startSession() {
        Lock.open(true);
        Lock.value(FOCUS, "updateOverlayUi", Lock.map("name", "阅读", "remainingSeconds", 900, "totalSeconds", 1500));
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
    }

    @Test
    public void endFocusAsksForTheCardAndConfirms() {
        startSession();
        // Answers are registered before the tap, because the tap asks the host channel straight
        // away.
        DartSide.answer(HOST, "prepareEndFocus", args -> Lock.map("title", "确定结束本次专注吗？",
                "positiveText", "结束", "negativeText", "再坚持一下", "positiveAction", "focus-7"));
        DartSide.answer(HOST, "confirmEndFocus", args -> Lock.map("ok", true));
        Lock.tap("结束专注");
        // A single tap asks for the card text exactly once.
        assertEquals(1, Lock.hostCalls("prepareEndFocus").size());
        assertTrue(Lock.shows("确定结束本次专注吗？"));
        assertTrue(Lock.shows("再坚持一下"));
        Lock.tap("结束");
        // The positiveAction string from the card answer comes back as the argument of the confirm
        // call.
        assertEquals("focus-7", Lock.hostCalls("confirmEndFocus").get(0).arguments);
        Lock.idle();
        // Once the confirm answer arrives, the card is gone.
        assertFalse(Lock.shows("确定结束本次专注吗？"));
    }

    @Test
    public void orientationAndPauseButtonsCallDart() {
        startSession();
        DartSide.answer(HOST, "togglePause", args -> Lock.map("ok", true));
        DartSide.answer(HOST, "toggleOrientation", args -> Lock.map("ok", true));
        Lock.tap("暂停");
        assertEquals(1, Lock.hostCalls("togglePause").size());
        Lock.tapListener(BUTTON, "action", 1);
        assertEquals(1, Lock.hostCalls("toggleOrientation").size());
    }

    @Test
    public void clockShowsTheTimeTicksAndCloses() throws Exception {
        startSession();
        // A one-element array lets the answer lambda count down: the first call replies 59, and
        // each later call replies one less.
        int[] secs = {59};
        DartSide.answer(HOST, "prepareClock", args -> Lock.map("ok", true, "hours", "00", "minutes", "24",
                "secs", String.format("%02d", secs[0]--)));
        Lock.tapListener(BUTTON, "action", 9);
        // The first clock request passes false as its argument.
        assertEquals(Boolean.FALSE, Lock.hostCalls("prepareClock").get(0).arguments);
        assertTrue(Lock.shows("24"));
        assertTrue(Lock.shows("59"));
        Lock.advance(1100);
        // After 1.1 s of looper time the panel has asked again and shows the next value, 58.
        assertTrue(Lock.shows("58"));
        // The clock panel's skin button shows its picture (the back button falls back to a stock icon).
        assertNotNull(((ImageView) Lock.findListener(Lock.overlay(), "app.lockmode.ClickAction", "kind", 1)).getDrawable());
        // Tapping kind 1 of this listener class closes the clock panel, so its minutes text
        // disappears.
        Lock.tapListener("app.lockmode.ActionClickListener", "kind", 1);
        assertFalse(Lock.shows("24"));

        Lock.value(FOCUS, "openOverlayClock", null);
        // The clock can also be opened from the focus channel without any tap.
        assertTrue(Lock.shows("24"));
    }

    @Test
    public void soundPickerLoadsTabsAndPlays() {
        startSession();
        Map<String, Object> rain = Lock.map("id", 11, "name", "雨声", "image", "");
        Map<String, Object> piano = Lock.map("id", 21, "name", "钢琴", "image", "");
        // The first request returns tab 3's list with no selection (-1); switching tabs then calls
        // loadMusicList once and draws the items it returns.
        DartSide.answer(HOST, "musicAction", args -> Lock.map("list", Arrays.asList(rain), "tab", 3, "selectedId", -1));
        DartSide.answer(HOST, "loadMusicList", args -> Arrays.asList(piano));
        DartSide.answer(HOST, "playMusic", args -> Lock.map("ok", true));
        Lock.tapListener(BUTTON, "action", 6);
        assertTrue(Lock.shows("白噪音"));
        assertTrue(Lock.shows("雨声"));
        Lock.tap("小治愈");
        assertEquals(1, Lock.hostCalls("loadMusicList").size());
        assertTrue(Lock.shows("钢琴"));
        Lock.tap("钢琴");
        // Tapping an item asks to play it exactly once.
        assertEquals(1, Lock.hostCalls("playMusic").size());
    }

    @Test
    public void skinPickerListsSkinsAndSendsTheChoice() {
        startSession();
        // The picker preselects skin 3; choosing skin 4 and confirming sends 4 as the argument.
        DartSide.answer(HOST, "prepareSkinList", args -> Lock.map("selectedId", 3, "list",
                Arrays.asList(Lock.map("id", 3, "smallImage", ""), Lock.map("id", 4, "smallImage", ""))));
        DartSide.answer(HOST, "selectSkin", args -> Lock.map("ok", true, "color", "#223344", "bigImage", ""));
        Lock.tapListener(BUTTON, "action", 7);
        assertEquals(1, Lock.hostCalls("prepareSkinList").size());
        Lock.tapListener("app.lockmode.SkinSelectListener", "skinId", 4);
        Lock.tap("确定");
        assertEquals(4, Lock.hostCalls("selectSkin").get(0).arguments);
        assertTrue(Lock.shows("已应用"));
        // After the answer, the confirm button is gone and the applied label shows instead.
        assertFalse(Lock.shows("确定"));
    }

    @Test
    public void clockSkinPickerSendsTheClockSkin() {
        startSession();
        DartSide.answer(HOST, "prepareClock", args -> Lock.map("ok", true, "minutes", "10", "secs", "00"));
        DartSide.answer(HOST, "prepareClockSkinList", args -> Lock.map("selectedId", 1, "list",
                Arrays.asList(Lock.map("id", 1, "smallImage", ""), Lock.map("id", 2, "smallImage", ""))));
        DartSide.answer(HOST, "selectClockSkin", args -> Lock.map("ok", true));
        Lock.tapListener(BUTTON, "action", 9);
        // Inside the clock panel, kind 1 of ClickAction opens the clock skin picker rather than
        // the overlay's skin picker.
        Lock.tapListener("app.lockmode.ClickAction", "kind", 1);
        assertEquals(1, Lock.hostCalls("prepareClockSkinList").size());
        Lock.tapListener("app.lockmode.SkinSelectListener", "skinId", 2);
        Lock.tap("确定");
        // The chosen clock skin id, 2, is sent to selectClockSkin.
        assertEquals(2, Lock.hostCalls("selectClockSkin").get(0).arguments);
    }
}
