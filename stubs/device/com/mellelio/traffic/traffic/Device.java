package com.mellelio.traffic.traffic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Device stand-in: plays a phone's part for xGameMainActivity under Robolectric, and no more. It
 * starts the activity as a launcher does, gives xGameView a surface over a Bitmap, advances the
 * clock in frame steps while the game thread runs, lets ShadowMediaPlayer accept the raw sounds,
 * starts the ranking server stand-in (GameServer) as the JVM's HTTP proxy, and turns script lines
 * into touches, keys, focus and lifecycle changes. Run as a test class, it plays the script named by
 * the system property "script" (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

    /** One frame step: over 1000 / xGameStateMachine.refreshRate ms, so each step renders once. */
    public static final int FRAME_MS = 40;

    public ActivityController<xGameMainActivity> controller;
    public GameServer server;
    private long downTime;

    /** The surface of one SurfaceView: a Canvas over a Bitmap, copied out on every post. */
    public static class Holder implements SurfaceHolder {
        private final List<Callback> callbacks = new ArrayList<>();
        private final Object frameLock = new Object();
        private Bitmap back;
        private Bitmap front;
        private int posted;
        private boolean valid;
        /** Valid from create to destroy, as a SurfaceView's surface. */
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return valid;
            }
        };

        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        void create(int width, int height) {
            back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A phone's surface canvas has no density: each bitmap is drawn at its own size.
            back.setDensity(Bitmap.DENSITY_NONE);
            front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            valid = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
            }
        }

        void destroy() {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceDestroyed(this);
            }
            valid = false;
        }

        public Canvas lockCanvas() {
            return back == null ? null : new Canvas(back);
        }

        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (frameLock) {
                new Canvas(front).drawBitmap(back, 0, 0, null);
                posted++;
                frameLock.notifyAll();
            }
        }

        /** Waits, in real time, until the game thread has posted count more frames. */
        void awaitFrames(int count, Thread thread) throws InterruptedException {
            synchronized (frameLock) {
                int target = posted + count;
                long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
                while (posted < target) {
                    if (thread == null || !thread.isAlive() || System.nanoTime() > end) {
                        throw new IllegalStateException("the game thread posts no frames");
                    }
                    frameLock.wait(10);
                }
            }
        }

        /** A copy of the last posted frame. */
        public Bitmap frame() {
            synchronized (frameLock) {
                return front.copy(Bitmap.Config.ARGB_8888, false);
            }
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public Rect getSurfaceFrame() {
            return back == null ? new Rect() : new Rect(0, 0, back.getWidth(), back.getHeight());
        }

        public Surface getSurface() {
            return surface;
        }
    }

    /** Gives every SurfaceView its Holder; named in robolectric.properties. */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        private final Holder holder = new Holder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** Starts the activity as a launcher does and waits until the game shows its menu. */
    public Device launch() throws Exception {
        server = new GameServer(1);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = Robolectric.buildActivity(xGameMainActivity.class).setup();
        showSurface();
        return this;
    }

    private void showSurface() throws Exception {
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        xGameView view = view();
        holder().create(view.getWidth(), view.getHeight());
        awaitMenu();
    }

    /** Waits until the view's game thread shows its menu. */
    public void awaitMenu() throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (thread().mState != xGameView.xGameThread.STATE_PAUSE) {
            if (System.nanoTime() > end || !thread().isAlive()) {
                throw new IllegalStateException("the game did not reach its menu");
            }
            Thread.sleep(5);
        }
        holder().awaitFrames(2, thread());
    }

    public xGameView view() {
        return (xGameView) controller.get().findViewById(R.id.xgameView);
    }

    public xGameView.xGameThread thread() {
        return view().getThread();
    }

    public Holder holder() {
        return (Holder) view().getHolder();
    }

    /** Advances the clock by ms in frame steps, each rendered by the game thread. */
    public void step(int ms) throws InterruptedException {
        for (int done = 0; done < ms; done += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
            xGameView.xGameThread thread = thread();
            if (thread != null && thread.isAlive()) {
                holder().awaitFrames(2, thread);
            }
        }
    }

    public void touch(int action, int x, int y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    public void back() {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void focusLost() {
        controller.windowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home: the activity pauses, its surface goes, then it stops. */
    public void leave() {
        Holder old = holder();
        controller.pause();
        old.destroy();
        controller.stop();
    }

    /** An activity left finishing goes as on a phone: pause, surface destroyed, stop, destroy. */
    private void closeIfFinishing() {
        if (controller.get().isFinishing()) {
            leave();
            controller.destroy();
        }
    }

    /** Back from the launcher: a new view and thread on a new surface. */
    public void comeBack() throws Exception {
        controller.restart().resume();
        showSurface();
    }

    public void save(String file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            holder().frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public String status() {
        xGameView.xGameThread thread = thread();
        boolean built = thread != null && thread.mControls != null;
        String[] names = {"init", "starting", "play", "game over", "menu"};
        String state = controller.get().isDestroyed() ? "closed"
                : thread == null ? "stopped" : names[thread.mState];
        return "state=" + state
                + " score=" + (built ? thread.mControls.scores : 0)
                + " lives=" + (built ? thread.mControls.lives : 0)
                + " high=" + xGameFH.getHighScore(controller.get())
                + " rank=" + (built ? thread.mCloudIf.globalRank : "--");
    }

    public void close() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Plays the script named by the system property "script", printing the game after each line,
     *  until the app closes. */
    @Test
    public void play() throws Exception {
        launch();
        System.out.println("start: " + status());
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("script")))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] word = line.trim().split("\\s+");
                if (word[0].isEmpty() || word[0].startsWith("#")) {
                    continue;
                }
                switch (word[0]) {
                    case "down": touch(MotionEvent.ACTION_DOWN, Integer.parseInt(word[1]), Integer.parseInt(word[2])); break;
                    case "move": touch(MotionEvent.ACTION_MOVE, Integer.parseInt(word[1]), Integer.parseInt(word[2])); break;
                    case "up": touch(MotionEvent.ACTION_UP, Integer.parseInt(word[1]), Integer.parseInt(word[2])); break;
                    case "back": back(); break;
                    case "focuslost": focusLost(); break;
                    case "leave": leave(); break;
                    case "comeback": comeBack(); break;
                    case "wait": step(Integer.parseInt(word[1])); break;
                    case "save": save(word[1]); break;
                    default: throw new IllegalArgumentException("unknown action: " + line);
                }
                closeIfFinishing();
                System.out.println(line.trim() + ": " + status());
                if (controller.get().isDestroyed()) {
                    break;
                }
            }
        } finally {
            close();
        }
    }
}
