/*
 * Exercises xGameStateMachine by hand, without an activity or game thread, on a 720 by 1180
 * display. Each test runs render passes itself and advances the Robolectric clock between them.
 * Items are added at Casey's own position so that the next pass picks them up or counts them as a
 * hit. The tests then read scores, lives, speed, removed flags and the sounds played. The control
 * bar's draw call is what counts down the race special, so that test calls draw as well as the
 * passes.
 */
package com.mellelio.traffic.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Road, pickups, race special and crashes: xGameStateMachine with xGameControlBar as xGameThread builds them. */
@RunWith(RobolectricTestRunner.class)
public class xGameStateMachineTest {

    private xGameSound sound;
    private xGameControlBar controls;
    private xGameStateMachine machine;
    private xGameObject casey;
    private Resources res;

    @Before
    public void build() {
        Context context = RuntimeEnvironment.getApplication();
        res = context.getResources();
        // Gives every sound 2000 ms of media info so ShadowMediaPlayer accepts the raw resources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        sound = new xGameSound(res, context);
        // Sets the display size in xGameUtil's static fields before the control bar and machine
        // are built and initControlBar reads them.
        xGameUtil.updateDisplayValues(720, 1180);
        controls = new xGameControlBar(res);
        machine = new xGameStateMachine(res, context, controls, sound);
        controls.initControlBar(xGameUtil.mDispWidth, xGameUtil.mDispHeight);
        machine.createGameComponents();
        // Casey is read after createGameComponents has built the road and its objects.
        casey = machine.casey;
    }

    /** One full render pass, after a frame's worth of clock. */
    private void frame() {
        // 40 ms of clock first, more than one refresh interval, so the pass counts as a new frame
        // and moves objects.
        SystemClock.sleep(40);
        machine.rendering();
    }

    private xGameObject onCasey(int type) {
        // An item at Casey's own position counts as touching Casey on the next pass.
        return machine.addNewItemComponent(type, casey.mPos.mX, casey.mPos.mY);
    }

    private xGameObject carAtTop() {
        // A car at the top of lane 4, away from Casey, shows whether an effect clears cars
        // elsewhere on the road.
        return machine.addNewItemComponent(xGameObject.CAR, xGameUtil.way4StartX, 0);
    }

    @Test
    public void theRoadScrollsCarsComeDownTheLanesAndTheSpeedRisesEveryFiveSeconds() {
        assertTrue(sound.titelSound.isPlaying());
        assertTrue(sound.titelSound.isLooping());
        // The first object is taken as the sidewalk, which moves down as the road scrolls.
        xGameObject sidewalk = machine.gameObjects.get(0);
        int y = sidewalk.mPos.mY;
        frame();
        assertTrue(sidewalk.mPos.mY > y);

        // A second pass with no clock advance; the car check below expects a car among the objects
        // after it.
        machine.rendering();
        List<Integer> lanes = new ArrayList<>();
        for (int x : new int[] {xGameUtil.way1StartX, xGameUtil.way2StartX, xGameUtil.way3StartX, xGameUtil.way4StartX}) {
            // A car's x is its lane start plus carLaneMargin.
            lanes.add(x + xGameUtil.carLaneMargin);
        }
        xGameObject car = machine.gameObjects.stream().filter(o -> o.mType == xGameObject.CAR).findFirst().get();
        assertTrue(lanes.contains(car.mPos.mX));
        // Every frame of a coin's cycle has its picture.
        xGameGraphics graphics = new xGameGraphics(res);
        int frames = new xGameObject(res, xGameObject.COIN).numberOfBitmaps;
        for (int count = 0; count < frames; count++) {
            assertNotNull(graphics.loadGraphics(xGameObject.COIN, count));
        }
        y = car.mPos.mY;
        frame();
        assertTrue(car.mPos.mY > y);

        int speed = machine.displaySpeed;
        // About 4 s in, the speed is unchanged; past 5 s it rises by scoreStep, and Casey's speed
        // is the negated display speed.
        SystemClock.sleep(4000);
        machine.rendering();
        assertEquals(speed, machine.displaySpeed);
        SystemClock.sleep(1000);
        machine.rendering();
        assertEquals(speed + xGameUtil.scoreStep, machine.displaySpeed);
        assertEquals(-machine.displaySpeed, casey.speed);
    }

