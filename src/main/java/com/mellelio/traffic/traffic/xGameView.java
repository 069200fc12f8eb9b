/*
 * A SurfaceView that hosts the game and owns one render thread, whose life follows both the
 * surface callbacks and the activity's onPause/onResume. The view builds the thread when there is
 * none, starts it once a surface is valid, and stops it by clearing its run flag and joining it.
 * The inner thread loops while running. In the init state it locks a canvas once to build the game
 * components. In play it advances the state machine, and in the play, pause, game-over and
 * starting states it locks the surface, draws the layered objects, effects, controls and menu, and
 * posts the frame. Touch input enters through newGameEvent, which, like the state setters,
 * synchronizes on the surface holder so it never runs in the middle of a drawn frame.
 */
package com.mellelio.traffic.traffic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.JetPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The view itself only manages the thread's life cycle and forwards window-focus loss; all game
 * state lives in the inner thread.
 */
public class xGameView extends SurfaceView implements SurfaceHolder.Callback {
    /** Handle to the application context, used to e.g. fetch Drawables. */
    Context cxt;
    /**
     * Null between onPause and the next onResume or surfaceCreated; a terminated instance is left
     * here after surfaceDestroyed and replaced by surfaceCreated.
     */
    private xGameThread thread;
    public static final String TAG = "xGame";
    /**
     * Both start at 1 and are overwritten through setSurfaceSize while holding the holder lock.
     */
    private int mCanvasHeight = 1;
    private int mCanvasWidth = 1;
    /**
     * One timestamp reused for every timed section of doDrawGame; each section resets it and
     * stores its elapsed milliseconds on mControls.
     */
    private long startDebugTime = 0;


    /**
     * Fetched during field initialization, which runs before the constructor body, so addCallback
     * can use it there.
     */
    private SurfaceHolder surfaceHolder = getHolder();

