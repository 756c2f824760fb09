/*
 * Hosts a drawing surface, either a SurfaceView or a TextureView, under an overlay panel, and
 * sizes the container and both children to width-to-height ratios. rebuild() creates the source
 * view for the current wrapper type and stacks the panel above it. onMeasure fixes the container's
 * height from its width. Each child then fits inside that size or is centred across it, using
 * translations and clip bounds. Lifecycle events from either kind of view go to one
 * SurfaceCallbacks object, which records the holder or texture, validity flags and size and
 * forwards them as SurfaceListener calls.
 */
package com.selnelio.ui.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.PanelView;

import unnamed.Logger2;

public class SurfaceContainer extends RelativeLayout {

  public final Logger2 logger = new Logger2(SurfaceContainer.class.getSimpleName());

  public PanelView panel;
  public View sourceView;

  /**
   * The container's own measure uses this ratio, and a value of zero or below makes it keep the
   * height it was given. surfaceRatio drives the source view and panelRatio the panel; both start
   * equal to ratio, and a negative value lets that child measure normally.
   */
  public float ratio = 1.0F;
  public float surfaceRatio = 1.0F;
  /**
   * The scales are read only when a host view is constructed, so changing them later does not
   * touch existing views. rebuild reuses the panel once it exists, so panelScale is applied only
   * once.
   */
  public float surfaceScale = 1.0F;
  public float panelRatio = 1.0F;
  public float panelScale = 1.0F;

  public SurfaceHolder surfaceHolder;
  public SurfaceTexture surfaceTexture;
  /**
   * The default of 2 gives a TextureView unless the layout attribute overrides it.
   */
  public int wrapperType = 2;
  /**
   * surfaceInitialized becomes true once a listener has been told that a SurfaceView surface is
   * available. surfaceValid tracks whether either kind of surface currently exists.
   */
  public boolean surfaceInitialized, surfaceValid;
  /**
   * Only the TextureView callbacks set these, so onSurfaceTextureUpdated can report the last known
   * size.
   */
  public int surfaceWidth, surfaceHeight;
  public final Rect surfaceSize = new Rect();
  /**
   * The offsets hold the centring shift from the last measure pass. The caller-set translations
   * are kept apart and added on top of them.
   */
  public PointF surfaceOffset = new PointF();
  public PointF surfaceTranslation = new PointF();
  public PointF panelOffset = new PointF();
  public PointF panelTranslation = new PointF();

  public SurfaceContainer(Context context) {
    this(context, null);
  }

  public SurfaceContainer(Context context, AttributeSet attrs) {
    super(context, attrs);

    setClipChildren(false);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SurfaceContainer);
    wrapperType = typedArray.getInt(R.styleable.SurfaceContainer_wrapper_type, wrapperType);
    fillSurface = typedArray.getBoolean(R.styleable.SurfaceContainer_surface_fill, fillSurface);
    fillBackground = typedArray.getDrawable(R.styleable.SurfaceContainer_fill_background);
    // Values not listed leave ratio at 1. Case 0 stores MATCH_PARENT, which is negative, so the
    // container keeps its given height and the children measure without a ratio. Example: ratio
    // 0.5625 with a width of 1080 gives a height of 1920.
    switch (typedArray.getInt(R.styleable.SurfaceContainer_aspectRatio, 1)) {
      case 0:
        ratio = ViewGroup.LayoutParams.MATCH_PARENT;
        break;
      case 1:
        ratio = 1.0F;
        break;
      case 2:
        ratio = 1.3333334F;
        break;
      case 3:
        ratio = 1.7777778F;
        break;
      case 4:
        ratio = 0.5625F;
        break;
    }

    surfaceRatio = ratio;
    panelRatio = ratio;

