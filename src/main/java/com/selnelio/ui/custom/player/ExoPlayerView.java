/*
 * Embeds a video player view that drives an ExoPlayerWrapper, sizes the video surface according to
 * a ScaleMode, and manages an optional controller overlay plus a fullscreen mode that moves the
 * player container into a shared container on the activity's content view. Player callbacks go
 * through PlayerEventForwarder to PlaybackController, which updates playState, its own flags and
 * the UI, then passes each event on to an optional MediaMonitor. ViewEventHandler turns surface,
 * click, key, seek-bar and touch events into calls such as start, pause, seekToProgress and
 * setFullscreen. Preparing and starting wait in postAction until a surface exists, or in
 * pendingAction until preparation finishes. bindActivity must run before fullscreen can work, and
 * it ties pause and release to the host's lifecycle.
 */
package com.selnelio.ui.custom.player;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelio.tools.NetworkState;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.motion.Size2D;
import com.selnelio.ui.R;
import com.selnelio.ui.custom.RotateImageView;
import com.selnelio.ui.custom.container.AspectRatio;
import com.selnelio.ui.custom.container.SuperFrameLayout;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.google.android.exoplayer2x.Format;

import unnamed.AnimEndListener;
import unnamed.BaseDialog;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import unnamed.FileUtils;
import unnamed.FullscreenExitListener;
import unnamed.GestureCallback;
import unnamed.GestureDetector2;
import com.selnelio.ui.util.layout.SuperLayoutInflater;
import unnamed.Logger2;
import unnamed.NodeVisitor;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.player.exo.ExoListener;
import unnamed.RetryCounter;
import unnamed.SceneTransform;
import unnamed.SceneTransition;
import unnamed.TimeFormat;
import unnamed.ViewUtils;

public class ExoPlayerView extends SuperFrameLayout {
    /**
     * Also serves as a stopwatch: onPreparing starts it and onPrepared stops it to log how long
     * preparation took.
     */
    public final Logger2 logger = Logger2.forObject(this);
    /**
     * While true (the default) the constructor leaves the controller stub uninflated, so every
     * runIfControllerReady action is skipped until something inflates it.
     */
    public boolean pureMode = true;
    /**
     * Read by onSeek: a reported position above 20 ms starts playback when the player is not
     * already playing.
     */
    public boolean seekPlay = true;
    /**
     * One of the conditions onLoadingChanged checks before it shows the loading spinner.
     */
    public boolean loadAble = true;
    public ScaleMode scaleMode = ScaleMode.adjustSize;
    public ViewEventHandler viewListener;
    /**
     * Entering fullscreen animates this drawable's alpha and copies its color and alpha into the
     * fullscreen container's background.
     */
    public ColorDrawable backDrawable;
    /**
     * Set in onAttachedToWindow only when fullscreenEnabled is true; isFullscreen returns false
     * while this is null.
     */
    public ViewGroup fullscreenContainer;
    public PlayerEventForwarder playerEvents = new PlayerEventForwarder();
    public ExoPlayerWrapper player;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public Animation.AnimationListener fadeInListener;
    public Animation.AnimationListener fadeOutListener;
    public ViewGroup container;
    public boolean smartFullscreen;
    public ControllerViews controller;
    public boolean cacheEnabled;
    public String cacheDir;
    /**
     * A size of 0 x 0 means the size is unknown; updateVideoLayout then makes the player container
     * match its parent, and reset restores this value.
     */
    public Size2D videoSize = new Size2D(0, 0);
    /**
     * initPlayer, release and PlayerEventForwarder.onReset compare ordinals, so these checks
     * depend on the declaration order of the PlayState constants.
     */
    public PlayState playState = PlayState.PLAY_IDLE;
    public BufferState bufferState = BufferState.BUFFER_IDLE;
    public int actionIconRes = R.mipmap.ui_player_play;
    /**
     * recover consults this before it retries; onPrepared and PlaybackController.onError reset it.
     */
    public RetryCounter retryCounter = new RetryCounter();
    public PlaybackController playbackController;
    public boolean loop;
    public boolean autoPlay;
    public boolean controllerEnabled;
    public boolean fullscreenEnabled;
    public ViewComponent activityBinder;
    public SurfaceContainer surfaceContainer;
    /**
     * An empty string means no source: isAvailable is then false, reset restores it, and
     * setDataSource refuses both an empty value and the current value.
     */
    public String sourceUri = "";
    public ImageView thumbView;
    public View outsideHolder;
    /**
     * Receives every PlaybackController event after the view has handled it, whenever it is
     * non-null.
     */
    public MediaMonitor monitor;
    public View playerContainer;
    /**
     * Chooses the progress refresh delay in postProgressUpdate: 16 ms when true, 300 ms when
     * false.
     */
    public boolean progressUiInterval;
    /**
     * Static, so one network-cost dialog is shared by every player instance; onNetworkAlert does
     * not open a second dialog while this is set.
     */
    public static boolean networkAlertShowing;
    /**
     * Set once the user chooses to continue in the network-cost dialog, after which onNetworkAlert
     * runs its action at once; no code in this class clears it.
     */
    public static boolean networkCostAccepted;
    public static boolean alertEnabled = true;