    public xGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // register our interest in hearing about changes to our surface
        surfaceHolder.addCallback(this);
        cxt = context;
        setFocusable(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only losing focus is handled, and pause changes nothing unless the game is playing;
        // regaining focus does not resume, so the player restarts from the menu's start control.
        if (!hasWindowFocus) {
            if (thread != null) {
                thread.pause();
            }
        }
    }
    public xGameThread getThread() {
        return thread;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Size changes that arrive while no thread exists, for example after onPause, are dropped.
        if(thread != null) {
        	thread.setSurfaceSize(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	// onResume may already have built the thread; a new one is only made here when none
    	// exists or the last one ended with the surface before this one.
    	if(thread == null || thread.getState() == Thread.State.TERMINATED){
        thread = new xGameThread(surfaceHolder, cxt,new Handler() {
            @Override
            public void handleMessage(Message m) {
            }
        });
    	}
    	 // A Thread can be started once only, so this relies on onPause having dropped any
    	 // finished thread, or on the check above, so a fresh one is built.
    	 thread.setRunning(true);
         thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The join is retried after every interrupt until the loop has really exited, so this
        // callback does not return while the thread may still be drawing on the surface being
        // destroyed.
        boolean retry = true;
        if(thread != null) {
            thread.setRunning(false);
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
             }
        }
    }

    /**
     * Same stop sequence as surfaceDestroyed, but the reference is then dropped so onResume builds
     * a fresh thread.
     */
    public void onPause() {
        boolean retry = true;
        if(thread != null) {
            thread.setRunning(false);
            while (retry) {
                try {
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
             }
        }
     // Cleared even when it was already null, which leaves onResume to construct the next thread.
     thread = null;
   }
    
    public void onResume()
    {
       // Only constructs the thread; it is started in surfaceCreated once a surface exists, or
       // here when the surface outlived the pause and no surfaceCreated follows.
       if(thread == null)
       {
       thread = new xGameThread(surfaceHolder, cxt,new Handler() {
           @Override
           public void handleMessage(Message m) {
           }
       });
       // A valid surface here means surfaceCreated has already run for it, so the thread must be
       // started now.
       if(surfaceHolder.getSurface().isValid()){
           thread.setRunning(true);
           thread.start();
       }
       }
     }
    /**
     * Records the key code, whether it was a key release and the raw event, on top of the creation
     * time from GameEvent.
     */
    class KeyGameEvent extends GameEvent {
        public KeyGameEvent(int keyCode, boolean up, KeyEvent msg) {
            super();
            this.keyCode = keyCode;
            this.msg = msg;
            this.up = up;
        }
        public int keyCode;
        public KeyEvent msg;
        public boolean up;
    }
    
    /**
     * Carries the arguments of one JetPlayer event so they can be queued and read later, outside
     * the callback.
     */
    class JetGameEvent extends GameEvent {
        public JetGameEvent(JetPlayer player, short segment, byte track,
                        byte channel, byte controller, byte value) {
                super();
            this.player = player;
            this.segment = segment;
            this.track = track;
            this.channel = channel;
            this.controller = controller;
            this.value = value;
        }
        public JetPlayer player;
        public short segment;
        public byte track;
        public byte channel;
        public byte controller;
        public byte value;
    }  
    class GameEvent {
        public GameEvent() {
            // Stamped with wall-clock milliseconds when the event object is built, not when it is
            // handled.
            eventTime = System.currentTimeMillis();
        }
        long eventTime;
    }

    /**
     * The game loop thread; its fields are also read and written by the UI thread through
     * newGameEvent, pause and the state setters.
     */
    class xGameThread extends Thread implements JetPlayer.OnJetEventListener  {

        /**
         * A concurrent queue because onJetEvent adds entries from the player's callback while
         * setGameState clears the queue on another thread.
         */
        protected ConcurrentLinkedQueue<GameEvent> mEventQueue = new ConcurrentLinkedQueue<GameEvent>();
        protected Object mKeyContext = null;
        
        xGameGraphics mGraphics;
        private xGameObject sam_obj;
      
        xGameMenu mMenu;
        xGameControlBar mControls;
        xGameFont mFonts;
        xGameStateMachine renderMachine;
        xGameCloudInf mCloudIf; 
        private static final int ANIMATION_FRAMES_PER_BEAT = 4;
        /**
         * Set by initGameComponent through setInitialGameState and cleared on every loop pass
         * spent in the game-over state.
         */
        public boolean mInitialized = false;
        List<xGameObject> objects = new ArrayList<xGameObject>();
        /**
         * Set before setInitLevelAndStage waits for drawing and rendering to settle.
         */
        public boolean LevelUpdatingOngoing = false;
        /**
         * True while doDrawGame walks the object layers and false once the last layer is done;
         * setInitLevelAndStage polls it.
         */
        private boolean drawingOngoing = false;
        /**
         * True only around renderMachine.rendering in run, so the level is not rebuilt during a
         * simulation step.
         */
        private boolean renderingOngoing = false;
        private int highScores = 0;
        private int currentRanking = 0;
        private xGameSound sound = null;
        private boolean PlaySlideIn = false;
        private xGameDrawStatics mStaticGfxData = null;
        /**
         * run dispatches on these values. INIT builds the components and ends in PAUSE, START_GAME
         * from the menu moves to PLAY, and a game over found by the state machine moves to
         * GAMEOVER.
         */
        public static final int STATE_INIT = 0;
        public static final int STATE_STARTING = 1;
        public static final int STATE_PLAY = 2;
        public static final int STATE_GAMEOVER = 3;
        public static final int STATE_PAUSE = 4;
        public int mState;
        /**
         * The loop condition in run; clearing it through setRunning ends the thread after its
         * current pass.
         */
        private boolean mRun = false;
        private Timer mTimer = null;
        private TimerTask mTimerTask = null;
        public int zoomingBoxSize = 65535;
        long mUpdateTime = 0;
        /**
         * Result of the last rendering step; when true it also forces a frame in run's draw
         * condition.
         */
        private boolean mDrawGame = false;
        /**
         * Marks when the game-over menu slid in; menu taps in the next 500 ms are ignored.
         */
        private long gameEndTime = 0;
        /**
         * Starts at 0, so the first game-over frame spawns its effect pair at once; after that,
         * one pair is spawned at most every 500 ms.
         */
        private long prevDestroyTime = 0;
        String globalRanking = "";
        /**
         * Allows one ranking request per game. It is armed by level setup and by START_GAME and
         * consumed when the request is sent.
         */
        boolean readCloudValue = true;
        int currentHighScore = 0;
        private SurfaceHolder mSurfaceHolder;

        private Context mContext;
        
        Resources mRes;

        /**
         * Constructs the thread
         */
        public xGameThread(SurfaceHolder surfaceHolder, Context context,
                Handler handler) {
            // get handles to some important objects
            mSurfaceHolder = surfaceHolder;
            mContext = context;

            mRes = context.getResources();
            mState = STATE_INIT;
        }
        
        /**
         * The canvas is only used for its size. The order matters: display values must exist
         * before initControlBar reads them, and the control bar and sound must exist before the
         * state machine that receives them. The state ends as PAUSE, so the next frame shows the
         * menu rather than running this again.
         */
        public void initGameComponent(Canvas c){
        	sound = new xGameSound(mRes,mContext);
        	xGameUtil.updateDisplayValues(c.getWidth(), c.getHeight());
        	mControls = new xGameControlBar(mRes);
        	renderMachine = new xGameStateMachine(mRes,mContext,mControls,sound);
        	mGraphics = new xGameGraphics(mRes);
        	mStaticGfxData =  new xGameDrawStatics(mRes);
        	mControls.initControlBar(xGameUtil.mDispWidth, xGameUtil.mDispHeight);
        	mMenu = new xGameMenu(mRes,mContext);
        	mMenu.initMenuBar(0, 0, 0);
			mCloudIf = new xGameCloudInf(mContext);
        	mState = STATE_INIT;
        	// setInitLevelAndStage sets readCloudValue to true, so the check below always sends a
        	// ranking request for the stored high score during start-up.
        	setInitialGameState();
			setInitLevelAndStage();
			// Leaving INIT here is what stops run from building the components again on its next
			// pass.
			mState = STATE_PAUSE;
			currentHighScore = xGameFH.getHighScore(mContext);
            if(readCloudValue){
            	readCloudValue = false;
            	mCloudIf.getRanking(currentHighScore);
            }
            
			// Fonts are built last; nothing draws with them before this returns, because drawing
			// happens after the state leaves INIT.
			mFonts = new xGameFont(mRes);
        }
        
        /**
         * Paints the static background, then the objects of layers 1 to 4, then the effects, then
         * layer 5, so each later group covers the earlier ones. Objects flagged as removed are
         * skipped. The method then draws the HUD or menu by state, runs the one-time game-over
         * transition, spawns game-over effects and prunes at most one finished effect.
         */
        private void doDrawGame(Canvas canvas) {
        	if (canvas != null) {
        		
        		Iterator vi1 = null;
        		xGameEffect gfx = null;

        		startDebugTime = System.currentTimeMillis();
        		mStaticGfxData.draw(canvas);
        		mControls.drawTimeStatic = System.currentTimeMillis()-startDebugTime;
        		
        		startDebugTime = System.currentTimeMillis();
        		// Layer 1 is walked by index from the end, so later list entries are drawn first
        		// and earlier entries end up on top of them; the other layers are drawn in list
        		// order.
        		for(int i = renderMachine.gameObjects.size()-1; i>=0;--i){
        			xGameObject obj = renderMachine.gameObjects.get(i);
                	drawingOngoing = true;
                	if(obj.layer ==1){
                		if(obj.removed == false)
                			obj.draw(canvas, mGraphics, false,mFonts);
                	}
                }
        		mControls.drawTime1 = System.currentTimeMillis()-startDebugTime;
        		
        		startDebugTime = System.currentTimeMillis();
        		vi1 = renderMachine.gameObjects.iterator();
        		while(vi1.hasNext()) {
        			xGameObject obj = (xGameObject) vi1.next();
                	drawingOngoing = true;
                	if(obj.layer ==2)
                		
                		if(obj.removed == false)
                			obj.draw(canvas, mGraphics, false,mFonts);
                }
        		mControls.drawTime2 = System.currentTimeMillis()-startDebugTime;
        		startDebugTime = System.currentTimeMillis();
        		vi1 = renderMachine.gameObjects.iterator();
        		while(vi1.hasNext()) {
        			xGameObject obj = (xGameObject) vi1.next();
                	drawingOngoing = true;
                	if(obj.layer ==3)
                		if(obj.removed == false)
                			obj.draw(canvas, mGraphics, false,mFonts);
                }
        		mControls.drawTime3 = System.currentTimeMillis()-startDebugTime;
        		startDebugTime = System.currentTimeMillis();
        		vi1 = renderMachine.gameObjects.iterator();
        		while(vi1.hasNext()) {
        			xGameObject obj = (xGameObject) vi1.next();
                	drawingOngoing = true;
                	if(obj.layer ==4)
                		if(obj.removed == false)
                			obj.draw(canvas, mGraphics, false,mFonts);
                }
        		mControls.drawTime4 = System.currentTimeMillis()-startDebugTime;
        		startDebugTime = System.currentTimeMillis();
        		// Effects are drawn after layer 4 and before layer 5, so layer 5 objects appear
        		// above them.
        		vi1 = renderMachine.gameEffect.iterator();
        		while(vi1.hasNext()) {
        			gfx = (xGameEffect) vi1.next();
        			gfx.draw(canvas,mGraphics);
        			
        		}
        		
        		mControls.drawTimeEffect = System.currentTimeMillis()-startDebugTime;
            	startDebugTime = System.currentTimeMillis();
            	
        		vi1 = renderMachine.gameObjects.iterator();
            	while(vi1.hasNext()) {
            		xGameObject obj = (xGameObject) vi1.next();
                	drawingOngoing = true;
                	if(obj.layer ==5)
                		if(obj.removed == false)
                			obj.draw(canvas, mGraphics, false,mFonts);
                	
                }
            	mControls.drawTime5 = System.currentTimeMillis()-startDebugTime;
            	// Cleared only after the last layer, which lets setInitLevelAndStage stop waiting.
            	drawingOngoing = false;
            	// The control bar is shown only during play; the menu is shown in pause and game
            	// over.
            	if(mState == STATE_PLAY)
            		mControls.draw(canvas, mGraphics, renderMachine.gameOver, currentHighScore,mFonts);
            	
            	
            	if(mState == STATE_PAUSE || mState == STATE_GAMEOVER){
				
            		mMenu.draw(canvas, currentHighScore, mCloudIf.globalRank , mControls.scores,mFonts);
            		
				}
            	// PlaySlideIn is armed by every level setup and cleared here, so this block runs
            	// once per finished game: it stamps gameEndTime, plays the menu sound, stores the
            	// score, re-reads the high score and sends a ranking request if one is still
            	// allowed.
            	if(PlaySlideIn && renderMachine.gameOver){
					mState = STATE_GAMEOVER;
					gameEndTime = System.currentTimeMillis(); 
					PlaySlideIn = false;
					sound.play(xGameSound.CONTROL_MENUIN);
					// The score is saved and then read back, so currentHighScore holds whatever
					// xGameFH keeps after the save.
					xGameFH.setHighScore(mControls.scores, mContext);
					currentHighScore = xGameFH.getHighScore(mContext);
					if(readCloudValue){
		            	readCloudValue = false;
		            	mCloudIf.getRanking(currentHighScore);
		            }
				}
            	
            	// For as long as gameOver stays set, a COIN object and an ITEM1 object are placed
            	// at random points within the display and turned into effects. With frames every
            	// 16 ms, a pair appears on the first frame that is more than 500 ms after the last
            	// pair.
            	if(renderMachine.gameOver){
            		if(System.currentTimeMillis()-prevDestroyTime >500){
            			xGameObject explosion = new xGameObject(mRes,xGameObject.COIN);
        				explosion.setPosition(xGameUtil.randomNumber(0, xGameUtil.mDispWidth), xGameUtil.randomNumber(0, xGameUtil.mDispHeight));
        				xGameObject explosion2 = new xGameObject(mRes,xGameObject.ITEM1);
            			explosion2.setPosition(xGameUtil.randomNumber(0, xGameUtil.mDispWidth), xGameUtil.randomNumber(0, xGameUtil.mDispHeight));
						
						prevDestroyTime = System.currentTimeMillis();
						renderMachine.createEffectByComponent(explosion);
						renderMachine.createEffectByComponent(explosion2);
            		}
            		
            	}
            	
            	// drop at most one finished effect per frame
        		vi1 = renderMachine.gameEffect.iterator();
        		// The loop stops right after removing through the collection, so its iterator is
        		// never advanced after the change.
        		while(vi1.hasNext()) {
        			gfx = (xGameEffect) vi1.next();
        			if(gfx.removed == true){
        				renderMachine.gameEffect.remove(gfx);
        				break;
        			}
        		}
        	}
        }

        /**
         * Draws the loading screen.
         * 
         * @param canvas Canvas to draw to
         */
        private void drawLoading(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
        }

        /**
         * Draws the game or the loading screen, depending on the current state.
         * 
         * @param canvas Canvas to draw to
         */
        private void doDraw(Canvas canvas) {
            // The frame time is stored in mUpdateTime. STARTING matches neither branch, so a
            // canvas locked in that state is posted without being painted.
            long mTime = System.currentTimeMillis();
          
            mUpdateTime = mTime;
            if (mState == STATE_PLAY ||mState == STATE_PAUSE || mState ==STATE_GAMEOVER) {
                doDrawGame(canvas); 
            } else if (mState == STATE_INIT) {
                drawLoading(canvas);
            }           
        }

        /* waits for drawing and rendering to finish, then rebuilds the game components */
        private void setInitLevelAndStage() {
        	LevelUpdatingOngoing  = true;
        	try {
        		
        		// Polls every 100 ms until no layer drawing and no rendering step is in progress,
        		// so the component list is not rebuilt mid-frame; any exception, such as an
        		// interrupt, ends the wait early.
        		while(drawingOngoing){
					Thread.sleep(100);
					
        	}
        	
        	while(renderingOngoing){
				Thread.sleep(100);
			}
        	}
        	catch(Exception e){
        		
        	}
			
			// After the rebuild, the method clears gameOver, re-arms the ranking request, hides
			// the controls and arms the slide-in, so the next game over is handled afresh.
			renderMachine.createGameComponents();
			
            
        	renderMachine.gameOver = false;
        	readCloudValue = true;
        	mControls.controlVisible = false;
        	
            PlaySlideIn = true;
            currentHighScore = xGameFH.getHighScore(mContext);
		}
        
        /* marks the game as initialized */
        private void setInitialGameState() {
        	mInitialized = true;
        }

        /**
         * Each pass first advances the state (simulating in PLAY, building in INIT, clearing
         * mInitialized in GAMEOVER) and then draws a frame; there is no sleep between passes.
         */
        @Override
        public void run() {
            while (mRun) {
            	Canvas c = null;
                
            	if(mState == STATE_PLAY){
            		renderingOngoing = true;
                    mDrawGame =  renderMachine.rendering();
                    // The state switches before the draw step of the same pass, so that frame
                    // already shows the game-over menu.
                    if(renderMachine.gameOver){
                    	mState = STATE_GAMEOVER;
                    }
                    renderingOngoing = false;
            	}
                  
            	else if(mState == STATE_PLAY && !mInitialized) {
                    setInitialGameState();
                }else if(mState == STATE_INIT){
                	 // The canvas is locked only so its size can be read. It is released in the
                	 // finally block, and the components are built under the holder lock that
                	 // input handlers also take.
                	 c = mSurfaceHolder.lockCanvas(null);
                	 
                	 try {
                		 synchronized (mSurfaceHolder) {
                			 initGameComponent(c);
                		 }
                	 } finally {
                		 mSurfaceHolder.unlockCanvasAndPost(c);
                	 }
                }else if(mState == STATE_GAMEOVER){
                	mInitialized = false;
                }
            	
            	// INIT is not listed, but initGameComponent has already moved the state to PAUSE
            	// by this point, so the very pass that built the components also draws the first
            	// menu frame.
            	if (mDrawGame || mState == STATE_PAUSE 
                    		|| mState == STATE_PLAY || mState == STATE_GAMEOVER 
                    		|| mState == STATE_STARTING) {
                	 try {
                		 
                		 c = mSurfaceHolder.lockCanvas(null);
                		
                	     synchronized (mSurfaceHolder) {
                            
                        	doDraw(c);
                        	
                        	
                        }
                   } finally {
                	   // do this in a finally so that if an exception is thrown
                         // during the above, we don't leave the Surface in an
                         // inconsistent state
                        if (c != null) {
                              // lockCanvas can return null when no surface is available, so only a
                              // locked canvas is posted.
                              mSurfaceHolder.unlockCanvasAndPost(c);
                         }
                   }
            	}
            }
        }

        protected void processJetEvent(JetPlayer player, short segment,
                byte track, byte channel, byte controller, byte value) {
        }

        // Called by JetPlayer as events generated by the Jet engine become
        // available
        public void onJetNumQueuedSegmentUpdate(JetPlayer player, int nbSegments) {
        };

        public void onJetEvent(JetPlayer player, short segment, byte track,
                byte channel, byte controller, byte value) {
            // Events are only queued here, and setGameState empties the queue on each switch to
            // play.
            mEventQueue.add(new JetGameEvent(player,segment, track, channel, controller, value));
        }

        public void onJetPauseUpdate(JetPlayer player, int paused) {
        }

        public void onJetUserIdUpdate(JetPlayer player, int userId,
                int repeatCount) {
        }

        /**
         * Pauses the physics update and animation.
         */
        public void pause() {
            // Only a game in play is paused; init, game over and an existing pause are left
            // unchanged.
            synchronized (mSurfaceHolder) {
            	if(mState == STATE_PLAY){
            		setGameState(STATE_PAUSE);
            	}
            }
        }

        /**
         * Sets whether the game is running or not. Setting to false is
         * typically done when the game loses focus, etc.
         * 
         * @param b True to run, false to shutdown
         */
        public void setRunning(boolean b) {
            // Clearing the flag also stops the title song and cancels any timer task; the loop
            // notices the flag at the top of its next pass.
            mRun = b;

            if(!mRun){
            	// A thread stopped before its first canvas has no sound yet.
            	if(sound != null){
            		sound.stopTitelSong();
            	}
            	 if(mTimerTask != null){
                 	mTimerTask.cancel();
                 }
            }
        }

        /**
         * Handles a touch or swipe event.
         */
        public boolean newGameEvent(int x, int y, boolean ev, boolean swipeRight, boolean swipeLeft,boolean swipeUp,boolean swipeDwn){
        	synchronized (mSurfaceHolder) {
        		
        		// Delegates with a null message; the outer lock is re-entered by the inner method.
        		return newGameEvent(x,y,ev,null,swipeRight,swipeLeft,swipeUp,swipeDwn);
        		
        	}
        }
        
        

        /**
         * Always returns false. In the menu states, the control bar and the menu both receive the
         * point, and the control code decides the action; in play, only events with ev false reach
         * the player object as swipes. For example, if the game ended at 10000 ms, START_GAME at
         * 10300 is ignored and at 10600 rebuilds the level and plays.
         */
        public boolean newGameEvent(int x, int y,boolean ev,CharSequence message, boolean swipeRight, boolean swipeLeft,boolean swipeUp,boolean swipeDwn) {
            
        	synchronized (mSurfaceHolder) {
        		
        		 // btnDown is cleared on every event, so it stays true only for an event whose
        		 // control code is STARTBTN_DOWN.
        		 if(mState == STATE_PAUSE || mState == STATE_GAMEOVER){
	        		  
	        		  mMenu.btnDown = false;
        			  int control = mControls.checkEvent(x, y, ev,mState);
        			 
        			  mMenu.checkEvent(x, y, ev);
	        		  
        			  // START_GAME resumes play; STARTBTN_DOWN only sets btnDown.
        			  if(mState==STATE_PAUSE){
	                		
		                	if(control == xGameControlBar.START_GAME){
		                		// The launch request used the flag, so the game over sends one.
		                		readCloudValue = true;
		                		// Assigned directly rather than through setGameState, so the event
		                		// queue is not cleared on this path.
		                		mState = STATE_PLAY;
		                		mMenu.focus(false);
		                	}else if(control == xGameControlBar.STARTBTN_DOWN){
		                		mMenu.btnDown = true;
		                	}
	                	
		                }else if(mState==STATE_GAMEOVER){
		                	if(System.currentTimeMillis() - gameEndTime >500){
		                		if(control == xGameControlBar.START_GAME){
			                		// The level is rebuilt on the caller's thread while it holds
			                		// the holder lock, before play is set, so the render loop
			                		// never simulates a half-built level.
			                		setInitLevelAndStage();
			                		mState = STATE_PLAY;
			                		mMenu.focus(false);
			                	}else if(control == xGameControlBar.STARTBTN_DOWN){
			                		mMenu.btnDown = true;
			                	}
		                	}
		                	
		                	
		                }
	        		  
	        		 
	        	  }else if(mState == STATE_PLAY){
	        		  
	        		  // Swipe flags are forwarded only while the state machine holds a player
	        		  // object.
	        		  if(renderMachine.casey!= null)
	        			  if(!ev)
	        				  renderMachine.casey.caseyAction(swipeRight,swipeLeft,swipeUp,swipeDwn);
	        		  
	        	  }

        	}

            return false;
        }
        
        /*
         * Gets the current game state, one of the STATE_* constants.
         */
        public int getGameState() {
            synchronized (mSurfaceHolder) {
                return mState;
            }
        }
       
        /**
         * Delegates with a null message under the same lock.
         */
        public void setGameState(int mode) {
            synchronized (mSurfaceHolder) {
            	setGameState(mode, null);
            }
        }
        /**
         * Sets the game mode. That is, whether we are running, paused, in the
         * failure state, in the victory state, etc.
         * 
         * @param mode one of the STATE_* constants
         * @param message unused
         */
        public void setGameState(int mode, CharSequence message) {
            // A switch to PAUSE stops the title song, and any call with PLAY clears the queued
            // events and the key context, even when the state was already PLAY.
            synchronized (mSurfaceHolder) {
                if(mState != mode){
                	mState = mode;
                	if(mode ==  STATE_PAUSE && sound != null){
                		sound.stopTitelSong();
                		
                	}
                }
                
                if (mode == STATE_PAUSE && sound != null) {
                	sound.stopTitelSong();
                }

                
                if (mode == STATE_PLAY) {
                    mEventQueue.clear();
                    mKeyContext = null;
                }
            }
        }
       
        /* Callback invoked when the surface dimensions change. */
        public void setSurfaceSize(int width, int height) {
            // synchronized to make sure these all change atomically
            synchronized (mSurfaceHolder) {
                // Both values are written under the holder lock, so a reader holding it sees a
                // width and height from the same call.
                mCanvasWidth = width;
                mCanvasHeight = height;
            }
        }

    }
}