    typedArray.recycle();
    rebuild();
  }

  /**
   * The stored holder and texture are cleared because the old source view is removed. A fresh one
   * only reports new ones through callbacks after it is attached. The panel survives rebuilds and
   * only the source view is recreated; a wrapperType other than 1 or 2 re-adds the previous
   * sourceView.
   */
  public final void rebuild() {
    surfaceHolder = null;
    surfaceTexture = null;

    if (null == fillBackground) setBackgroundColor(Color.BLACK);
    else setBackground(fillBackground);

    removeAllViews();
    if (null == panel) panel = new PanelHostView(getContext());

    setGravity(Gravity.START | Gravity.TOP);
    // 1: SurfaceView, 2: TextureView
    if (1 == wrapperType) {
      sourceView = new SurfaceHostView(getContext());
      ((SurfaceHostView) sourceView).getHolder().addCallback(callbacks);
    } else if (2 == wrapperType) {
      sourceView = new TextureHostView(getContext());
      ((TextureHostView) sourceView).setSurfaceTextureListener(callbacks);
    }

    // The source is added first and the panel second, then the panel is brought to the front, so
    // the panel draws above the surface.
    addView(sourceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    bringChildToFront(panel);
    requestLayout();
  }

  public PanelView getPanel() {
    return panel;
  }

  public float getPanelRatio() {
    return panelRatio;
  }

  public float getRatio() {
    return ratio;
  }

  public float getSurfaceRatio() {
    return surfaceRatio;
  }

  public Rect getSurfaceSize() {
    return surfaceSize;
  }

  public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }

  /**
   * With a TextureView, each call wraps the current texture in a new Surface. With a SurfaceView,
   * the holder's surface is returned, and the holder is set only once surfaceCreated has run.
   */
  public Surface getSurface() {
    if (usesSurfaceView()) return getSurfaceHolder().getSurface();
    else return new Surface(getSurfaceTexture());
  }

  public SurfaceHolder getSurfaceHolder() {
    return surfaceHolder;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height;
    if (ratio > 0) {
      height = (int) (width / ratio);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
      setMeasuredDimension(width, height);
    } else {
      setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Overlay panel measured against panelRatio, using the same fitting rules as the two source
   * views but writing panelOffset.
   */
  public final class PanelHostView extends PanelView {
    public Rect clipRect = new Rect();

    public PanelHostView(Context context) {
      super(context);
      setScaleX(panelScale);
      setScaleY(panelScale);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if (panelRatio < 0) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } else {
        // Uses the container's measured size, already set in the container's onMeasure, rather
        // than the spec passed in.
        int width = SurfaceContainer.this.getMeasuredWidth();
        int height = SurfaceContainer.this.getMeasuredHeight();
        int offsetX;
        int offsetY;
        if (fillSurface) {
          // Fill mode letterboxes. A container narrower than the ratio fits the width and centres
          // vertically; otherwise the height is fitted and the view is centred horizontally.
          // Example: a 1920x1080 container with ratio 1 gives fitWidth 1080 and offsetX 420.
          if (1f * width / height < panelRatio) {
            int fitHeight = (int) (width / panelRatio);
            offsetX = 0;
            offsetY = (height - fitHeight) / 2;
            height = fitHeight;
          } else {
            int fitWidth = (int) (height * panelRatio);
            offsetY = 0;
            offsetX = (width - fitWidth) / 2;
            width = fitWidth;
          }
          panelOffset.set(offsetX, offsetY);
          // Gravity places the child at the container's top-left, so centring is done by
          // translation, with the caller's translation added on top.
          setTranslationX(offsetX + panelTranslation.x);
          setTranslationY(offsetY + panelTranslation.y);

          widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
          // Non-fill mode keeps the full width and may make the view taller than the container.
          // The layout params height is set to match.
          int viewHeight = (int) (width / panelRatio);
          getLayoutParams().height = viewHeight;

          offsetY = (height - viewHeight) / 2;
          panelOffset.set(0, offsetY);
          setTranslationX(panelTranslation.x);
          setTranslationY(offsetY + panelTranslation.y);
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);

          // Clipping is skipped in the layout editor preview.
          if (!isInEditMode()) {
            // When the view is taller than the container, it is shifted up and clipped to the band
            // inside the container. Example: a 1080x1080 container with ratio 0.5625 gives
            // viewHeight 1920 and offsetY -420, so the clip is (0, 420, 1080, 1500).
            if (offsetY < 0) {
              clipRect.set(0, -offsetY, getMeasuredWidth(), height - offsetY);
              setClipBounds(clipRect);
            } else {
              setClipBounds(null);
            }
          }
        }
      }
    }
  }

  /**
   * SurfaceView source measured against surfaceRatio. Its surface asks for a transparent pixel
   * format.
   */
  public final class SurfaceHostView extends SurfaceView {
    public Rect clipRect = new Rect();

    public SurfaceHostView(Context context) {
      super(context);
      setScaleX(surfaceScale);
      setScaleY(surfaceScale);
      getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if (surfaceRatio < 0) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } else {
        int width = SurfaceContainer.this.getMeasuredWidth();
        int height = SurfaceContainer.this.getMeasuredHeight();
        int offsetX;
        int offsetY;
        if (fillSurface) {
          if (1f * width / height < surfaceRatio) {
            int fitHeight = (int) (width / surfaceRatio);
            offsetX = 0;
            offsetY = (height - fitHeight) / 2;
            height = fitHeight;
          } else {
            int fitWidth = (int) (height * surfaceRatio);
            offsetY = 0;
            offsetX = (width - fitWidth) / 2;
            width = fitWidth;
          }
          surfaceOffset.set(offsetX, offsetY);
          setTranslationX(offsetX + surfaceTranslation.x);
          setTranslationY(offsetY + surfaceTranslation.y);

          widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
          int viewHeight = (int) (width / surfaceRatio);
          getLayoutParams().height = viewHeight;

          offsetY = (height - viewHeight) / 2;
          surfaceOffset.set(0, offsetY);
          setTranslationX(surfaceTranslation.x);
          setTranslationY(offsetY + surfaceTranslation.y);
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);

          if (!isInEditMode()) {
            if (offsetY < 0) {
              clipRect.set(0, -offsetY, getMeasuredWidth(), height - offsetY);
              setClipBounds(clipRect);
            } else {
              setClipBounds(null);
            }
          }
        }
      }
    }
  }

  /**
   * TextureView source with the same measuring as SurfaceHostView. It writes the same
   * surfaceOffset, which is safe because only one source view exists at a time.
   */
  public final class TextureHostView extends TextureView {
    public Rect clipRect = new Rect();

    public TextureHostView(Context context) {
      super(context);
      setScaleX(surfaceScale);
      setScaleY(surfaceScale);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if (surfaceRatio < 0) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } else {
        int width = SurfaceContainer.this.getMeasuredWidth();
        int height = SurfaceContainer.this.getMeasuredHeight();
        int offsetX;
        int offsetY;
        if (fillSurface) {
          if (1f * width / height < surfaceRatio) {
            int fitHeight = (int) (width / surfaceRatio);
            offsetX = 0;
            offsetY = (height - fitHeight) / 2;
            height = fitHeight;
          } else {
            int fitWidth = (int) (height * surfaceRatio);
            offsetY = 0;
            offsetX = (width - fitWidth) / 2;
            width = fitWidth;
          }
          surfaceOffset.set(offsetX, offsetY);
          setTranslationX(offsetX + surfaceTranslation.x);
          setTranslationY(offsetY + surfaceTranslation.y);

          widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
          int viewHeight = (int) (width / surfaceRatio);
          getLayoutParams().height = viewHeight;

          offsetY = (height - viewHeight) / 2;
          surfaceOffset.set(0, offsetY);
          setTranslationX(surfaceTranslation.x);
          setTranslationY(offsetY + surfaceTranslation.y);
          heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);

          if (!isInEditMode()) {
            if (offsetY < 0) {
              clipRect.set(0, -offsetY, getMeasuredWidth(), height - offsetY);
              setClipBounds(clipRect);
            } else {
              setClipBounds(null);
            }
          }
        }
      }
    }
  }

  /**
   * A single instance serves both the SurfaceView holder callbacks and the TextureView listener
   * callbacks. It records the current holder or texture and turns both into SurfaceListener calls.
   */
  public class SurfaceCallbacks implements SurfaceHolder.Callback2, TextureView.SurfaceTextureListener {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      surfaceHolder = holder;
      // The size is recorded only before the first report, so later size changes reach the
      // listener but not surfaceSize.
      if (!surfaceInitialized) {
        surfaceValid = true;
        surfaceSize.set(0, 0, width, height);
      }
      if (null != listener) {
        // The first change after creation is reported as available, later ones as changed. The
        // flag is set only once a listener has been told, so a listener attached later is first
        // told the surface is available.
        if (!surfaceInitialized) {
          logger.error("onSurfaceAvailable-->" + "" + ": " + width + "; " + height);
          listener.onSurfaceAvailable(sourceView, holder.getSurface(), width, height);
        } else {
          logger.error("onSurfaceUpdate-->" + "" + ": " + width + "; " + height);
          listener.onSurfaceChanged(sourceView, holder.getSurface(), width, height);
        }
        surfaceInitialized = true;
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      surfaceHolder = holder;
      // Resetting the flag makes the first change after the surface is recreated report as
      // available again.
      surfaceInitialized = false;
      if (null != listener) {
        logger.error("onSurfaceDestroy-->" + holder.getSurface());
        listener.onSurfaceDestroyed(SurfaceContainer.this.sourceView, holder.getSurface());
      }
      surfaceValid = false;
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
      // Redraw requests are forwarded to the listener without the holder or surface.
      surfaceHolder = holder;
      if (null != listener) {
        logger.debug("onSurfaceRedraw-->" + holder.getSurface());
        holder.getSurface();
        listener.onSurfaceRedraw();
      }
    }

    /**
     * SurfaceTexture
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      // surfaceWidth and surfaceHeight are always updated, but surfaceSize changes only when a
      // listener is attached. Each report wraps the texture in a new Surface.
      surfaceTexture = surface;
      surfaceWidth = width;
      surfaceHeight = height;
      surfaceValid = true;
      if (null != listener) {
        logger.error("onSurfaceAvailable-->" + surface + ": " + width + "; " + height);
        surfaceSize.set(0, 0, width, height);
        listener.onSurfaceAvailable(SurfaceContainer.this.sourceView, new Surface(surfaceTexture), width, height);
      }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      surfaceTexture = surface;
      surfaceWidth = width;
      surfaceHeight = height;
      if (null != listener) {
        logger.debug("onSurfaceUpdate-->" + surface + ": " + width + "; " + height);
        surfaceSize.set(0, 0, width, height);
        listener.onSurfaceChanged(SurfaceContainer.this.sourceView, new Surface(surface), width, height);
      }
    }

    /**
     * With a listener, the method returns false so TextureView does not release the texture
     * itself. The texture is then released here unless the listener returns true and takes over
     * that job. Without a listener, returning true leaves the release to TextureView.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      if (null != surfaceTexture) surfaceTexture = surface;
      if (null != listener) {
        logger.error("onSurfaceDestroy-->" + surface);
        if (!listener.onSurfaceDestroyed(SurfaceContainer.this.sourceView, new Surface(surface))) {
          surface.release();
        } // released here unless the listener returns true
        surfaceValid = false;
        return false;
      } else {
        surfaceValid = false;
        return true;
      }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
      // This runs for each new frame. The listener is told only when the texture instance differs
      // from the stored one, using the size from the last size callback.
      if (surfaceTexture != surface) {
        surfaceTexture = surface;
        if (null != listener) {
          listener.onSurfaceChanged(SurfaceContainer.this.sourceView, new Surface(surface), surfaceWidth, surfaceHeight);
        }
      }
    }
  }

  /**
   * Shared callback object that rebuild registers on whichever source view it creates.
   */
  public final SurfaceCallbacks callbacks = new SurfaceCallbacks();

  /**
   * True letterboxes the children inside the container; false keeps the full width and clips any
   * overflow.
   */
  public boolean fillSurface;

  /**
   * A null value gives a black background in rebuild.
   */
  public Drawable fillBackground;

  /**
   * There is a single listener. For TextureView, an availability event that arrives before a
   * listener is set is not repeated later.
   */
  public SurfaceListener listener;

  public boolean usesSurfaceView() {
    return sourceView instanceof SurfaceView;
  }

  public View getSourceView() {
    return sourceView;
  }

  public SurfaceContainer setListener(SurfaceListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Rebuilds only on a real change, since a rebuild replaces the source view and starts a new
   * surface lifecycle.
   */
  public void setWrapperType(int wrapperType) {
    if (this.wrapperType != wrapperType) {
      this.wrapperType = wrapperType;
      rebuild();
    }
  }

  public SurfaceContainer setAspectRatio(AspectRatio aspectRatio) {
    return setSurfaceRatio(aspectRatio.ratio);
  }

  /**
   * Changes only the source view's ratio; the container's ratio and panelRatio stay as they are.
   */
  public SurfaceContainer setSurfaceRatio(float sfsRatio) {
    this.surfaceRatio = sfsRatio;
    // Skips the requests when this view is already waiting for layout; a child is
    // requested only if it is not already pending.
    if (!isLayoutRequested()) {
      requestLayout();
      for (int i = 0; i < getChildCount(); i++) {
        View subView = getChildAt(i);
        if (!subView.isLayoutRequested()) {
          getChildAt(i).requestLayout();
        }
      }
    }
    return this;
  }

  /**
   * Only onSurfaceAvailable must be implemented; the other callbacks default to doing nothing.
   */
  public static abstract class SurfaceListener {

    public abstract void onSurfaceAvailable(@NonNull
                                            View source,
                                            @NonNull
                                            Surface surface,
                                            int width,
                                            int height);

    public void onSurfaceChanged(@NonNull
                                 View source,
                                 @NonNull
                                 Surface surface,
                                 int width,
                                 int height) {
    }

    /**
     * The default false lets the container release a TextureView's texture after this call. Return
     * true to keep the texture and release it yourself.
     */
    public boolean onSurfaceDestroyed(@NonNull
                                      View source,
                                      @NonNull
                                      Surface surface) {
      return false;
    }

    public void onSurfaceRedraw() {
    }
  }
}