    /**
     * The order of steps matters: styled attributes are read first, the layout is inflated into
     * this view before any findViewById, and playbackController must exist before initPlayer,
     * because initPlayer calls onInit on it. In edit mode the method returns before any player is
     * created, so layout previews still render.
     */
    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backDrawable = (ColorDrawable) context.getResources().getDrawable(R.color.black);
        viewListener = new ViewEventHandler();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExoPlayerView);

        // Maps the XML integer to a ScaleMode, falling back to the current mode's value; an
        // unrecognised value keeps adjustSize.
        switch (array.getInteger(R.styleable.ExoPlayerView_scaleMode, scaleMode.getValue())) {
            case 0:
                scaleMode = ScaleMode.adjustSize;
                break;
            case 1:
                scaleMode = ScaleMode.fitXY;
                break;
            case 2:
                scaleMode = ScaleMode.adjustVideo;
                break;
            case 3:
                scaleMode = ScaleMode.fitCenter;
                break;
            case 4:
                scaleMode = ScaleMode.centerCrop;
                break;
            default:
                break;
        }

        autoPlay = array.getBoolean(R.styleable.ExoPlayerView_autoPlay, autoPlay);
        loop = array.getBoolean(R.styleable.ExoPlayerView_loop, loop);
        array.getBoolean(R.styleable.ExoPlayerView_loading, true);
        controllerEnabled = array.getBoolean(R.styleable.ExoPlayerView_controller, controllerEnabled);
        fullscreenEnabled = array.getBoolean(R.styleable.ExoPlayerView_fullscreen, fullscreenEnabled);
        pureMode = array.getBoolean(R.styleable.ExoPlayerView_pureMode, pureMode);
        final int backColor = array.getColor(R.styleable.ExoPlayerView_backDrawable, 0xFF000000);
        if (backColor != 0) backDrawable = new ColorDrawable(backColor);

        array.recycle();

        // Inflates getLayoutId() with attach set to true, so a subclass layout must still provide
        // every id that the lines below look up.
        SuperLayoutInflater.blockInflate(getClass().getSimpleName(), getContext(), getLayoutId(), this, true);

        // 内容控制扩展布局
        container = this;
        // playerContainer is the node that setFullscreen moves between this view and
        // fullscreenContainer; surfaceContainer sits inside it and is the node updateVideoLayout
        // resizes.
        playerContainer = findViewById(R.id.ui_player_rl_container);
        surfaceContainer = findViewById(R.id.ui_player_texture);
        surfaceContainer.setListener(viewListener);
        thumbView = findViewById(R.id.iv_thumb);
        outsideHolder = findViewById(R.id.holder_outside);
        setBackground(backDrawable);

        // 初始化控制器界面
        controller = new ControllerViews(findViewById(R.id.ui_player_stub_controller));

        if (isInEditMode()) return;
        if (!pureMode) controller.inflateControllerViews();
        playbackController = new PlaybackController();
        initListeners();
        initPlayer();
    }

    public static void setAlertEnable(boolean alertEnable) {
        ExoPlayerView.alertEnabled = alertEnable;
    }

    public void setSmartFullscreen(boolean smartFullscreen) {
        this.smartFullscreen = smartFullscreen;
    }

    /**
     * Returns true only when smartFullscreen is on, the player is prepared and width divided by
     * height exceeds 1. For example, 1920 x 1080 gives 1.78 and counts as wide, while 720 x 1280
     * gives 0.56 and does not.
     */
    public final boolean isWideVideo() {
        if (!smartFullscreen) return false;
        boolean isWideVideo = false;
        if (isPrepared()) {
            final Format format = player.getVideoFormat();
            final float videoRatio = format.width * 1.0f / format.height;
            isWideVideo = videoRatio > 1.0f;
        }
        return isWideVideo;
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.ui_view_media_player;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewGroup decorView = ((ViewGroup) getRootView().findViewById(android.R.id.content));
        if (null != decorView && fullscreenEnabled) {
            fullscreenContainer = decorView.findViewById(R.id.player_fullscreen_container);
            if (null == fullscreenContainer) {
                fullscreenContainer = new FrameLayout(getContext());
                fullscreenContainer.setId(R.id.player_fullscreen_container);
                decorView.addView(fullscreenContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                updateVideoLayout();
            }
        }
    }

    /**
     * Takes the first branch when playState comes before PLAY_RESET in enum order: onInit moves
     * the state to PLAY_INIT, and the wrapper is created (with logging closed) or reset.
     * Otherwise, if the player is not released and playState comes before PLAY_INIT, it rebinds
     * the listener and the current surface, redoes the layout and shows the thumbnail.
     * setDataSource and prepare call this before loading or preparing.
     */
    public final void initPlayer() {
        if (PlayState.PLAY_RESET.ordinal() > playState.ordinal()) {
            playbackController.onInit();
            if (null == player) {
                player = new ExoPlayerWrapper(getContext());
                player.closeLog();
            } else {
                player.reset();
            }
            player.setFitMode(false);
            player.setListener(playerEvents);
        } else if (!isReleased() && PlayState.PLAY_INIT.ordinal() > playState.ordinal()) {
            player.setListener(playerEvents);
            player.setSurface(viewListener.surface);
            updateVideoLayout();
            thumbView.setVisibility(VISIBLE);
        }
    }

    public final void initListeners() {
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ui_fade_in_from_bottom);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ui_fade_out_from_bottom);
        AnimationUtils.loadAnimation(getContext(), R.anim.ui_fade_out_from_bottom);
        AnimationUtils.loadAnimation(getContext(), R.anim.ui_fade_out_from_bottom);
        // setFillAfter keeps the controller at the last frame of each fade, so a faded-out
        // controller stays hidden until the next fade-in.
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);
        // The end listeners switch the controller buttons' clickability, so hidden buttons do not
        // react to taps after the fade-out finishes.
        fadeInListener = new AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setControllerClickable(ExoPlayerView.this, true);
            }
        };
        fadeOutListener = new AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setControllerClickable(ExoPlayerView.this, false);
            }
        };
        fadeInAnimation.setAnimationListener(fadeInListener);
        fadeOutAnimation.setAnimationListener(fadeOutListener);
        outsideHolder.setOnClickListener(viewListener);
        outsideHolder.setOnTouchListener(viewListener);

        // Listeners are attached only if the controller is already inflated; the fullscreen button
        // and seek bar are wired only while controllerEnabled is true, which is why
        // setEnableController calls this again.
        controller.runIfControllerReady(() -> {
            controller.centerPlayButton.setOnClickListener(viewListener);
            controller.closeButton.setOnClickListener(viewListener);
            controller.actionButton.setOnClickListener(viewListener);
            if (controllerEnabled) {
                controller.fullscreenButton.setOnClickListener(viewListener);
                controller.progressBar.setOnSeekBarChangeListener(viewListener);
            }
        });
    }

    /**
     * Sets two sizes: pParams for playerContainer and lp for the surface container, both computed
     * from the video's aspect ratio and the measured sizes of this view or the fullscreen
     * container. Because it reads measured sizes, it is run again after attachment, when the video
     * size changes and when the fullscreen animator is created.
     */
    public void updateVideoLayout() {
        controller.runIfControllerReady(() -> {
            if (!controllerEnabled || !isPrepared()) {
                controller.controllerLayout.setVisibility(GONE);
            } else if (fullscreenEnabled) {
                controller.fullscreenButton.setVisibility(VISIBLE);
                controller.fullscreenButton.setActivated(isFullscreen());
            } else {
                controller.fullscreenButton.setVisibility(GONE);
            }
        });

        ViewGroup.LayoutParams pParams = playerContainer.getLayoutParams();
        ViewGroup.LayoutParams lp = surfaceContainer.getLayoutParams();
        // A ratio of 1 stands in when the video size is unknown, so no division by a zero height
        // happens.
        final float videoRatio = videoSize.getWidth() * videoSize.getHeight() != 0
                ? (videoSize.getWidth() * 1.0f / videoSize.getHeight()) : 1.0f;
        final float viewRatio = getMeasuredWidth() * 1.0f / getMeasuredHeight();
        final float fullRatio = null != fullscreenContainer
                ? (fullscreenContainer.getMeasuredWidth() * 1.0f / fullscreenContainer.getMeasuredHeight()) : 1.0f;
        float dx = videoSize.getWidth();
        // A value of -1 cast to int equals ViewGroup.LayoutParams.MATCH_PARENT, so an unknown size
        // or an unrecognised mode makes the surface fill its parent.
        float dy = -1.0f;
        if (videoSize.getWidth() * videoSize.getHeight() != 0) {
            // adjustSize fits the video inside the view with letterboxing. In a 1080 x 600 view
            // (ratio 1.8), a 1280 x 720 video (ratio 1.78) takes the height branch: dy is 600 and
            // dx is about 1066. A 2.4 video takes the width branch: dx is 1080 and dy is 450.
            if (ScaleMode.adjustSize == scaleMode) {
                if (videoRatio > viewRatio) {
                    dx = getMeasuredWidth();
                    dy = dx / videoRatio;
                } else {
                    dy = getMeasuredHeight();
                    dx = dy * videoRatio;
                }
                if (!isFullscreen()) {
                    pParams.width = container.getMeasuredWidth();
                    pParams.height = container.getMeasuredHeight();
                } else {
                    pParams.width = fullscreenContainer.getMeasuredWidth();
                    pParams.height = fullscreenContainer.getMeasuredHeight();
                    if (videoRatio > fullRatio) {
                        dx = fullscreenContainer.getMeasuredWidth();
                        dy = fullscreenContainer.getMeasuredWidth() / videoRatio;
                    } else {
                        dy = fullscreenContainer.getMeasuredHeight();
                        dx = fullscreenContainer.getMeasuredHeight() * videoRatio;
                    }
                }
            } else if (ScaleMode.fitXY == scaleMode) {
                // 铺满全屏
                if (isFullscreen()) {
                    // fitXY gives the surface exactly the container's size, so the video stretches
                    // and its aspect ratio is ignored.
                    pParams.width = fullscreenContainer.getMeasuredWidth();
                    pParams.height = fullscreenContainer.getMeasuredHeight();
                } else {
                    pParams.width = container.getMeasuredWidth();
                    pParams.height = container.getMeasuredHeight();
                }
                dx = pParams.width;
                dy = pParams.height;
            } else if (ScaleMode.adjustVideo == scaleMode) {
                // 按视频的显示比例全屏
                dx = getMeasuredWidth();
                // adjustVideo keeps the full width and derives the height from the ratio. For
                // example, 1080 wide at 16:9 gives 607.5, truncated to 607, and the non-fullscreen
                // container shrinks to that same size.
                dy = getMeasuredWidth() / videoRatio;

                if (isFullscreen()) {
                    pParams.width = fullscreenContainer.getMeasuredWidth();
                    pParams.height = fullscreenContainer.getMeasuredHeight();
                } else {
                    pParams.width = (int) dx;
                    pParams.height = (int) dy;
                }
            } else if (ScaleMode.fitCenter == scaleMode) {
                // 按最小的边居中显示
                float height = videoSize.getHeight();

                // fitCenter only scales down. A 640 x 360 video in a 1080 x 600 view takes the
                // height branch, and because 600 is not below 360 it keeps 640 x 360 native
                // pixels; the container also takes that size when not fullscreen.
                if (videoRatio > viewRatio) {
                    if (getMeasuredWidth() < dx) {
                        dx = getMeasuredWidth();
                        height = dx / videoRatio;
                    }
                } else if (getMeasuredHeight() < height) {
                    height = getMeasuredHeight();
                    dx = height * videoRatio;
                }
                if (isFullscreen()) {
                    pParams.width = fullscreenContainer.getMeasuredWidth();
                    pParams.height = fullscreenContainer.getMeasuredHeight();
                } else {
                    pParams.width = (int) dx;
                    pParams.height = (int) height;
                }
                dy = height;
            } else if (ScaleMode.centerCrop == scaleMode) {
                // 按最大的边，居中显示
                if (videoRatio > viewRatio) {
                    // centerCrop first fits the video as adjustSize does, then scales the surface
                    // up until it fills the view.
                    dx = getMeasuredWidth();
                    dy = dx / videoRatio;
                } else {
                    dy = getMeasuredHeight();
                    dx = dy * videoRatio;
                }

                if (isFullscreen()) {
                    pParams.width = fullscreenContainer.getMeasuredWidth();
                    pParams.height = fullscreenContainer.getMeasuredHeight();

                    if (videoRatio > fullRatio) {
                        dx = fullscreenContainer.getMeasuredWidth();
                        dy = fullscreenContainer.getMeasuredWidth() / videoRatio;
                    } else {
                        dy = fullscreenContainer.getMeasuredHeight();
                        dx = fullscreenContainer.getMeasuredHeight() * videoRatio;
                    }
                } else {
                    pParams.width = container.getMeasuredWidth();
                    pParams.height = container.getMeasuredHeight();
                }

                // The scale fills the height first, and falls back to the width when the height
                // already matches. For example, a 2.4 video in a 1080 x 600 view fits as 1080 x
                // 450, so the scale is 600 / 450 = 1.33, giving about 1440 x 600 with the sides
                // cropped.
                float scale = getMeasuredHeight() / dy;
                if (scale == 1.0f) {
                    scale = getMeasuredWidth() / dx;
                }
                surfaceContainer.setScaleX(scale);
                surfaceContainer.setScaleY(scale);
            } else {
                dx = -1.0f;
            }
        } else {
            // With no known video size, the player container fills its parent and the surface gets
            // MATCH_PARENT in both dimensions.
            pParams.height = pParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dx = -1.0f;
        }

        lp.height = (int) dy;
        lp.width = (int) dx;

        // In fullscreen, Back keys are handled by fullscreenContainer through onKey; blocking
        // focus for descendants lets the container itself keep focus so it receives those keys.
        if (isFullscreen()) {
            container.setOnKeyListener(null);
            fullscreenContainer.setOnKeyListener(viewListener);
            fullscreenContainer.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }

        playerContainer.requestLayout();
    }

    /*
     * 关联Activity的生命周期
     * */
    public void bindActivity(ViewComponent activityBinder) {
        if (this.activityBinder != activityBinder) {
            this.activityBinder = activityBinder;
            // Binding is done once per host. Stopping the page pauses, destroying it releases, and
            // resuming clears the paused flag so a later error is not ignored.
            player.setEventHandler(activityBinder.getHandler());

            this.activityBinder.addCallback(new ComponentCallback() {
                @Override
                public void onStop() {
                    pause();
                }

                @Override
                public void onDestroy() {
                    release();
                }

                @Override
                public void onResume() {
                    playbackController.paused = false;
                }
            });
        }
    }

    /**
     * Returns false, after logging, for an empty URI or one equal to the current source. Otherwise
     * it initialises the player, loads the source, and returns true as soon as the source is
     * accepted, whatever startPlayback returns. Any exception along the way goes to onError, which
     * sets PLAY_ERROR.
     */
    public boolean setDataSource(@NonNull String sourceUri) {
        if (TextUtils.isEmpty(sourceUri) || sourceUri.equals(this.sourceUri)) {
            logger.warn("This data source equals to current path");
            return false;
        }

        logger.error("setDataSource");
        this.sourceUri = sourceUri;
        try {
            initPlayer();
            if (!loadSource(this.sourceUri)) {
                return false;
            }

            startPlayback();
            return true;
        } catch (Exception e) {
            playbackController.onError(new MediaException(e.getLocalizedMessage()));
        }
        return false;
    }

    /**
     * 控制器显示/隐藏逻辑
     */
    public class ViewEventHandler extends SurfaceContainer.SurfaceListener implements
            View.OnTouchListener, GestureCallback, View.OnClickListener,
            SeekBar.OnSeekBarChangeListener, View.OnKeyListener
    {
        /**
         * surface comes from the surface container's callbacks; pendingSurface is set through
         * setSurface and takes precedence while it is still valid.
         */
        public Surface surface;
        public Surface pendingSurface;
        /**
         * Fed by onTouch; showController skips its delayed work while this detector reports an
         * active gesture.
         */
        public GestureDetector2 gestureDetector = new GestureDetector2(getContext(), this);
        /**
         * Posted 2000 ms after showController(true); showController removes it before posting it
         * again, so only one hide is pending at a time.
         */
        public final Runnable hideControllerTask = () -> {
            controller.controllerLayout.clearAnimation();
            controller.controllerLayout.startAnimation(fadeOutAnimation);
            playbackController.controllerVisible = false;
            playbackController.onControllerVisibilityChanged(playbackController.controllerVisible);
        };

        public ViewEventHandler() {
        }

        /**
         * Every touch dispatched by the surface container is reported to the monitor through
         * onGesture; returning false leaves the event unconsumed.
         */
        @Override
        public boolean onDispatch(MotionEvent ev, boolean isOutsideGesture, boolean isInsideGesture) {
            playbackController.onGesture(ev, isOutsideGesture, isInsideGesture);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onClick(View v) {
            // A tap outside the controls shows the controller with auto-hide if it is already
            // visible or the player is prepared; before preparation, a tap on a hidden controller
            // does nothing.
            if (R.id.holder_outside == v.getId()) {
                if (playbackController.controllerVisible)
                    showController(true);
                else if (isPrepared()) showController(true);
            } else if (R.id.ui_player_iv_fullscreen == v.getId()) {
                if (isFullscreen()) {
                    setFullscreen(false);
                    playbackController.onFullscreenClosed();
                } else {
                    setFullscreen(true);
                }
            } else if (R.id.ui_player_iv_action == v.getId() || R.id.iv_player == v.getId()) {
                // When the player is not yet prepared, the play buttons do not start playback
                // here. Instead an ACTION_UP at the button's screen centre is built and handed to
                // onGesture, so the monitor decides what happens.
                if (isPrepared()) {
                    togglePlay();
                } else if (null != playbackController) {
                    Rect rect = ViewUtils.getScreenBounds(v);
                    MotionEvent event = MotionEvent.obtain(
                            System.currentTimeMillis(), System.currentTimeMillis(),
                            MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0);
                    playbackController.onGesture(event, false, false);
                }
            } else if (R.id.ui_iv_close == v.getId()) {
                // Both the close button and the fullscreen toggle report onFullscreenClosed after
                // leaving fullscreen; onClick then refreshes the controller UI for every click.
                setFullscreen(false);
                playbackController.onFullscreenClosed();
            }
            playbackController.updateControllerUi();
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up of Back while fullscreen is consumed; the key-down, and any key
            // while not fullscreen, pass through.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && KeyEvent.ACTION_UP == event.getAction() && isFullscreen()) {
                setFullscreen(false);
                return true;
            }

            return false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            controller.runIfControllerReady(() -> {
                if (playbackController.controllerVisible) {
                    // Seek bar progress is a percentage from 0 to 100, matching updateProgressUi.
                    // For example, 25 of a 200000 ms duration shows 50000 ms.
                    long time = (long) (progress / 100.0F * getDuration());
                    controller.currentTimeView.setText(formatTime(time));
                }
            });

            // Dragging shows the controller without auto-hide, so it does not disappear in the
            // middle of a drag.
            if (fromUser) {
                showController(false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While seeking is true, onProgress skips updateProgressUi, so the player's own
            // position does not pull the thumb away from the user's finger.
            playbackController.seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (playbackController.controllerVisible) {
                // Converts the thumb position to a fraction. For example, 40 of max 100 gives 0.4,
                // and seekToProgress then seeks to 0.4 times the duration. The seek is dropped if
                // the controller is hidden.
                float seek = (1.0F * seekBar.getProgress() / seekBar.getMax());
                seekToProgress(seek);
            }
            playbackController.seeking = false;
            showController(true);
        }

        @Deprecated
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the outside holder still receive its click through onClick.
            gestureDetector.handleTouch(event, true, false, true, false);
            return false;
        }

        @Override
        public boolean onSurfaceDestroyed(@NonNull View view, @NonNull Surface surface) {
            // Detaches the player from the dying surface and clears the stored one. The monitor is
            // called directly here rather than through playbackController.
            if (!isReleased()) {
                player.setSurface((Surface) null);
                this.surface = null;
                if (null != monitor) monitor.onSurfaceChanged((Surface) null);
            }
            return false;
        }

        @Override
        public void onSurfaceAvailable(@NonNull View view, @NonNull Surface surface, int width, int height) {
            if (!isReleased()) {
                // Stores the new surface, gives the player whichever surface getActiveSurface
                // picks, and then runs postAction once. This is where a prepare or start deferred
                // for lack of a surface finally happens.
                this.surface = surface;
                player.setSurface(getActiveSurface());
                playbackController.onSurfaceChanged(this.surface);
                if (null != playbackController.postAction) {
                    playbackController.postAction.run();
                    playbackController.postAction = null;
                }
            }
        }

        public Surface getActiveSurface() {
            // For example, an external surface passed to setSurface stays in use until it becomes
            // invalid; after that the container's own surface is used again.
            return null != pendingSurface && pendingSurface.isValid() ? pendingSurface : surface;
        }

        @Override
        public void onSurfaceChanged(@NonNull View view, @NonNull Surface surface, int width, int height) {
            if (!isReleased()) {
                this.surface = surface;
                player.setSurface(getActiveSurface());
            }
        }
    }

    /**
     * Adapts the wrapper's ExoListener callbacks into PlaybackController calls; onReset and
     * onError add their own filtering.
     */
    public class PlayerEventForwarder extends ExoListener {

        @Override
        public void onPrepared() {
            playbackController.onPrepared();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            playbackController.onVideoSizeChanged(width, height);
        }

        @Override
        public void onRendFirstFrame() {
            playbackController.onFirstFrame();
        }

        @Override
        public void onReset() {
            // Reset callbacks are forwarded only while playState comes before PLAY_RESET in enum
            // order, so once the state is at or past PLAY_RESET, further reset notifications are
            // dropped.
            if (PlayState.PLAY_RESET.ordinal() > playState.ordinal()) {
                playbackController.onReset();
            }
        }

        @Override
        public void onStart() {
            playbackController.onStarted();
        }

        @Override
        public void onCompletion() {
            playbackController.onComplete();
        }

        @Override
        public void onLoadData(BufferState state, float percent) {
            playbackController.onBuffering(state, percent);
        }

        @Override
        public void onTimelineChanged() {
        }

        /**
         * Builds a MediaException whose message is the timeout string for code -1 and the generic
         * prompt for any other code, suffixed with the code. For example, code 2 gives the
         * prompt_normal text followed by "(C-2)". While paused, the error is dropped completely.
         */
        @Override
        public void onError(int what, Exception e) {
            final String promptStr = getContext().getString(R.string.erro_timeout);
            final String defaulStr = getContext().getString(R.string.prompt_normal);

            MediaException exoException;
            if (what == -1) {
                exoException = new MediaException(what, promptStr + "(C-" + what + ")", e);
            } else if (what == 0) {
                exoException = new MediaException(what, defaulStr + "(C-" + what + ")", e);
            } else if (what == 1) {
                exoException = new MediaException(what, defaulStr + "(C-" + what + ")", e);
            } else if (what == 2) {
                exoException = new MediaException(what, defaulStr + "(C-" + what + ")", e);
            } else
                exoException = new MediaException(what, defaulStr + "(C-" + what + ")", e);

            // 需要判断暂停-断网-切后台时，忽略异常事件
            if (!playbackController.paused) {
                // An error is reported only when reload cannot recover the player, so a retry that
                // succeeds never reaches the monitor.
                if (!reload()) {
                    // 既不在暂停中，也不在能恢复的情况下
                    playbackController.onError(exoException);
                }
            }
        }

        @Override
        public void onBuffering(boolean loading) {
            playbackController.onLoadingChanged(loading);
        }
    }

    /**
     * 开始播放逻辑
     */
    public final boolean startPlayback() {
        // 如果未开始加载数据，则先加载
        if (!isPrepared() && PlayState.PLAY_PREPARING != playState) {
            // Local files and cached sources are prepared without a network check. On any network
            // other than ISP the source is prepared at once; on ISP the prepare is handed to
            // onNetworkAlert, which may run it only after the user accepts.
            if (isSourcePrepared()) {
                return prepare();
            }

            // 当前不是运营商网络则直接播放
            if (NetworkState.ISP != SystemKits.getNetworkState(getContext())) {
                return prepare();
            }

            // 运营商网络弹出提示
            playbackController.onNetworkAlert(NetworkState.ISP, this::prepare);
        }

        // Returns isAvailable, not whether preparation started, so this is also true while the
        // network dialog is still waiting for an answer.
        return isAvailable();
    }

	/*
     * ****** 视频控制逻辑 *******
	 */

    public ObjectAnimator createFullscreenAnimator() {
        // Returning null makes setFullscreen run its transition action directly; when an override
        // returns an animator, setFullscreen starts that animator and does not run the action.
        return null;
    }

    /**
     * Does nothing and logs an error until bindActivity has run. It also does nothing when
     * fullscreen is disabled or the requested state equals playbackController.fullscreen.
     */
    public void setFullscreen(boolean fullscreen) {
        if (null == activityBinder) {
            logger.error("please invoke bindActivity() first.");
            return;
        }
        if (fullscreenEnabled && playbackController.fullscreen ^ fullscreen) {
            if (isWideVideo()) {
                // Only wide videos rotate the activity: 0 and 1 are the platform's landscape and
                // portrait orientation constants. The same value is kept in orientation, and
                // isFullscreen treats 0 as fullscreen.
                if (fullscreen) {
                    activityBinder.getTheActivity().setRequestedOrientation(0);
                    playbackController.orientation = 0;
                } else {
                    activityBinder.getTheActivity().setRequestedOrientation(1);
                    playbackController.orientation = 1;
                }
            }
            playbackController.fullscreen = fullscreen;
            // 全屏或全屏推出时，更新状态
            if (isPaused()) {
                // A paused player shows the thumbnail while its container is moved.
                thumbView.setVisibility(VISIBLE);
            }

            final Runnable action;
            final ObjectAnimator animator;
            if (fullscreen) {
                // Reparents playerContainer into fullscreenContainer. A SceneTransform of the
                // container is taken before the move and another after it, and SceneTransition
                // animates between the two.
                action = () -> {
                    // 保存窗口
                    playerContainer.setAlpha(0);
                    // The container is made transparent before the first snapshot and opaque again
                    // after being detached, so the move itself is not visible.
                    final SceneTransform transform = new SceneTransform(playerContainer);
                    ViewUtils.setFullScreen(activityBinder.getTheActivity(), true, isWideVideo());

                    // 移除窗口
                    container.removeAllViews();
                    // Removing all views from this view takes playerContainer out of the inline
                    // layout; this view stays empty until fullscreen is exited.
                    fullscreenContainer.removeAllViews();
                    playerContainer.setAlpha(1.0f);

                    backDrawable.setAlpha(0);
                    fullscreenContainer.setBackgroundColor(
                            ColorUtils.setAlphaComponent(backDrawable.getColor(), backDrawable.getAlpha())
                    );

                    // 添加窗口
                    fullscreenContainer.addView(playerContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                    // 播放过渡动画
                    final SceneTransform transformEd = new SceneTransform(playerContainer);
                    // Keeps the animator in playbackController.animator, because exiting
                    // fullscreen restarts that same animator; it also re-runs updateVideoLayout
                    // for the new container.
                    final ValueCallback<ObjectAnimator> animCallback = anim -> {
                        playbackController.animator = anim;
                        updateVideoLayout();
                    };
                    // Fades in the black backdrop from the animator's "progress" value, taken to
                    // run from 0 to 1. For example, 0.5 gives Math.round(127.5) = 128 as the
                    // alpha.
                    final ValueCallback<ObjectAnimator> valueCallback = anim -> {
                        final float progress = (float) anim.getAnimatedValue("progress");
                        backDrawable.setAlpha(Math.round(progress * 255));
                        fullscreenContainer.setBackgroundColor(
                                ColorUtils.setAlphaComponent(backDrawable.getColor(), backDrawable.getAlpha())
                        );
                    };
                    // When the transition ends, the close button appears and the fullscreen
                    // container takes focus, so onKey receives the Back key.
                    final ValueCallback<ObjectAnimator> finCallback = anim -> {
                        controller.runIfControllerReady(() -> controller.closeButton.setVisibility(VISIBLE));
                        fullscreenContainer.setFocusable(true);
                        fullscreenContainer.setFocusableInTouchMode(true);
                        fullscreenContainer.requestFocus();
                    };
                    transform.cancelAnimator();
                    transformEd.cancelAnimator();
                    // The moved container stays invisible until the posted animation starts, which
                    // runs after the view has been laid out in its new parent.
                    transformEd.view.setVisibility(INVISIBLE);
                    transformEd.view.post(() -> SceneTransition.animate(transformEd, transform, valueCallback, finCallback, animCallback));
                };

                int rotate = playbackController.orientation;
                animator = createFullscreenAnimator();
                playbackController.onRotateAndFullscreen(playbackController.orientation, true);
            } else {
                // Exiting depends on the animator stored by an earlier enter transition: its
                // listeners are replaced with a FullscreenExitListener and it is started again.
                action = () -> {
                    // 移除窗口
                    if (fullscreenEnabled) {
                        controller.runIfControllerReady(() -> controller.fullscreenButton.setVisibility(VISIBLE));
                    }
                    controller.runIfControllerReady(() -> controller.closeButton.setVisibility(GONE));
                    playbackController.animator.removeAllListeners();
                    playbackController.animator.addListener(new FullscreenExitListener(this));
                    playbackController.animator.start();
                };

                int rotate = playbackController.orientation;
                animator = createFullscreenAnimator();
                playbackController.onRotateAndFullscreen(playbackController.orientation, false);
            }

            // If the controller is already visible, it is shown again so that its auto-hide timer
            // restarts after the mode change.
            if (playbackController.controllerVisible) showController(true);

            if (null != animator) {
                animator.start();
            } else {
                action.run();
            }
        }
    }

    public void pause() {
        // onPause runs only once per pause: it sets paused, moves playState to PLAY_PAUSE and
        // clears pendingAction, even when the player is not prepared.
        if (!playbackController.paused) playbackController.onPause();

        // The wrapper is paused only if it is playing; the controller then stays visible without
        // auto-hide.
        if (isPrepared()) {
            if (isPlaying()) player.pause();
            showController(false);
        } else {
            logger.warn("player is not prepared.");
        }
    }

    public void start() {
        // Does nothing unless a source, a surface (own or pending) and a non-error, non-released
        // state exist.
        if (!isAvailable())
            return;

        // If the player is not yet playable, or is already playing, this starts or continues
        // preparation and queues the real start in pendingAction, which onPrepared runs.
        if (!isPlayable() || isPlaying()) {
            if (startPlayback()) {
                playbackController.pendingAction = () -> {
                    player.start();
                    playbackController.onStart();
                };
            }
            return;
        }

        // This case is reached when only an external pending surface exists; the start waits in
        // postAction until the container's own surface arrives.
        if (viewListener.surface == null) {
            playbackController.postAction = () -> {
                player.start();
                playbackController.onStart();
            };
            return;
        }

        // onStart is reported only when the wrapper accepts the start.
        if (player.start()) playbackController.onStart();
    }

    public void stop() {
        if (isPlayable()) {
            player.stop();
            playbackController.onStop();
        } else {
            logger.warn("player has not prepared.");
        }
    }

    public final boolean loadSource(String sourceUri) throws Exception {
        // The "http" prefix also covers "https". A cache directory is applied only to network
        // sources, and only when caching is enabled.
        if (sourceUri.startsWith("http") || sourceUri.startsWith("https")) {
            if (cacheEnabled) {
                player.setCacheDir(cacheDir);
            }
            player.setDataSource(sourceUri);
            return true;
        } else if (FileUtils.areValidPaths(sourceUri)) {
            player.setDataSource(sourceUri);
            return true;
        } else if (sourceUri.startsWith("asset://")) {
            player.setAssetsSource(sourceUri.substring(8));
            return true;
        } else if (sourceUri.startsWith("rtsp")
                || sourceUri.startsWith("rtmp")
                || sourceUri.startsWith("hls")) {
            player.setDataSource(sourceUri);
            return true;
        }

        // Any other URI is rejected: stop runs, but it only acts when the player is playable, and
        // false is returned.
        stop();
        return false;
    }

    public boolean isSourceReady(String sourceUri) {
        // True for a valid local path, or when an existing player reports its content as cached;
        // startPlayback and the loading spinner skip network handling in that case.
        return FileUtils.areValidPaths(sourceUri) || null != player && player.isCached();
    }

    /**
     * 数据源为本地文件或播放器已启用缓存时返回true
     */
    public boolean isSourcePrepared() {
        return isSourceReady(sourceUri);
    }

    public boolean isError() {
        return PlayState.PLAY_ERROR == playState;
    }

    public boolean reload() {
        logger.error("reload");
        // Returns true only when recover restarted loading and the view is not paused, in which
        // case start is also requested.
        if (recover() && !playbackController.paused) {
            start();
            return true;
        }

        return false;
    }

    public boolean recover() {
        // Refuses to act once playState is PLAY_ERROR, because isAvailable is false then; the
        // wrapper's onError calls this before any error has been recorded.
        if (isAvailable()) {
            logger.error("Player error occured, auto recovering");
            // 未处于释放状态，可以重新加载播放
            final String uri = sourceUri;
            // The URI is copied before reset, because reset clears sourceUri; setDataSource then
            // sees a new value and does not reject it. When retries run out, the error is
            // reported, and onError resets the counter.
            if (retryCounter.canRetry()) {
                reset(); // 回收播放引擎
                setDataSource(uri); // 重新加载数据，触发准备
                return true;
            } else {
                // 重试次数太多，禁止主动重试
                playbackController.onError(new MediaException("播放异常，请重试"));
                return false;
            }
        } else {
            logger.warn("Player has already released.");
            return false;
        }
    }

    public boolean isReleased() {
        return PlayState.PLAY_RELEASE == playState || null == player;
    }

    public void release() {
        // Any state at or past PLAY_RELEASE in enum order counts as already released.
        if (null == player || PlayState.PLAY_RELEASE.ordinal() <= playState.ordinal()) {
            logger.warn("Player has already released.");
            return;
        }

        // reset needs a live player, so it runs before the wrapper is released. Clearing
        // activityBinder means a later bindActivity, even with the same host, registers its
        // callbacks again.
        reset();
        viewListener.surface = null;
        viewListener.pendingSurface = null;
        playbackController.onRelease();
        setMonitor(null);
        player.release();
        player = null;
        activityBinder = null;
    }

    public void reset() {
        // Skipped when there is no player, or when the state is PLAY_RESET, PLAY_INIT or
        // PLAY_RELEASE.
        if (null == player || PlayState.PLAY_RESET == playState ||
                PlayState.PLAY_INIT == playState || PlayState.PLAY_RELEASE == playState) {
            logger.warn("Player has already released.");
            return;
        }

        // Leaves fullscreen first. Without a bound activity, setFullscreen only logs an error and
        // the reset continues.
        setFullscreen(false);
        player.reset();
        playbackController.onReset();
        // Clearing the URI lets the same source be set again later; a 0 x 0 video size makes the
        // next layout fall back to MATCH_PARENT.
        sourceUri = "";
        videoSize.set(0, 0);
        showController(true);
    }

    /**
     * Passing null detaches the monitor; the controller UI is refreshed either way.
     */
    public void setMonitor(MediaMonitor monitor) {
        this.monitor = monitor;

        playbackController.updateControllerUi();
    }

    public final boolean prepare() {
        try {
            // Wraps the actual prepare call in postAction. It runs at once when the container's
            // surface already exists; otherwise onSurfaceAvailable runs it later. Exceptions are
            // logged and turn into a false result.
            initPlayer();
            playbackController.postAction = () -> {
                player.prepare();
                playbackController.onPreparing();
            };

            // 如果Player初始化的时候，Surface已经创建好，立即绑定
            if (null != viewListener.surface) {
                playbackController.postAction.run();
                playbackController.postAction = null;
            }
            return true;
        } catch (Exception e) {
            logger.warnTrace(e);
            return false;
        }
    }

    public void seekTo(int millis) {
        // Ignored unless playable; the position is in milliseconds.
        if (isPlayable()) player.seekTo(millis);
    }

    public final void postSafely(@NonNull Runnable action) {
        // Runs the action on a later UI-thread turn; any exception becomes a MediaException
        // through onError, which sets PLAY_ERROR.
        post(() -> {
            try {
                action.run();
            } catch (Exception e) {
                playbackController.onError(new MediaException(e.getLocalizedMessage()));
            }
        });
    }

    public void seekToProgress(float progress) {
        if (isPlayable()) {
            // Takes a fraction of the duration. For example, 0.25 of 240000 ms seeks to 60000.
            seekTo((int) (progress * player.getDuration()));
        }
    }

    public final void showController(final boolean delayHide) {
        // Does nothing while the controller is disabled or not yet inflated.
        if (!controllerEnabled) return;

        controller.runIfControllerReady(() -> {
                    // The work runs after 300 ms and is skipped if a gesture is active at that
                    // moment. The fade-in plays only when the controller was hidden.
                    postDelayed(() -> {
                                if (viewListener.gestureDetector.isGestureActive()) {
                                    return;
                                }

                                if (controllerEnabled) {
                                    controller.controllerLayout.setVisibility(VISIBLE);
                                }

                                if (!playbackController.controllerVisible) {
                                    controller.controllerLayout.clearAnimation();
                                    controller.controllerLayout.startAnimation(fadeInAnimation);
                                    playbackController.controllerVisible = true;
                                    playbackController.onControllerVisibilityChanged(playbackController.controllerVisible);
                                }

                                // With delayHide false, the pending hide is cancelled and nothing
                                // new is scheduled, so the controller stays up until a later call
                                // with true.
                                removeCallbacks(viewListener.hideControllerTask);
                                if (delayHide)
                                    postDelayed(viewListener.hideControllerTask, 2000L);
                            },
                            300L);
                }
        );
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            start();
            showController(true);
        }
    }

    public boolean isPaused() {
        return PlayState.PLAY_PAUSE == playState;
    }

    public boolean isPrepared() {
        // The predicates nest: isPlaying requires isPrepared, which requires isPlayable, which
        // requires isAvailable.
        return isPlayable() && player.isPrepared();
    }

    public boolean isEnded() {
        // True while the wrapper reports it is preparing; onComplete ignores completion events in
        // that case.
        return isAvailable() && player.isPreparing();
    }

    public boolean isPlayable() {
        // Requires a seekable wrapper and the prepared flag that onPrepared sets and onReset and
        // onStop clear.
        return isAvailable() && player.isSeekable() && playbackController.prepared;
    }

    /**
     * Requires a surface, either the container's own or a pending external one; without one, start
     * and recover do nothing.
     */
    public boolean isAvailable() {
        // 播放状态未异常，数据源正常，并已经准备就绪
        return null != player && !isError() && !isReleased()
                && !TextUtils.isEmpty(sourceUri)
                && (null != viewListener.surface || null != viewListener.pendingSurface);
    }

    public long getAudioSessionId() {
        // Returns 0 before preparation; getDuration and getCurrentPosition return -1 when not
        // playable.
        return isPrepared() ? player.getAudioSession() : 0L;
    }

    public long getDuration() {
        return isPlayable() ? player.getDuration() : -1L;
    }

    public long getCurrentPosition() {
        return isPlayable() ? player.getCurrentPosition() : -1L;
    }

    public boolean isPlaying() {
        return isPrepared() && player.isPlaying();
    }

    public boolean isFullscreen() {
        // Needs the shared fullscreen container. The landscape orientation value 0 also counts as
        // fullscreen even when the fullscreen flag is false.
        return (null != fullscreenContainer) && (0 == playbackController.orientation || playbackController.fullscreen);
    }

    public BufferState getBufferState() {
        return bufferState;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public ImageView getIvThumb() {
        return thumbView;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public Size2D getVideoSize() {
        return videoSize;
    }

    public final String formatTime(long timeMs) {
        return TimeFormat.formatDurationAuto(timeMs, 0);
    }

    public void setCacheDir(@NonNull String cacheDir, boolean ignoreSys) {
        this.cacheDir = cacheDir;
        if (ignoreSys) FileUtils.createNoMediaFiles(cacheDir);
    }

    public static void setControllerClickable(ExoPlayerView view, boolean clickable) {
        // 保证按钮先加载完
        view.controller.inflateControllerViews();

        // inflateControllerViews returns immediately once the stub is gone, so the call above only
        // makes sure these buttons exist before they are used.
        view.controller.progressBar.setClickable(clickable);
        view.controller.actionButton.setClickable(clickable);
        view.controller.fullscreenButton.setClickable(clickable);
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setVoiceEnable(boolean voiceEnable) {
        if (!isReleased())
            player.setTrackEnable(true, voiceEnable, true);
    }

    public void setCacheEnable(boolean cacheEnable) {
        cacheEnabled = cacheEnable;
    }

    public void setSurface(@NonNull Surface surface) {
        // The new surface takes effect only if it is valid; otherwise the container's surface
        // stays attached. A player must exist.
        viewListener.pendingSurface = surface;
        player.setSurface(viewListener.getActiveSurface());
    }

    public void setVolume(@FloatRange(from = 0.0F, to = 1.0F) float volume) {
        if (isPrepared()) {
            this.player.setVolume(volume);
        }
    }

    /**
     * 是否启用控制器
     */
    public void setEnableController(boolean controllerEnabled) {
        // Listeners are re-attached only when the flag actually changes.
        if (this.controllerEnabled ^ controllerEnabled) {
            this.controllerEnabled = controllerEnabled;
            initListeners();
        }
    }

    public void setLoadAble(boolean loadAble) {
        this.loadAble = loadAble;
    }

    public void setLoop(boolean loopEnable) {
        loop = loopEnable;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSurfaceMode(int mode) {
        surfaceContainer.setWrapperType(mode);
    }

    public void setSeekPlay(boolean seekPlay) {
        this.seekPlay = seekPlay;
    }

    public void setEnableFullscreen(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
    }

    public void setProgressUiInterval(boolean fast) {
        this.progressUiInterval = fast;
    }

    public void setLogEnable(boolean enable) {
        if (SystemKits.debugEnabled) {

        }
    }

    public void setAutoRotate(boolean autoRotate) {

    }

    public void setManMode(boolean manMode) {

    }

    @Override
    public void setAspectRatio(float ratio) {
        super.setAspectRatio(ratio);
        // Both this frame and the surface container receive the ratio, so the container keeps the
        // surface proportions in step with the frame.
        surfaceContainer.setSurfaceRatio(ratio);
    }

    @Override
    public void setAspectRatio(AspectRatio ratio) {
        super.setAspectRatio(ratio);
        surfaceContainer.setAspectRatio(ratio);
    }

    /**
     * Holds controller view references that stay null until the ViewStub is inflated. The stub is
     * set to null when inflated, which is the marker checked by isControllerInflated and
     * runIfControllerReady.
     */
    public class ControllerViews {
        public FrameLayout playLayout;
        public RelativeLayout controllerLayout;
        public ImageView actionButton;
        public RotateImageView loadingView;
        public ImageView centerPlayButton;
        public ImageView fullscreenButton;
        public SeekBar progressBar;
        public TextView currentTimeView;
        public TextView durationView;
        public View closeButton;
        public ViewStub stub;

        public ControllerViews(ViewStub stub) {
            this.stub = stub;
        }

        public void inflateControllerViews() {
            // A second call returns here, because inflation sets the stub to null.
            if (null == stub) return;

            stub.inflate();
            // The lookups use the outer view's findViewById, so the controller ids are searched
            // across the whole player view.
            TextView tvSeekInfo = findViewById(R.id.tv_seek_info);
            loadingView = findViewById(R.id.riv_loading);
            controllerLayout = findViewById(R.id.ui_player_rl_controller);
            actionButton = findViewById(R.id.ui_player_iv_action);
            fullscreenButton = findViewById(R.id.ui_player_iv_fullscreen);
            progressBar = findViewById(R.id.progress);
            currentTimeView = findViewById(R.id.tv_current);
            durationView = findViewById(R.id.tv_duration);
            centerPlayButton = findViewById(R.id.iv_player);
            closeButton = findViewById(R.id.ui_iv_close);
            playLayout = findViewById(R.id.fl_play);
            actionButton.setBackgroundResource(actionIconRes);
            stub = null;
        }

        public boolean isControllerInflated() {
            return null == stub;
        }

        public void runIfControllerReady(Runnable action) {
            // A null action, or a controller that has not been inflated, makes this a silent
            // no-op.
            if (null != action && null == stub)
                action.run();
        }
    }

    /**
     * 播放状态
     */
    public final class PlaybackController extends MediaMonitor {
        /**
         * Set by the enter-fullscreen transition and restarted on exit.
         */
        public ObjectAnimator animator;
        public boolean fullscreen;
        /**
         * Set in onPrepared and cleared in onReset and onStop; isPlayable depends on it.
         */
        public boolean prepared;
        /**
         * While true, wrapper errors are ignored, pendingAction and autoPlay are not run in
         * onPrepared, and loop restart is skipped.
         */
        public boolean paused;
        public boolean seeking;
        public boolean loading;
        public boolean controllerVisible;
        /**
         * Run by onPrepared after preparation completes; cleared by pause, reset, stop and by
         * onPrepared itself.
         */
        public Runnable pendingAction;
        /**
         * Run once by onSurfaceAvailable, or at once by prepare when a surface already exists.
         */
        public Runnable postAction;
        /**
         * Holds 1 (portrait) unless a wide video has gone fullscreen, which sets it to 0.
         */
        public int orientation = 1;
        public boolean showLoading = true;
        /**
         * Reschedules itself through postProgressUpdate, so the chain runs until pause, reset,
         * stop, release or loading removes it. Each run also keeps the screen on.
         */
        public final Runnable progressUpdater = () -> {
            long currentPosition = getCurrentPosition();
            long duration = getDuration();
            // The divisor is at least 1. For example, 30000 of 120000 gives 0.25, while a duration
            // of -1 from an unplayable player divides by 1.
            playbackController.onProgress(currentPosition * 1.0f / (1L < duration ? duration : 1L), currentPosition, duration);
            setKeepScreenOn(true);
            postProgressUpdate();
        };

        @Override
        public void onError(MediaException exception) {
            // PLAY_ERROR makes isAvailable false, which blocks start and recover until initPlayer
            // moves the state on.
            playState = PlayState.PLAY_ERROR;
            logger.error("error:" + exception.getLocalizedMessage());
            updateControllerUi();
            retryCounter.reset();

            if (null != monitor) monitor.onError(exception);
        }

        @Override
        public void onNetworkAlert(NetworkState networkState, Runnable action) {
            logger.error("networkAlert: " + networkState);
            // Runs the action at once when alerts are disabled or the cost was already accepted.
            // Otherwise it opens one dialog at a time; a call made while a dialog is open neither
            // runs nor queues its action.
            if (!alertEnabled || networkCostAccepted) {
                action.run();
            } else if (!networkAlertShowing && NetworkState.ISP == networkState) {
                networkAlertShowing = true;
                SimpleAlertDialog.createFull(activityBinder,
                        getContext().getString(R.string.ui_player_alert_title),
                        getContext().getString(R.string.ui_player_alert_network_cost),
                        getContext().getString(R.string.ui_continue),
                        getContext().getString(R.string.ui_cancel))
                        .setListener(new NodeVisitor() {
                            @Override
                            public void visitMiddle(@NonNull BaseDialog view) {
                                NodeVisitor next = this.next;
                                if (null != next) next.visitMiddle(view);
                                // The middle visit clears the shared showing flag after passing
                                // the visit down the chain, so a later alert can open a new
                                // dialog.
                                networkAlertShowing = false;
                            }

                            @Override
                            public void visitFinish(@NonNull BaseDialog view) {
                                super.visitFinish(view);
                                // Continuing records acceptance for every player and then runs the
                                // deferred action, usually prepare.
                                networkCostAccepted = true;
                                if (null != action) action.run();
                            }
                        }).showDialog();
            }
            // The monitor is told about every alert, including ones whose action already ran
            // without a dialog.
            if (null != monitor) monitor.onNetworkAlert(networkState, action);
        }

        /*
         * 通用化流程
         * */
        @Override
        public void onBuffering(BufferState state, float percent) {
            bufferState = state;

            controller.runIfControllerReady(() -> {
                if (!controllerEnabled || !controllerVisible) return;
                // Buffer percent is truncated onto the 0 to 100 bar. For example, 42.7 shows as
                // 42.
                controller.progressBar.setSecondaryProgress((int) percent);
            });

            if (null != monitor) monitor.onBuffering(state, percent);
        }

        @Override
        public void onInit() {
            logger.error("init");
            playState = PlayState.PLAY_INIT;
            updateControllerUi();
            if (null != monitor) monitor.onInit();
        }

        @Override
        public boolean onPlayButtonVisibility(boolean show) {
            // When the monitor returns true, the centre play button is forced hidden. This method
            // returns true whether or not the controller exists.
            if (controller.isControllerInflated()) {
                controller.runIfControllerReady(() -> {
                    if (null != monitor && monitor.onPlayButtonVisibility(show)) {
                        controller.centerPlayButton.setVisibility(GONE);
                    } else {
                        controller.centerPlayButton.setVisibility(show ? VISIBLE : GONE);
                    }
                });
            } else {
                if (null != monitor) monitor.onPlayButtonVisibility(show);
            }

            return true;
        }

        @Override
        public void onFullscreenClosed() {
            super.onFullscreenClosed();
            if (null != monitor) monitor.onFullscreenClosed();
        }

        @Override
        public void onStarted() {
            logger.debug("onStart");
            // onStarted comes from the wrapper's start callback, onStart from start(); both set
            // PLAY_START and restart the progress chain, and removing the updater first keeps only
            // one chain running.
            playState = PlayState.PLAY_START;
            removeCallbacks(progressUpdater);
            postProgressUpdate();
            updateControllerUi();
            if (null != monitor) monitor.onStarted();
        }

        @Override
        public void onPreparing() {
            logger.error("preparing");
            logger.start();
            playState = PlayState.PLAY_PREPARING;
            updateControllerUi();
            if (null != monitor) monitor.onPreparing();
        }

        @Override
        public void onPrepared() {
            // Stopping the logger here gives the time since onPreparing started it.
            logger.stop();
            logger.error("prepared--->" + logger.elapsedMillis() + "ms");
            prepared = true;
            retryCounter.reset();
            playState = PlayState.PLAY_PREPARED;
            playbackController.onLoadingChanged(false);
            if (null != monitor) monitor.onPrepared();

            // 恢复被打断后的继续播放
            if (!paused) {
                // A start queued by start() takes priority over autoPlay; neither runs while
                // paused. Either way pendingAction is cleared afterward, so an old request cannot
                // fire on a later prepare.
                if (null != pendingAction) {
                    pendingAction.run();
                } else if (autoPlay) {
                    player.start();
                    onStarted();
                }
            } else {
                logger.debug("isPause--->true");
            }
            pendingAction = null;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            logger.debug("sizeChanged:width:" + width + ": height:" + height);
            // Repeated reports of the same size are ignored. A change is stored and the layout is
            // redone on a later UI turn through postSafely, so a failure there becomes an error.
            if (width != videoSize.getWidth() || height != videoSize.getHeight()) {
                videoSize.set(width, height);
                if (null != monitor) monitor.onVideoSizeChanged(width, height);
                postSafely(ExoPlayerView.this::updateVideoLayout);
            }
        }

        @Override
        public void onGesture(@NonNull MotionEvent event, boolean isOutsideGesture, boolean isInsideGesture) {
            boolean enabled = controllerEnabled;
            if (null != monitor) monitor.onGesture(event, isOutsideGesture, isInsideGesture);
        }

        @Override
        public void onPause() {
            logger.error("pause");
            playState = PlayState.PLAY_PAUSE;
            paused = true;
            setKeepScreenOn(false);
            updateControllerUi();

            // 如果暂停立即取消预备任务
            pendingAction = null;

            removeCallbacks(progressUpdater);
            if (null != monitor) monitor.onPause();
        }

        @Override
        public void onFirstFrame() {
            // Hides the thumbnail on the first rendered frame; onReset and initPlayer show it
            // again.
            thumbView.setVisibility(GONE);
            if (null != monitor) monitor.onFirstFrame();
        }

        @Override
        public void onComplete() {
            // Completion is ignored in the error state and while the wrapper reports it is
            // preparing.
            if (isError() || isEnded()) return;

            logger.debug("complete");
            playState = PlayState.PLAY_COMPLETE;
            updateControllerUi();
            if (null != monitor) monitor.onComplete();

            if (loop && !paused) {
                // A looping, unpaused player restarts directly when seekable; otherwise it
                // prepares again.
                if (player.isSeekable()) {
                    onSeek(0L);
                    player.start();
                    onStarted(); // 手动模拟状态改变
                } else {
                    prepare();
                }
            } else {
                // onSeek(0) only updates progress and notifies the monitor; 0 is below the 20 ms
                // threshold, so it does not start playback.
                onSeek(0L); // 回到初始位置
            }
        }

        @Override
        public void onSurfaceChanged(Surface surface) {
            logger.error("onSurfaceChanged");
            if (null != monitor) monitor.onSurfaceChanged(surface);
        }

        @Override
        public void onRelease() {
            logger.error("release");
            // The updater is removed before the state becomes PLAY_RELEASE, so no progress tick
            // runs against a released player.
            removeCallbacks(progressUpdater);
            playState = PlayState.PLAY_RELEASE;
            if (null != monitor) monitor.onRelease();
        }

        @Override
        public void onReset() {
            logger.error("reset");
            // Clears the prepared, loading and paused flags and any pendingAction, lets the screen
            // turn off, and shows the thumbnail and play layout again.
            playState = PlayState.PLAY_RESET;
            prepared = false;
            loading = false;
            paused = false;
            pendingAction = null;
            setKeepScreenOn(false);
            updateControllerUi();

            thumbView.setVisibility(VISIBLE);
            controller.runIfControllerReady(() -> {
                controller.playLayout.setVisibility(VISIBLE);
                controller.loadingView.setVisibility(GONE);
            });

            removeCallbacks(progressUpdater);
            if (null != monitor) monitor.onReset();
        }

        @Override
        public void onStart() {
            logger.error("start");
            // Unlike onStarted, this also keeps the screen on and clears the loading and paused
            // flags.
            setKeepScreenOn(true);
            playState = PlayState.PLAY_START;
            loading = false;
            paused = false;
            updateControllerUi();
            removeCallbacks(progressUpdater);
            postProgressUpdate();

            if (null != monitor) monitor.onStart();
        }

        @Override
        public void onStop() {
            logger.error("stop");
            setKeepScreenOn(false);
            playState = PlayState.PLAY_STOP;
            // Clearing prepared makes isPlayable false until the next onPrepared.
            prepared = false;
            paused = false;
            updateControllerUi();

            pendingAction = null;
            removeCallbacks(progressUpdater);

            if (null != monitor) monitor.onStop();
        }

        @Override
        public void onSeek(long millis) {
            logger.debug("seekTo:" + millis);
            // Playback starts only when seekPlay is on, the player is not already playing and the
            // target is above 20 ms; the position is then reported as a fraction of the duration.
            if (seekPlay && !isPlaying() && millis > 20) {
                start();
            }
            onProgress(millis * 1.0f / getDuration(), millis, getDuration());
            if (null != monitor) monitor.onSeek(millis);
        }

        @Override
        public void onLoadingChanged(boolean loading) {
            logger.debug("loadUpdate: " + loading);
            this.loading = loading;
            controller.runIfControllerReady(() -> {
                // The spinner appears only when loading is allowed, not paused, enabled by
                // showLoading, actually loading, and the source is neither local nor cached.
                if (loadAble && !paused && showLoading && this.loading && !isSourcePrepared()) {
                    controller.loadingView.setVisibility(VISIBLE);
                } else {
                    controller.loadingView.setVisibility(GONE);
                }
            });
            updateControllerUi();
            // Progress updates stop while loading and restart when loading ends.
            removeCallbacks(progressUpdater);
            if (!loading) { // 加载后需开启进度定位
                postProgressUpdate();
            }
            if (null != monitor) monitor.onLoadingChanged(this.loading);
        }

        public final void postProgressUpdate() {
            // For example, fast mode refreshes about every 16 ms, close to once per frame; the
            // normal interval is 300 ms.
            postDelayed(progressUpdater, progressUiInterval ? 16L : 300L);
        }

        @Override
        public void onControllerVisibilityChanged(boolean controllerVisible) {
            super.onControllerVisibilityChanged(controllerVisible);
            updateControllerUi();

            if (null != monitor) monitor.onControllerVisibilityChanged(controllerVisible);
        }

        @Override
        @UiThread
        public void onProgress(float progress, long position, long duration) {
            // Skips the bar update while the user drags, but still reports progress to the
            // monitor.
            if (!seeking) updateProgressUi();
            if (null != monitor) monitor.onProgress(progress, position, duration);
        }

        public void updateProgressUi() {
            controller.runIfControllerReady(() -> {
                // The bar is updated only when the controller is enabled, visible and prepared.
                // For example, 45000 of 180000 ms rounds to 25 percent.
                if (!controllerEnabled || !controllerVisible || !prepared) {
                } else {
                    long currentPosition = getCurrentPosition();
                    long duration = getDuration();
                    controller.progressBar.setProgress(Math.round(currentPosition * 1.0F / duration * 100.0F));
                    controller.currentTimeView.setText(formatTime(currentPosition));
                    controller.durationView.setText(formatTime(duration));
                }
            });
        }

        public void updateControllerUi() {
            if (ExoPlayerView.this.isInEditMode()) return;
            // The centre play button is visible in every state except PLAY_START.
            final boolean controllerVisible = playState != PlayState.PLAY_START;
            playbackController.onPlayButtonVisibility(controllerVisible);
            controller.runIfControllerReady(() -> {
                // The close button shows only when the controller is visible in fullscreen.
                if (playbackController.controllerVisible && isFullscreen()) {
                    controller.closeButton.setVisibility(VISIBLE);
                } else {
                    controller.closeButton.setVisibility(GONE);
                }

                // The spinner is hidden once playing, paused or in error; other states leave its
                // visibility to onLoadingChanged and onReset.
                if (isPlaying() || isPaused() || isError()) {
                    controller.loadingView.setVisibility(GONE);
                }
                if (isPlaying()) {
                    controller.centerPlayButton.setImageResource(R.mipmap.ui_player_pause_btn);
                } else {
                    controller.centerPlayButton.setImageResource(R.mipmap.ui_player_play_btn);
                }
            });
        }

        @Override
        public void onRotateAndFullscreen(int rotation, boolean fullscreen) {
            logger.error("rotateAndFullScreen:" + rotation);
            if (null != monitor) monitor.onRotateAndFullscreen(rotation, fullscreen);
        }
    }
}