    @Test
    public void eachPickupGivesItsScoreLifeBankOrLaneWithItsSound() {
        // A coin on Casey is removed on the next pass, gives 3 points, plays the item sound and
        // starts one effect.
        xGameObject coin = onCasey(xGameObject.COIN);
        frame();
        assertTrue(coin.removed);
        assertEquals(3, controls.scores);
        assertTrue(shadowOf(sound.sp).wasResourcePlayed(R.raw.item));
        assertEquals(1, machine.gameEffect.size());

        // ITEM1 adds 1 point, RACETIME one race second and EXTRALIFE one life.
        onCasey(xGameObject.ITEM1);
        frame();
        assertEquals(4, controls.scores);

        onCasey(xGameObject.RACETIME);
        frame();
        assertEquals(1, controls.raceSpecialTime);

        onCasey(xGameObject.EXTRALIFE);
        frame();
        assertEquals(1, controls.lives);

        xGameObject car = carAtTop();
        onCasey(xGameObject.EXPLOSIONITEM);
        frame();
        // The explosion clears the car at the top of lane 4 and the score goes from 4 to 5.
        assertTrue(car.removed);
        assertEquals(5, controls.scores);
        assertTrue(shadowOf(sound.sp).wasResourcePlayed(R.raw.explosion));

        xGameObject oil = onCasey(xGameObject.OIL);
        frame();
        assertTrue(oil.removed);
        // Oil moves Casey to an outer lane, 1 or 4, and the test accepts either.
        assertTrue(casey.caseyWayNro == 1 || casey.caseyWayNro == 4);
        int lane = casey.caseyWayNro == 1 ? xGameUtil.way1StartX : xGameUtil.way4StartX;
        assertEquals(lane + xGameUtil.caseyMarginX, casey.caseyTargetPosX);
    }

    @Test
    public void raceSpecialRunsAtLeastFiveSecondsAtDoubleSpeedThenTheOldSpeedReturns() {
        // An off-screen canvas for the control bar's draw, which is what counts the race time.
        Canvas hud = new Canvas(Bitmap.createBitmap(xGameUtil.mDispWidth, xGameUtil.mDispHeight, Bitmap.Config.ARGB_8888));
        xGameFont font = new xGameFont(res);
        // Two race seconds beforehand; after the pickup and one draw they read 5.
        controls.raceSpecialTime = 2;
        int speed = machine.displaySpeed;
        xGameObject car = carAtTop();
        onCasey(xGameObject.RACESPECIAL);
        frame();
        assertTrue(machine.raceSpecial);
        assertTrue(car.removed);
        // The special removes the car ahead and doubles the display speed.
        assertEquals(2 * speed, machine.displaySpeed);

        controls.draw(hud, null, false, 0, font);
        assertEquals(5, controls.raceSpecialTime);
        int count = machine.gameObjects.size();
        // Forty passes let new objects spawn; during the special only coins or ITEM1 may appear.
        for (int i = 0; i < 20; i++) {
            machine.rendering();
            frame();
        }
        List<xGameObject> added = machine.gameObjects.subList(count, machine.gameObjects.size());
        List<Integer> others = List.of(xGameObject.CAR, xGameObject.RACETIME, xGameObject.EXTRALIFE,
                xGameObject.EXPLOSIONITEM, xGameObject.RACESPECIAL, xGameObject.OIL);
        assertTrue(added.stream().noneMatch(o -> others.contains(o.mType)));
        assertTrue(added.stream().anyMatch(o -> o.mType == xGameObject.COIN || o.mType == xGameObject.ITEM1));

        // Counting from the draw that set 5 s: 800 ms of passes plus 4000 ms is 4.8 s, still
        // ongoing; 300 ms more is 5.1 s, over.
        SystemClock.sleep(4000);
        controls.draw(hud, null, false, 0, font);
        assertTrue(controls.raceSpecialOngoing);
        SystemClock.sleep(300);
        controls.draw(hud, null, false, 0, font);
        assertFalse(controls.raceSpecialOngoing);
        // The test runs two passes before it expects the machine to drop the special and restore
        // the old speed.
        machine.rendering();
        machine.rendering();
        assertFalse(machine.raceSpecial);
        assertEquals(speed, machine.displaySpeed);
    }

    @Test
    public void aCrashTakesALifeAndShieldsTwoSecondsAndWithNoLifeEndsTheGame() {
        // With one life, the first crash leaves 0 lives and sets caseyPlate, the shield.
        controls.lives = 1;
        xGameObject first = onCasey(xGameObject.CAR);
        frame();
        assertEquals(0, controls.lives);
        assertTrue(casey.caseyPlate);
        assertTrue(shadowOf(sound.sp).wasResourcePlayed(R.raw.crash));
        // The hit car is marked removed by hand so it cannot hit Casey again once the shield ends.
        first.removed = true;

        // A second car during the shield does not end the game.
        xGameObject second = onCasey(xGameObject.CAR);
        frame();
        assertFalse(machine.gameOver);
        second.removed = true;
        // After 2 s the shield is gone; a car now, with no lives left, ends the game and stops the
        // title music.
        SystemClock.sleep(2000);
        machine.rendering();
        assertFalse(casey.caseyPlate);

        onCasey(xGameObject.CAR);
        frame();
        assertTrue(machine.gameOver);
        assertFalse(sound.titelSound.isPlaying());
    }
}
