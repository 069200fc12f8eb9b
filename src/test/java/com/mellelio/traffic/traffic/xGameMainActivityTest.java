/*
 * Drives xGameMainActivity end to end through Device. Each test launches the activity to its menu,
 * then feeds touches, back keys, focus and lifecycle changes, and advances time in 40 ms frame
 * steps. It asserts on the game thread's state, on its objects and on pixels of the last posted
 * frame. Gesture helpers take their positions from the xGameUtil layout fields, so they follow the
 * screen size the game computed. The last test also talks to the ranking server that Device
 * starts, to check the high score and the rank shown after game over.
 */
package com.mellelio.traffic.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** The jobs that run through xGameMainActivity, its xGameView and xGameThread on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class xGameMainActivityTest {

    /**
     * Rebuilt before every test and closed after it, so each test starts from a fresh menu.
     */
    private Device device;

    @Before
    public void launch() throws Exception {
        device = new Device().launch();
    }

    @After
    public void close() {
        // Runs even after a failing test, stopping the activity and the server so neither carries
        // into the next test.
        device.close();
    }

    private void touch(int action, int x, int y) {
        device.touch(action, x, y);
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void swipe(int fromX, int toX) {
        // Both events sit on row 900, so the swipe is purely horizontal and its length is toX
        // minus fromX.
        touch(MotionEvent.ACTION_DOWN, fromX, 900);
        touch(MotionEvent.ACTION_UP, toX, 900);
    }

    private int startX() {
        // The centre of the fourth menu item, which holds the start button.
        return xGameUtil.infoBoxItemX + xGameUtil.infoBoxItemWidth / 2;
    }

    private int startY() {
        return xGameUtil.infoBoxItem4Y + xGameUtil.infoBoxItemHeightLarge / 2;
    }

    private void startPlay() {
        tap(startX(), startY());
        // In Device's state names, STATE_PAUSE is the menu; a tap on the start button must switch
        // it to STATE_PLAY.
        assertEquals(xGameView.xGameThread.STATE_PLAY, device.thread().mState);
    }

    private void playUntilGameOver() throws Exception {
        // Allows up to 4000 frames, 160 s of clock, for play to end on its own; one more frame
        // step runs before the state is checked.
        for (int frame = 0; frame < 4000 && device.thread().mState == xGameView.xGameThread.STATE_PLAY; frame++) {
            device.step(Device.FRAME_MS);
        }
        device.step(Device.FRAME_MS);
        assertEquals(xGameView.xGameThread.STATE_GAMEOVER, device.thread().mState);
    }

    /** Whether the last frame shows color anywhere in the given box. */
    private boolean shows(int color, int left, int top, int right, int bottom) {
        Bitmap frame = device.holder().frame();
        // The box is clipped to the bitmap, so parts lying off the frame are skipped rather than
        // making getPixel throw; an empty box returns false.
        for (int x = Math.max(0, left); x < Math.min(right, frame.getWidth()); x++) {
            for (int y = Math.max(0, top); y < Math.min(bottom, frame.getHeight()); y++) {
                if (frame.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean buttonShows(int color) {
        // Samples the single pixel 4 px inside the start button's top-left corner.
        int x = xGameUtil.infoBoxItemX + 4;
        int y = xGameUtil.infoBoxItem4Y + 4;
        return shows(color, x, y, x + 1, y + 1);
    }

    @Test
    public void launchShowsTheMenuOverANewRoadWithTheBannerBelow() {
        xGameView.xGameThread thread = device.thread();
        assertEquals(xGameView.xGameThread.STATE_PAUSE, thread.mState);
        assertTrue(thread.renderMachine.gameObjects.contains(thread.renderMachine.casey));
        assertTrue(thread.renderMachine.gameObjects.stream().anyMatch(o -> o.mType == xGameObject.SIDEWALK));
        // Light green is the start button at rest; the next test expects yellow while it is held.
        assertTrue(buttonShows(Color.rgb(150, 230, 150)));
        int menuX = xGameUtil.infoBoxStartX + 4;
        int menuY = xGameUtil.infoBoxStartY + 4;
        // The pale colour at the menu box's corner is its background.
        assertTrue(shows(Color.rgb(245, 240, 215), menuX, menuY, menuX + 1, menuY + 1));
        // The high-score and ranking labels lie in the left half of their items, and the last
        // score's digit above them stays out of their rows.
        int half = xGameUtil.infoBoxItemX + xGameUtil.infoBoxItemWidth / 2;
        for (int top : new int[] {xGameUtil.infoBoxItem2Y, xGameUtil.infoBoxItem3Y}) {
            int bottom = top + xGameUtil.infoBoxItemHeightSmall;
            assertTrue(shows(Color.BLACK, xGameUtil.infoBoxItemX, top, half, bottom));
            assertFalse(shows(Color.BLACK, 0, top, xGameUtil.infoBoxItemX, bottom));
            assertFalse(shows(Color.BLACK, half, top, xGameUtil.mDispWidth, bottom));
        }
        AdView banner = device.controller.get().findViewById(R.id.adView);
        // The banner's top meets the game view's bottom, and the single loadAd call at launch
        // shows as requestCount 1.
        assertEquals(device.view().getBottom(), banner.getTop());
        assertEquals(1, banner.requestCount);
    }

    @Test
    public void startButtonStartsPlayOnlyWhenPressedAndReleasedInside() throws Exception {
        // 10 px above the fourth item, so outside the start button.
        int outsideY = xGameUtil.infoBoxItem4Y - 10;
        touch(MotionEvent.ACTION_DOWN, startX(), startY());
        touch(MotionEvent.ACTION_UP, startX(), outsideY);
        // Pressed inside and released outside: no start.
        assertEquals(xGameView.xGameThread.STATE_PAUSE, device.thread().mState);

        touch(MotionEvent.ACTION_DOWN, startX(), outsideY);
        touch(MotionEvent.ACTION_UP, startX(), startY());
        // Pressed outside and released inside: no start either, so a release alone does not count.
        assertEquals(xGameView.xGameThread.STATE_PAUSE, device.thread().mState);

        touch(MotionEvent.ACTION_DOWN, startX(), startY());
        // A frame step is needed for the pressed colour to reach a posted frame before it is
        // sampled.
        device.step(Device.FRAME_MS);
        assertTrue(buttonShows(Color.rgb(240, 210, 90)));
        touch(MotionEvent.ACTION_UP, startX(), startY());
        assertEquals(xGameView.xGameThread.STATE_PLAY, device.thread().mState);
    }

    @Test
    public void draggingTheMenuMovesItAtHalfTheTravelAndReleaseGlidesItBack() throws Exception {
        // A point 20 px inside the menu box's top-left corner, so the drag grabs the menu.
        int x = xGameUtil.infoBoxStartX + 20;
        int y = xGameUtil.infoBoxStartY + 20;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 100, y + 60);
        xGameMenu menu = device.thread().mMenu;
        // A drag of 100 by 60 px moves the menu 50 by 30 px.
        assertEquals(50, menu.xOffSet);
        assertEquals(30, menu.yOffSet);
        touch(MotionEvent.ACTION_UP, x + 100, y + 60);
        // Twenty frame steps, 800 ms of clock, are enough for the glide back to reach offset 0 on
        // both axes.
        device.step(Device.FRAME_MS * 20);
        assertEquals(0, menu.xOffSet);
        assertEquals(0, menu.yOffSet);
    }

    @Test
    public void aLongSwipeInPlayMovesCaseyOneLaneWithinLanesOneToFour() throws Exception {
        startPlay();
        xGameObject casey = device.thread().renderMachine.casey;
        // A 150 px swipe to the left moves Casey one lane down to lane 1, so Casey starts in lane
        // 2.
        swipe(500, 350);
        assertEquals(1, casey.caseyWayNro);
        // The target x is the lane's start plus caseyMarginX.
        assertEquals(xGameUtil.way1StartX + xGameUtil.caseyMarginX, casey.caseyTargetPosX);
        // A further left swipe from lane 1 is held at the lowest lane.
        swipe(500, 350);
        assertEquals(1, casey.caseyWayNro);
        // 8 mm in pixels for this display, less 10 px, makes a swipe just too short, and the lane
        // must not change.
        int shorter = xGameUtil.calcmmInPixel(device.view().getResources(), 8) - 10;
        swipe(300, 300 + shorter);
        assertEquals(1, casey.caseyWayNro);

        // Back pauses play, after which a right swipe no longer moves Casey.
        device.back();
        swipe(350, 500);
        assertEquals(1, casey.caseyWayNro);
    }

    @Test
    public void hudShowsScoreLivesAndRaceSecondsInTheDigitFont() throws Exception {
        startPlay();
        xGameControlBar controls = device.thread().mControls;
        // The values are set directly on the control bar and drawn on the next frame step.
        controls.scores = 12;
        controls.lives = 3;
        controls.raceSpecialTime = 4;
        device.step(Device.FRAME_MS);
        int title = xGameUtil.titleHeight;
        int width = xGameUtil.mDispWidth;
        // Each check looks for one colour of the digit font inside title-height squares: two
        // colours in the two squares at the top right, one in the second square of the top row,
        // and one in the second square of the row below, shifted 20 px down.
        assertTrue(shows(Color.rgb(170, 0, 0), width - 2 * title, 0, width, title));
        assertTrue(shows(Color.rgb(200, 90, 0), width - 2 * title, 0, width, title));
        assertTrue(shows(Color.rgb(120, 110, 0), title, 0, 2 * title, title));
        assertTrue(shows(Color.rgb(0, 120, 0), title, title + 20, 2 * title, 2 * title + 20));
    }

    @Test
    public void backPausesAGameInPlayAndOtherwiseClosesTheApp() throws Exception {
        startPlay();
        // The title music plays during play, and the back that pauses the game stops it.
        xGameSound sound = sound();
        assertTrue(sound.titelSound.isPlaying());
        device.back();
        assertEquals(xGameView.xGameThread.STATE_PAUSE, device.thread().mState);
        // The first back only pauses, so the activity is not finishing.
        assertFalse(device.controller.get().isFinishing());
        assertFalse(sound.titelSound.isPlaying());

        // From the menu, back finishes the activity.
        device.back();
        assertTrue(device.controller.get().isFinishing());
    }

    @Test
    public void focusLossPausesAndComingBackBuildsANewGameOnANewSurface() throws Exception {
        startPlay();
        device.focusLost();
        assertEquals(xGameView.xGameThread.STATE_PAUSE, device.thread().mState);

        xGameView oldView = device.view();
        xGameView.xGameThread oldThread = device.thread();
        // leave pauses the activity, destroys its surface and stops it, and the old game thread
        // has ended by then.
        device.leave();
        assertFalse(oldThread.isAlive());

        // Coming back yields a new xGameView whose thread is alive at the menu with score 0, so
        // the game that was in play is not kept.
        device.comeBack();
        assertNotSame(oldView, device.view());
        assertTrue(device.thread().isAlive());
        assertEquals(xGameView.xGameThread.STATE_PAUSE, device.thread().mState);
        assertEquals(0, device.thread().mControls.scores);
    }

    @Test
    public void aSurfaceKeptOverAPauseOrRecreatedWhileResumedGetsAPlayableGame() throws Exception {
        // Paused and resumed while the surface stays, so no surfaceCreated follows the resume.
        device.controller.pause().resume();
        // awaitMenu returns only once a live thread shows the menu and posts two frames, which
        // needs a running thread after a resume that had no surfaceCreated.
        device.awaitMenu();
        startPlay();

        // Recreating the surface while the activity stays resumed must again lead to the menu and
        // a working start button.
        device.holder().destroy();
        device.holder().create(xGameUtil.mDispWidth, xGameUtil.mDispHeight);
        device.awaitMenu();
        startPlay();

        // Left again before the new view's surface came: its thread never drew.
        device.leave();
        // The test expects these lifecycle calls to return without an exception while the new
        // view's thread has never drawn.
        device.controller.restart().resume().pause();
    }

    @Test
    public void gameOverSavesTheHighScoreAndTheNextGameOverShowsTheServersRank() throws Exception {
        // The first start asks the server for an id and stores it.
        for (int i = 0; i < 500 && xGameFH.getCommunicationId(device.controller.get()).isEmpty(); i++) {
            // Each frame step idles the main looper, which lets the reply to the id request be
            // handled.
            device.step(Device.FRAME_MS);
        }
        String id = xGameFH.getCommunicationId(device.controller.get());
        // The stored id is expected to be longer than 10 characters.
        assertTrue(id.length() > 10);
        // Another player with a better score.
        String other = device.server.answer(Map.of("eT", "I")).substring(3).trim();
        // 1000000 is the other player's better score, and the final rank of 2 depends on it.
        device.server.answer(Map.of("eT", "G", "G", other, "H", "1000000"));
        // Past the default 10 s refresh interval, so the next ranking request goes out.
        device.step(10000);

        startPlay();
        xGameSound sound = sound();
        // Sets the score to a known non-zero start before play runs on to game over.
        device.thread().mControls.scores = 7;
        playUntilGameOver();
        int score = device.thread().mControls.scores;
        assertEquals(score, xGameFH.getHighScore(device.controller.get()));
        // Game over plays the menuin sound, stops the title music and leaves at least one effect
        // in gameEffect.
        assertTrue(shadowOf(sound.sp).wasResourcePlayed(R.raw.menuin));
        assertFalse(sound.titelSound.isPlaying());
        assertFalse(device.thread().renderMachine.gameEffect.isEmpty());

        // A tap right after game over is ignored; after 600 ms more, the same tap starts a new
        // game with score reset to 0.
        tap(startX(), startY());
        assertEquals(xGameView.xGameThread.STATE_GAMEOVER, device.thread().mState);
        device.step(600);
        tap(startX(), startY());
        assertEquals(xGameView.xGameThread.STATE_PLAY, device.thread().mState);
        assertEquals(0, device.thread().mControls.scores);

        playUntilGameOver();
        // Polls up to 500 frame steps, 20 s of clock, for the rank reply after the second game
        // over.
        for (int i = 0; i < 500 && "--".equals(device.thread().mCloudIf.globalRank); i++) {
            device.step(Device.FRAME_MS);
        }
        // Ranked second behind the other player, and the id from the first start is kept.
        assertEquals("2", device.thread().mCloudIf.globalRank);
        assertEquals(id, xGameFH.getCommunicationId(device.controller.get()));
    }

    private xGameSound sound() throws Exception {
        // sound is a private field of xGameThread, so it is read through reflection.
        Field field = xGameView.xGameThread.class.getDeclaredField("sound");
        field.setAccessible(true);
        return (xGameSound) field.get(device.thread());
    }
}
