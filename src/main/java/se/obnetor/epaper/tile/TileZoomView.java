/*
 * Renders a zoomable, pannable page as a tree of decoded bitmap tiles over an optional thumbnail,
 * and turns taps on mapped regions into callbacks. The rectangle mTargetArea is the page's
 * position in view pixels. Panning and zooming move or rescale it, and update() then derives the
 * visible region in content coordinates, passes it to the shared TileDecodeWorker and walks the
 * tile tree to queue or recycle bitmaps. A tile provider is initialized on a background thread
 * once the view is sized and being viewed, and its tiles are installed on the main thread. Scroll
 * and pinch input changes the page directly, while flings, double taps and pinch endings run three
 * animators that ease position and scale.
 */
package se.obnetor.epaper.tile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.core.view.GestureDetectorCompat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import se.obnetor.epaper.configuration.Config;
import se.obnetor.epaper.main.PdfActivity;
import se.obnetor.epaper.settings.Settings;
import se.obnetor.epaper.view.Animator;
import se.obnetor.frtutilities.ktx.ContextUtils;

/**
 * Subclasses supply the low-resolution layer through hasThumbnail and drawThumbnail. All tile,
 * region and highlight drawing is done here on top of it.
 */
public abstract class TileZoomView extends View {

    /**
     * The highlight stays at full strength for this many milliseconds after
     * highlightClickableRegion is called, then fades out over HIGHLIGHT_FADE_TIME, so it is gone
     * 4000 ms after the call.
     */
    private static final int HIGHLIGHT_TIME = 3000;
    private static final int HIGHLIGHT_FADE_TIME = 1000;
    private static final float DOUBLE_TAP_SCALE = 4;
    private static final float MAX_SCALE = 16;
    /**
     * This view's registration with the decode worker. It is null until
     * reloadTilesWithTileProvider registers, and again after reset; zoom() does nothing while it
     * is null.
     */
    private TileDecodeWorker.Item mItem;

    /**
     * Its position is the page's horizontal center, and each step pans horizontally. Its min and
     * max are set in updatePanLimits, which bound where that center may rest.
     */
    private final Animator mPanXAnimator = new Animator(3.5f, 200, 1.15f, 1.f, 10.f) {
        @Override
        protected float getPosition() {
            return mTargetArea.centerX();
        }

        @Override
        protected void updatePosition(float deltaPosition) {
            pan(deltaPosition, 0.f);
        }
    };

    /**
     * Vertical counterpart of mPanXAnimator, positioned on the page's vertical center.
     */
    private final Animator mPanYAnimator = new Animator(3.5f, 200, 1.15f, 1.f, 10.f) {
        @Override
        protected float getPosition() {
            return mTargetArea.centerY();
        }

        @Override
        protected void updatePosition(float deltaPosition) {
            pan(0.f, deltaPosition);
        }
    };

    /**
     * Its position is mScale, and each step zooms about mZoomPivotX/mZoomPivotY, so those pivots
     * must be set before the animator is started.
     */
    private final Animator mScaleAnimator = new Animator(2.f, 200, 1.f, 0.01f, 0.01f) {
        @Override
        protected float getPosition() {
            return mScale;
        }

        @Override
        protected void updatePosition(float deltaPosition) {
            zoom(mScale + deltaPosition, mZoomPivotX, mZoomPivotY);
        }
    };

    /**
     * Set when a zoom back toward mMinScale is started. On the next ACTION_UP, onTouchEvent then
     * calls endZoom instead of recomputing pan limits.
     */
    private boolean mEndZoomOnTouchUp;
    private boolean mIsVisibleToUser = false;
    private int mPosition;

    /**
     * On-screen page width divided by the provider's content width. Example: content 1000 wide
     * shown 2000 wide gives 2.
     */
    private float mScale;
    /**
     * Tile layer matching mScale: round(log2(mScale)), clamped at 0. Scale 3 gives round(1.585) =
     * 2; scale 0.5 gives -1, clamped to 0.
     */
    private int mCurrentLayer;

    private final Paint mPaint = new Paint();

    /**
     * The view's own bounds with origin 0,0, set in onSizeChanged.
     */
    private final Rect mDisplayArea = new Rect();
    /**
     * The part of the page that is visible, in unscaled content coordinates.
     */
    private final RectF mDecodeRegion = new RectF();
    /**
     * Page rectangle in view pixels. It extends past the view when zoomed, and is emptied when the
     * size no longer matches the initialized one.
     */
    private final RectF mTargetArea = new RectF();
    /**
     * Scratch rectangle reused by every draw call. It is only valid until the next
     * convertRegionToArea.
     */
    private final Rect mTempArea = new Rect();

    private TileProvider mTileProvider;
    /**
     * Regions are in unscaled content coordinates: hit testing divides by mScale, and drawing
     * converts them with a scale of 1.
     */
    private final Collection<ClickableRegion> mClickableRegions = new ArrayList<>();
    /**
     * View size recorded when the provider was last initialized. onSizeChanged compares the new
     * size against it.
     */
    private int mTileProviderInitWidth;
    private int mTileProviderInitHeight;

    private OnRegionClickedListener mOnRegionClickedListener;
    private TileZoomViewListener mTileZoomViewListener;

    /**
     * Region under the current press, drawn with fadeIn. It is cleared on up, cancel and
     * scrolling.
     */
    private ClickableRegion mTouchedClickableRegion;

    /**
     * Static, so one highlight request is shared by every instance, and each one draws it on its
     * next onDraw.
     */
    private static String sHighlightedClickableRegion;
    private static long sTimeToStartFade;
    private static long sTimeToEndFade;

    /**
     * The scale reached right after initialization, which is the fitted page. Zoom-out and pinch
     * snapping return to it.
     */
    private float mMinScale;
    /**
     * True from onZoomStart until endZoom. While it is set, scrolling pans both axes and flings
     * also move horizontally.
     */
    private boolean mZooming;
    private float mZoomPivotX;
    private float mZoomPivotY;
    private float mMaxScale;
    /**
     * Root tiles from the provider; finer layers hang below them as children.
     */
    private Set<Tile> mTiles = new HashSet<>();
    private boolean mDisableZoomRightOfCenter = false;
    private boolean mDisableZoomLeftOfCenter = false;
    private boolean mGoToArticleWithSingleTap;
    private boolean mDisableArticleTap;
    /**
     * Press duration threshold compared in onSingleTapConfirmed against event time minus down
     * time.
     */
    private int mLongTap;


    /**
     * When true, drawThumbnail replaces the background fill in onDraw and is painted beneath the
     * tiles.
     */
    protected abstract boolean hasThumbnail();

    protected abstract void drawThumbnail(final Canvas canvas);

    /**
     * When set, updatePanLimits gives that side no pan allowance, so the page center cannot move
     * past the view center in that direction.
     */
    private boolean mDisablePanLeftOfCenter;
    private boolean mDisablePanRightOfCenter;

    private final GestureDetectorCompat mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    private int mBackgroundColor;
    /**
     * Set only once setupTileZoomView has installed tiles. onTouchEvent ignores all input until
     * then.
     */
    private boolean mInitializedTileProvider;
    /**
     * Pending background initialization. It is disposed before a new one starts and on reset.
     */
    private Disposable initTileProviderDisposable;

    /**
     * Tap behaviour settings are read once here. With long press disabled, a held press still
     * reaches onSingleTapConfirmed, where its duration decides between opening an article and
     * toggling fullscreen.
     */
    public TileZoomView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mGoToArticleWithSingleTap = Config.getConfiguration(context).getPaper().getGoToArticleWithSingleTap();
        mDisableArticleTap = Config.getConfiguration(context).getPaper().getDisableArticleTap();
        mLongTap = Config.getConfiguration(context).getPaper().getLongTap();
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        mGestureDetector = new GestureDetectorCompat(context, createGestureListener());
        mGestureDetector.setOnDoubleTapListener(createDoubleTapListener());
        mGestureDetector.setIsLongpressEnabled(false);
        mScaleGestureDetector = new ScaleGestureDetector(context, createScaleGestureListener());
        mScaleGestureDetector.setQuickScaleEnabled(false); // disables the double-tap-and-drag scale gesture
    }

    /**
     * Starts a highlight for the region whose id matches, shared by all instances. It does not
     * invalidate; the effect appears on each view's next onDraw.
     */
    public static void highlightClickableRegion(final String id) {
        sHighlightedClickableRegion = id;
        final long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        sTimeToStartFade = currentTimeMillis + HIGHLIGHT_TIME;
        sTimeToEndFade = currentTimeMillis + HIGHLIGHT_TIME + HIGHLIGHT_FADE_TIME;
    }

    /**
     * The provider is recorded even when null, but the method then returns before visibility
     * changes. Hiding cancels decodes and drops this view's tile bitmaps. Showing re-registers
     * with the worker, starts initialization and marks every region highlighted. A hidden view
     * reports onTileProviderInitialized at once without initializing.
     */
    public void setUserIsViewing(boolean userIsViewing, TileProvider tileProvider, int position) {
        mPosition = position;
        // Another provider has not been initialised yet, whatever the one before it was.
        if (tileProvider != mTileProvider) {
            mInitializedTileProvider = false;
        }
        mTileProvider = tileProvider;
        if (null == tileProvider) {
            return;
        }
        mIsVisibleToUser = userIsViewing;
        if (!userIsViewing) {
            if (null != mTiles && null != mItem) {
                // Both calls go to the process-wide worker instance.
                TileDecodeWorker.getInstance().removeItem(mItem);
                TileDecodeWorker.getInstance().cancelAllDecodes();
                nullifyTiles();
            }
        }
        if (userIsViewing) {
            reloadTilesWithTileProvider(mTileProvider);
            resetHighlightedRegions();
        } else {
            if (null != mTileZoomViewListener) {
                mTileZoomViewListener.onTileProviderInitialized();
            }
        }
    }

    /**
     * Replaces any earlier registration with one for mPosition and this provider. Initialization
     * only starts if the view already has a non-zero size; otherwise this call only registers.
     */
    private void reloadTilesWithTileProvider(final TileProvider tileProvider) {
        if (null != mItem) {
            TileDecodeWorker.getInstance().removeItem(mItem);
            mItem = null;
        }
        mItem = TileDecodeWorker.getInstance().registerItem(mPosition, tileProvider, new TileDecodeWorker.TileDecodeListener() {
            @Override
            public void onTileDecoded(final Tile tile) {
                // A decoded tile finer than the current layer is more detail than needed, so its
                // bitmap is recycled right away.
                if (tile.getLayer() > mCurrentLayer && !tile.getChildren().isEmpty()) {
                    if (tile.getLayer() > mCurrentLayer) {
                        TileDecodeWorker.getInstance().recycleTileBitmap(tile);
                    }
                } else {
                    // A decoded tile at the current layer makes its finer children redundant.
                    // Ancestors now fully covered by children are then recycled, and their pending
                    // decodes cancelled.
                    if (tile.getLayer() == mCurrentLayer) {
                        for (final Tile child : tile.getChildren()) {
                            recycleTileBitmaps(child);
                        }
                    }
                    recycleAndCancelDecodeForNonNeededParentTiles(tile);
                }
                // Redraws so the new bitmap appears.
                invalidate();
            }
        });

        if (getWidth() != 0 && getHeight() != 0) {
            initializeTileProvider(tileProvider);
        }
    }

    /**
     * Appends, keeping any region added twice. Passing null clears all regions instead.
     */
    public void addClickableRegions(Collection<ClickableRegion> clickableRegions) {
        if (clickableRegions != null) {
            mClickableRegions.addAll(clickableRegions);
        } else {
            mClickableRegions.clear();
        }
    }

    /**
     * Starts the animated zoom-out but reports the end at once, so mZooming is false while the
     * scale animation is still running.
     */
    public void exitZoom() {
        zoomOut();
        endZoom();
    }

    /**
     * Delegates to the worker with the current registration, which is null after reset.
     */
    public void releaseTilesAndRedraw() {
        TileDecodeWorker.getInstance().clearDecodedBitmaps(mItem);
    }

    /**
     * For each root, cancels its decode and drops the bitmap references of its parent, its direct
     * children and itself. Deeper descendants are not visited. The root set is emptied afterwards.
     */
    private void nullifyTiles() {
        for (Tile tile : mTiles) {
            TileDecodeWorker.getInstance().cancelTileDecode(tile);
            if (tile.getParentTile() != null) {
                tile.getParentTile().setBitmap(null);
            }
            if (tile.getChildren() != null) {
                for (Tile subTile : tile.getChildren()) {
                    subTile.setBitmap(null);
                }
            }
            tile.setBitmap(null);
        }
        mTiles.clear();
    }

    /**
     * Tears down tiles, the bitmap pool, pending initialization, the worker registration, all
     * three animators and the provider. Nothing is shown again until setUserIsViewing supplies a
     * provider.
     */
    public void reset() {
        nullifyTiles();
        // The pool is a singleton, so this release is not limited to this view.
        TileBitmapPool.getInstance().release();

        if (null != initTileProviderDisposable) {
            initTileProviderDisposable.dispose();
            initTileProviderDisposable = null;
        }
        mInitializedTileProvider = false;

        if (null != mItem) {
            TileDecodeWorker.getInstance().removeItem(mItem);
            mItem.clear();
            mItem = null;
        }

        if (mPanXAnimator != null) {
            mPanXAnimator.stop();
        }
        if (mPanYAnimator != null) {
            mPanYAnimator.stop();
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.stop();
        }
        if (null != mTileProvider) {
            mTileProvider.onDestroy();
            mTileProvider = null;
        }
        if (mTiles != null) {
            mTiles.clear();
        }
    }

    /**
     * A full reset plus dropping regions and both listeners. The final invalidate repaints without
     * tiles.
     */
    public void onDestroy() {
        reset();

        mClickableRegions.clear();
        setOnRegionClickedListener(null);
        setTileZoomViewListener(null);
        mTileZoomViewListener = null;

        invalidate();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDisplayArea.set(0, 0, w, h);
        if (w != 0 && h != 0) {
            if (mTileProvider != null && (!mInitializedTileProvider || w != mTileProviderInitWidth || h != mTileProviderInitHeight)) {
                mTargetArea.setEmpty();// invalidate view region
                mPanXAnimator.stop();
                mPanYAnimator.stop();
                mScaleAnimator.stop();
            }
        }
    }

    /**
     * Records the current size, cancels any earlier pending run, then on a new thread initializes
     * the provider and builds tiles sized to the fitted target area. The result is handed to
     * setupTileZoomView on the main thread.
     */
    private void initializeTileProvider(final TileProvider tileProvider) {
        mTileProviderInitWidth = getWidth();
        mTileProviderInitHeight = getHeight();
        if (initTileProviderDisposable != null) {
            initTileProviderDisposable.dispose();
            initTileProviderDisposable = null;
        }

        initTileProviderDisposable = Observable.fromCallable(() -> {
            // After the first successful setup mInitializedTileProvider is true, so a later run
            // for a new size skips initialize but still refits and rebuilds tiles.
            if (tileProvider != null && !mInitializedTileProvider) {
                tileProvider.initialize(getContext());
            }

            Set<Tile> tiles = null;
            if (tileProvider != null) {
                // This writes mTargetArea from the background thread, based on mDisplayArea as
                // last set by onSizeChanged.
                initTargetArea(tileProvider.getContentWidth(), tileProvider.getContentHeight());
                tiles = tileProvider.createTiles((int) mTargetArea.width(), (int) mTargetArea.height());
            }
            return tiles;
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tiles -> {
                    if (tiles != null) {
                        setupTileZoomView(tiles);
                    }
                });
    }

    /**
     * Results are dropped if the provider was cleared meanwhile, for example by reset. Otherwise
     * old tile bitmaps are recycled before the new set replaces them, and the fitted zoom state is
     * computed.
     */
    private void setupTileZoomView(Set<Tile> tiles) {
        if (mTileProvider != null) {
            for (final Tile tile : mTiles) {
                recycleTileBitmaps(tile);
            }

            mTiles = tiles;
            initTileProviderDisposable = null;
            mInitializedTileProvider = true;

            if (null != mTileZoomViewListener) {
                mTileZoomViewListener.onTileProviderInitialized();
            }
            initZoomAndUpdateTiles();
        }
    }

    /**
     * Runs only with a non-zero display, a provider and finished setup. Scale and layer come first
     * because pan limits, the decode layer cap and update() all read them.
     */
    private void initZoomAndUpdateTiles() {
        if (mDisplayArea.width() != 0 && mDisplayArea.height() != 0 && mTileProvider != null && mInitializedTileProvider) {
            updateScaleAndCurrentLayer();
            updatePanLimits();
            if (null != mItem) {
                mItem.setMaxDecodeLayer(mCurrentLayer);
            }
            update();
            // The fitted scale becomes the lower bound for all later zooming.
            mMinScale = mScale;
            if (Settings.getInstance(getContext())
                    .getFitPageToScreenWidth()) {
                // In width-fit mode widthScale is 1 right after fitting. Example: display
                // 1000x2000 and target 1000x1500 give max(1, 1.333), so mMaxScale = 0.75 * 11 =
                // 8.25.
                float widthScale = mDisplayArea.width() / mTargetArea.width();
                float heightScale = mDisplayArea.height() / mTargetArea.height();
                mMaxScale = (1 / Math.max(widthScale, heightScale)) * 11f;
            } else {
                // Example: target 1000x1500 fitted in display 1000x2000 gives min(1, 1.333) = 1,
                // so mMaxScale = 11.
                float widthScale = mDisplayArea.width() / mTargetArea.width();
                float heightScale = mDisplayArea.height() / mTargetArea.height();
                mMaxScale = (1 / Math.min(widthScale, heightScale)) * 11f;
            }
        }
    }

    /**
     * Protected so subclasses can place the page differently; the setting picks the fitting rule.
     */
    protected void initTargetArea(int contentWidth, int contentHeight) {
        if (Settings.getInstance(getContext())
                .getFitPageToScreenWidth()) {
            fitContentWidthToDisplayArea(mTargetArea, contentWidth, contentHeight);
        } else {
            fitAreaInDisplayArea(mTargetArea, contentWidth, contentHeight);
        }
    }

    /**
     * Uses the full display width and scales the height by the content's aspect ratio, anchored at
     * the top left. Example: content 800x1200 on a display 1080 wide gives height 1620, taller
     * than most screens, which enables vertical panning.
     */
    void fitContentWidthToDisplayArea(final RectF area, final int contentWidth, final int contentHeight) {
        final int resultWidth = mDisplayArea.width();
        float resultHeight = (((float) resultWidth) * (float) contentHeight) / (float) contentWidth;
        area.set(mDisplayArea.left, mDisplayArea.top, mDisplayArea.left + resultWidth, mDisplayArea.top + resultHeight);
    }

    /**
     * Compares cross products instead of aspect ratios to avoid dividing, then centers the page on
     * the free axis. Example: display 1000x1000 and content 500x1000 give 1000000 > 500000, so it
     * is height-limited: width 500, deltaX 250, area (250,0,750,1000).
     */
    void fitAreaInDisplayArea(final RectF area, final int contentWidth, final int contentHeight) {
        final int displayAreaWidth = mDisplayArea.width();
        final int displayAreaHeight = mDisplayArea.height();
        if (displayAreaWidth * contentHeight > contentWidth * displayAreaHeight) {// height limit
            final float resultHeight = displayAreaHeight;
            final float resultWidth = (contentWidth * resultHeight) / contentHeight;
            final float deltaX = (displayAreaWidth - resultWidth) / 2.f;
            area.set(deltaX, 0, deltaX + resultWidth, 0 + resultHeight);
        } else {// width limit
            final float resultWidth = displayAreaWidth;
            final float resultHeight = (contentHeight * resultWidth) / contentWidth;
            final float deltaY = (displayAreaHeight - resultHeight) / 2.f;
            area.set(0, deltaY, 0 + resultWidth, deltaY + resultHeight);
        }
    }

    private void round(RectF area) {
        final Rect rect = new Rect();
        area.round(rect);
        area.top = rect.top;
        area.bottom = rect.bottom;
        area.left = rect.left;
        area.right = rect.right;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Wait for initialization
        if (!mInitializedTileProvider) {
            return false;
        }

        mGestureDetector.onTouchEvent(event);
        mScaleGestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mZooming && mEndZoomOnTouchUp) {
                endZoom();
            } else {
                // Recomputes pan limits for the scale reached during the gesture and restarts both
                // pan animators.
                updatePanLimits();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            mTouchedClickableRegion = null;
            invalidate();
        }
        return true;
    }

    private GestureDetector.OnGestureListener createGestureListener() {
        return new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent event) {
                // Stops a running fling so a new touch holds the page in place.
                mPanXAnimator.stop();
                mPanYAnimator.stop();
                return true;
            }

            @Override
            public void onShowPress(final MotionEvent event) {
                // Marks the region under the finger for press feedback before the tap is
                // confirmed.
                mTouchedClickableRegion = getTouchedClickableRegion(event.getX(), event.getY());
                invalidate();
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent motionEvent) {
                return true;
            }

            // GestureDetector reports distances as previous minus current position, hence the
            // negation. When not zooming, only a mostly vertical drag on a page taller than the
            // view pans, and only vertically. Other drags return false.
            @Override
            public boolean onScroll(final MotionEvent firstEvent, final MotionEvent latestEvent, final float distanceX, final float distanceY) {
                if (mZooming) {
                    mTouchedClickableRegion = null;
                    mPanXAnimator.stop();
                    mPanYAnimator.stop();
                    pan(-distanceX, -distanceY);
                    return true;
                } else if (mTargetArea.height() > mDisplayArea.height() && Math.abs(distanceY) > Math.abs(distanceX)) {
                    mTouchedClickableRegion = null;
                    mPanXAnimator.stop();
                    mPanYAnimator.stop();
                    pan(0.f, -distanceY);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onFling(final MotionEvent firstEvent, final MotionEvent latestEvent, final float xVelocity, final float yVelocity) {
                // Horizontal fling velocity is used only while zooming, and vertical velocity only
                // when the page is taller than the view. Otherwise a zero velocity is set.
                mPanXAnimator.setVelocity(mZooming ? xVelocity : 0.f).start();
                mPanYAnimator.setVelocity((mTargetArea.height() > mDisplayArea.height()) ? yVelocity : 0.f).start();
                return false;
            }

            @Override
            public void onLongPress(final MotionEvent motionEvent) {
            }
        };
    }

    /**
     * A region already marked by onShowPress is reported directly. Otherwise the tap is hit-tested
     * now, and a found region stays pressed for the system pressed-state duration before being
     * cleared. A tap on no region reports a plain view click.
     */
    private void goToArticle(MotionEvent event) {
        if (mTouchedClickableRegion != null) {
            notifyRegionClicked(mTouchedClickableRegion);
            mTouchedClickableRegion = null;
        } else {
            mTouchedClickableRegion = getTouchedClickableRegion(event.getX(), event.getY());
            if (mTouchedClickableRegion != null) {
                notifyRegionClicked(mTouchedClickableRegion);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTouchedClickableRegion = null;
                        invalidate();
                    }
                }, ViewConfiguration.getPressedStateDuration());
            } else {
                notifyViewClicked();
            }
        }
        invalidate();
    }

    private GestureDetector.OnDoubleTapListener createDoubleTapListener() {
        return new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // With mGoToArticleWithSingleTap, a press shorter than mLongTap opens an article
                // and a longer one toggles fullscreen; without it the roles swap. A press lasting
                // exactly mLongTap always toggles fullscreen. The toggle only happens when the
                // hosting activity is a PdfActivity.
                if ((event.getEventTime() - event.getDownTime() < mLongTap && mGoToArticleWithSingleTap) ||
                        (event.getEventTime() - event.getDownTime() > mLongTap && !mGoToArticleWithSingleTap)) {
                    goToArticle(event);
                } else {
                    Activity activity = ContextUtils.findActivity(getContext());
                    if (activity instanceof PdfActivity) {
                        ((PdfActivity) activity).toggleFullscreen();
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent event) {
                System.out.println("event = " + event);

                toggleZoom(event.getX(), event.getY());
                return true;
            }

            // On a side where zoom is disabled, a double tap can only zoom out, and only when the
            // scale is above 1.2 times mMinScale. Elsewhere it zooms out under the same condition
            // and zooms in otherwise.
            private void toggleZoom(final float focusX, final float focusY) {
                if ((focusX < mDisplayArea.exactCenterX() && mDisableZoomLeftOfCenter) || (focusX > mDisplayArea.exactCenterX() && mDisableZoomRightOfCenter)) {
                    if (mScale > mMinScale * 1.2f) {
                        mEndZoomOnTouchUp = true;
                        zoomOut();
                    }
                } else {
                    if (mScale > mMinScale * 1.2f) {
                        mEndZoomOnTouchUp = true;
                        zoomOut();
                    } else {
                        if (!mZooming) {
                            if (null != mTileZoomViewListener) {
                                mTileZoomViewListener.onZoomStart();
                            }
                            mZooming = true;
                        }
                        // The pivot sits 1.2 times farther from the center than the tap, so the
                        // tapped content drifts toward the center as the scale grows. Example:
                        // center 500, tap 700 gives pivot 740; doubling the scale moves the tapped
                        // point to 740 + (700 - 740) * 2 = 660.
                        mZoomPivotX = mDisplayArea.exactCenterX() + (focusX - mDisplayArea.exactCenterX()) * 1.2f;
                        mZoomPivotY = mDisplayArea.exactCenterY() + (focusY - mDisplayArea.exactCenterY()) * 1.2f;
                        Context context = getContext();
                        DisplayMetrics metrics = new DisplayMetrics();
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(metrics);
                        // Page diagonal in inches, from the target size in pixels and the
                        // display's dpi on each axis.
                        float pageDiagonalInches = (float) Math.sqrt(Math.pow(mTargetArea.width() / metrics.xdpi, 2) + Math.pow(mTargetArea.height() / metrics.ydpi, 2));
                        float sizeFactor = 160f - pageDiagonalInches;
                        float factor = metrics.scaledDensity + 1;
                        // Example: a 6 inch diagonal and scaledDensity 2 give (160 - 6) * 0.008 *
                        // 3 = 3.696, which is then clamped to [mMinScale, mMaxScale].
                        float scale = (sizeFactor * 0.008f) * factor;
                        if (scale > mMaxScale) {
                            scale = mMaxScale;
                        } else if (scale < mMinScale) {
                            scale = mMinScale;
                        }

                        // Edges are computed as if the page were centered in the view, together
                        // with half the visible width and height at the new scale.
                        final float halfDisplayAreaVisibleWidth = (mDisplayArea.width() / scale) / 2.f;
                        final float targetAreaLeft = mDisplayArea.exactCenterX() - mTargetArea.width() / 2f;
                        final float targetAreaRight = mDisplayArea.exactCenterX() + mTargetArea.width() / 2f;
                        final float halfDisplayAreaVisibleHeight = (mDisplayArea.height() / scale) / 2.f;
                        final float targetAreaTop = mDisplayArea.exactCenterY() - mTargetArea.height() / 2f;
                        final float targetAreaBottom = mDisplayArea.exactCenterY() + mTargetArea.height() / 2f;
                        // Taps near a horizontal edge move the pivot onto that side. Example:
                        // display 1000, page 800 centered, so right = 900; at scale 4 the half
                        // visible width is 125, and a tap past 775 gives pivot 900 - 100 / 4 =
                        // 875. On the left, 100 + 100 / 4 = 125.
                        if (focusX > targetAreaRight - halfDisplayAreaVisibleWidth) {
                            mZoomPivotX = targetAreaRight - (mDisplayArea.width() - targetAreaRight) / scale;
                        } else if (focusX < targetAreaLeft + halfDisplayAreaVisibleWidth) {
                            mZoomPivotX = targetAreaLeft + (targetAreaLeft) / scale;
                        }
                        // Vertically the pivot is placed exactly on the top or bottom page edge.
                        if (focusY > targetAreaBottom - halfDisplayAreaVisibleHeight) {
                            mZoomPivotY = targetAreaBottom;
                        } else if (focusY < targetAreaTop + halfDisplayAreaVisibleHeight) {
                            mZoomPivotY = targetAreaTop;
                        }
                        // The scale animator moves mScale toward the clamped target, zooming about
                        // the pivot at each step.
                        mScaleAnimator.snapTo(scale).start();
                    }
                }
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return true;
            }
        };
    }

    /**
     * The first pivot solves c = p + (t - p) * (mMinScale / mScale), so that scaling down lands
     * the page center t on the view center c. The pivot offsets from center are then multiplied by
     * a factor built from the width alone. Example: display 1000 and content width 800 give 100,
     * then 800 / 900 ≈ 0.889.
     */
    private void zoomOut() {
        mZoomPivotX = (mDisplayArea.exactCenterX() * mScale - mTargetArea.centerX() * mMinScale) / (mScale - mMinScale);
        mZoomPivotY = (mDisplayArea.exactCenterY() * mScale - mTargetArea.centerY() * mMinScale) / (mScale - mMinScale);
        float visibleContentRatio = (mDisplayArea.width() - (mTargetArea.width() / mScale)) / 2;
        float newScale = (mTargetArea.width() / mScale) / (mDisplayArea.width() - visibleContentRatio);
        mZoomPivotX = mDisplayArea.exactCenterX() + (mZoomPivotX - mDisplayArea.exactCenterX()) * newScale;
        visibleContentRatio = (mDisplayArea.width() - (mTargetArea.width() / mScale)) / 2;
        newScale = (mTargetArea.width() / mScale) / (mDisplayArea.width() - visibleContentRatio);
        mZoomPivotY = mDisplayArea.exactCenterY() + (mZoomPivotY - mDisplayArea.exactCenterY()) * newScale;
        mScaleAnimator.snapTo(mMinScale).start();
    }

    /**
     * Clears both zoom flags before notifying, so the listener sees the view as no longer zooming.
     */
    private void endZoom() {
        mZooming = false;
        mEndZoomOnTouchUp = false;
        if (null != mTileZoomViewListener) {
            mTileZoomViewListener.onZoomEnded();
        }
    }

    private ScaleGestureDetector.OnScaleGestureListener createScaleGestureListener() {
        return new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
                mZoomPivotX = scaleGestureDetector.getFocusX();
                mZoomPivotY = scaleGestureDetector.getFocusY();
                zoom(mScale * scaleGestureDetector.getScaleFactor(), mZoomPivotX, mZoomPivotY);
                return true;
            }

            @Override
            public boolean onScaleBegin(final ScaleGestureDetector detector) {
                mZoomPivotX = detector.getFocusX();
                mZoomPivotY = detector.getFocusY();
                mPanXAnimator.stop();
                mPanYAnimator.stop();
                mScaleAnimator.stop();
                mScaleAnimator.setMinPosition(mMinScale).setMaxPosition(mMaxScale);
                if (!mZooming) {
                    mTileZoomViewListener.onZoomStart();
                    mZooming = true;
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                final float snapScale = getSnapScale();
                if (snapScale == mMinScale) {
                    mEndZoomOnTouchUp = true;
                }
                mScaleAnimator.snapTo(snapScale).start();
            }

            // Example with mMinScale 1 and mMaxScale 8: 1.15 snaps to 1, 1.3 stays, 9 snaps to 8.
            private float getSnapScale() {
                final float snapScale;
                if (mScale < mMinScale * 1.2f) {
                    snapScale = mMinScale;
                } else if (mScale > mMaxScale) {
                    snapScale = mMaxScale;
                } else {
                    snapScale = mScale;
                }
                return snapScale;
            }
        };
    }

    /**
     * Converts view coordinates to content coordinates, then returns the smallest region
     * containing the point. Example: target left 100 and scale 2 turn x = 500 into 200. Article
     * regions are skipped when article taps are disabled, so a larger region of another type can
     * win.
     */
    private ClickableRegion getTouchedClickableRegion(final float x, final float y) {
        final float regionX = (x - mTargetArea.left) / mScale;
        final float regionY = (y - mTargetArea.top) / mScale;
        ClickableRegion smallestRegionHit = null;
        for (final ClickableRegion clickableRegion : mClickableRegions) {
            if (clickableRegion.getRegion().contains(regionX, regionY)) {
                if ((smallestRegionHit == null) || (clickableRegion.getArea() < smallestRegionHit.getArea())) {
                    if (!"article".equals(clickableRegion.getClickArea().getType()) || !mDisableArticleTap) {
                        smallestRegionHit = clickableRegion;
                    }
                }
            }
        }
        return smallestRegionHit;
    }

    private void notifyRegionClicked(final ClickableRegion clickableRegion) {
        if (mOnRegionClickedListener != null) {
            mOnRegionClickedListener.onRegionClicked(clickableRegion);
        }
    }

    private void notifyViewClicked() {
        if (mTileZoomViewListener != null) {
            mTileZoomViewListener.onSingleTapConfirmed();
        }
    }

    /**
     * Each axis delta passes through that axis animator's rubber band before the page moves.
     */
    private void pan(final float x, final float y) {
        mTargetArea.offset(mPanXAnimator.applyRubberBand(x), mPanYAnimator.applyRubberBand(y));
        update();
    }

    /**
     * Scales every edge about the pivot by newScale / oldScale. Example: pivot 500, left 100,
     * factor 2 gives 500 + (100 - 500) * 2 = -300. mScale is then recomputed from the new width,
     * the layer cap is updated, and pan limits are refreshed, which also restarts the pan
     * animators.
     */
    private void zoom(final float scale, final float zoomPivotX, final float zoomPivotY) {
        if (mItem != null) {
            final float oldScale = mScale;
            final float newScale = mScale + mScaleAnimator.applyRubberBand(scale - mScale);
            final float factor = newScale / oldScale;
            final float left = zoomPivotX + (mTargetArea.left - zoomPivotX) * factor;
            final float top = zoomPivotY + (mTargetArea.top - zoomPivotY) * factor;
            final float right = zoomPivotX + (mTargetArea.right - zoomPivotX) * factor;
            final float bottom = zoomPivotY + (mTargetArea.bottom - zoomPivotY) * factor;
            mTargetArea.set(left, top, right, bottom);
            updatePanLimits();
            updateScaleAndCurrentLayer();
            mItem.setMaxDecodeLayer(mCurrentLayer);
            update();
        }
    }

    /**
     * The decode region needs the current mScale and target area, and the worker receives it
     * before new tiles are queued.
     */
    private void update() {
        updateDecodeRegion();
        if (null != mItem) {
            mItem.setDecodeRegion(mDecodeRegion);
        }
        updateTiles(mTiles);
        invalidate();
    }

    private void updateScaleAndCurrentLayer() {
        if (mTileProvider != null) {
            mScale = mTargetArea.width() / mTileProvider.getContentWidth();
            mCurrentLayer = (int) Math.round(Math.log(mScale) / Math.log(2));
            if (mCurrentLayer < 0) {
                mCurrentLayer = 0;
            }
        }
    }

    /**
     * Maps the view bounds into content coordinates. Example: target left -300, scale 2 and
     * display 0..1000 give decode 150..650.
     */
    private void updateDecodeRegion() {
        final float decodeLeft = (mDisplayArea.left - mTargetArea.left) / mScale;
        final float decodeTop = (mDisplayArea.top - mTargetArea.top) / mScale;
        final float decodeRight = (mDisplayArea.right - mTargetArea.left) / mScale;
        final float decodeBottom = (mDisplayArea.bottom - mTargetArea.top) / mScale;
        mDecodeRegion.set(decodeLeft, decodeTop, decodeRight, decodeBottom);
    }

    /**
     * Limits apply to the page center, which is the animators' position. Example: target 3000 wide
     * and display 1000 give 500 ± 1000, so -500..1500, letting either page edge reach the matching
     * view edge. A page no wider or taller than the view is snapped to the center on that axis.
     */
    private void updatePanLimits() {
        if (mTargetArea.width() > mDisplayArea.width()) {
            float xPositive = 0;
            float xNegative = 0;
            if (!mDisablePanRightOfCenter) {
                xPositive = (mTargetArea.width() - mDisplayArea.width()) / 2.0f;
            }
            if (!mDisablePanLeftOfCenter) {
                xNegative = (mTargetArea.width() - mDisplayArea.width()) / 2.0f;
            }

            mPanXAnimator.setMaxPosition(mDisplayArea.exactCenterX() + xPositive)
                    .setMinPosition(mDisplayArea.exactCenterX() - xNegative);
        } else {
            mPanXAnimator.snapTo(mDisplayArea.centerX());
        }
        if (mTargetArea.height() > mDisplayArea.height()) {
            mPanYAnimator.setMaxPosition(mDisplayArea.exactCenterY() + (mTargetArea.height() - mDisplayArea.height()) / 2.0f)
                    .setMinPosition(mDisplayArea.exactCenterY() - (mTargetArea.height() - mDisplayArea.height()) / 2.0f);
        } else {
            mPanYAnimator.snapTo(mDisplayArea.centerY());
        }
        mPanXAnimator.start();
        mPanYAnimator.start();
    }

    /**
     * Tiles outside the decode region are recycled along with their decoded descendants. Visible
     * undecoded tiles are queued, and a decoded tile at the current layer makes its children
     * redundant. The walk only descends while a tile is coarser than mCurrentLayer.
     */
    private void updateTiles(final Set<Tile> tiles) {
        for (final Tile tile : tiles) {
            if (RectF.intersects(tile.getScaledRegion(), mDecodeRegion)) {
                if (!tile.isDecoded()) {
                    TileDecodeWorker.getInstance().addTileToDecode(mItem, tile);
                } else {
                    if (tile.getLayer() == mCurrentLayer) {
                        for (final Tile child : tile.getChildren()) {
                            recycleTileBitmaps(child);
                        }
                    }
                }
                if (tile.getLayer() < mCurrentLayer) {
                    updateTiles(tile.getChildren());
                }
            } else {
                recycleTileBitmaps(tile);
            }
        }
    }

    /**
     * In width-fit mode tiles are always drawn. Otherwise they are drawn only once the scale
     * exceeds mMinScale by more than 0.01, leaving the thumbnail alone at rest. The same test
     * turns bitmap filtering on.
     */
    boolean shouldRenderTiles() {
        return Settings.getInstance(getContext())
                .getFitPageToScreenWidth() || mScale > mMinScale + 0.01f;
    }

    /**
     * Depth first, descending only when isAnyChildDecoded reports a decoded child.
     */
    private void recycleTileBitmaps(final Tile tile) {
        if (tile.isDecoded()) {
            TileDecodeWorker.getInstance().recycleTileBitmap(tile);
        }
        if (tile.isAnyChildDecoded()) {
            for (final Tile child : tile.getChildren()) {
                recycleTileBitmaps(child);
            }
        }
    }

    /**
     * Walks up while each ancestor is fully covered by its children, and stops at the first that
     * is not.
     */
    private void recycleAndCancelDecodeForNonNeededParentTiles(final Tile tile) {
        Tile parentTile = tile.getParentTile();
        while (parentTile != null && parentTile.coveredByChildren()) {
            TileDecodeWorker.getInstance().recycleTileBitmap(parentTile);
            TileDecodeWorker.getInstance().cancelTileDecode(parentTile);
            parentTile = parentTile.getParentTile();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setFilterBitmap(shouldRenderTiles());
        if (hasThumbnail()) {
            drawThumbnail(canvas);
        } else {
            canvas.drawColor(mBackgroundColor, PorterDuff.Mode.OVERLAY);
        }
        if (shouldRenderTiles() && mTiles != null && !mTiles.isEmpty()) {
            drawTiles(canvas);
        }
        if (!mClickableRegions.isEmpty()) {
            drawClickableRegions(canvas);
        }
        if (sHighlightedClickableRegion != null && sTimeToEndFade > AnimationUtils.currentAnimationTimeMillis()) {
            drawHighlight(canvas);
        }
    }

    private void drawTiles(final Canvas canvas) {
        mPaint.setAlpha(255);
        drawTiles(canvas, mTiles);
    }

    /**
     * Decoded tiles are drawn at or above the current layer, or when coarser but not fully covered
     * by children. The walk then recurses into children when the tile is coarser or undecoded, so
     * finer tiles paint over their parent and fill gaps left by undecoded ones.
     */
    private void drawTiles(final Canvas canvas, final Set<Tile> tiles) {
        for (final Tile tile : tiles) {
            convertRegionToArea(tile.getOffset(), tile.getRegion(), mTempArea, tile.getScale());
            if (Rect.intersects(mTempArea, mDisplayArea)) {
                if (tile.isDecoded() && (tile.getLayer() >= mCurrentLayer || (tile.getLayer() < mCurrentLayer && !tile.coveredByChildren()))) {
                    drawTile(canvas, tile, mTempArea);
                }
                if (tile.getLayer() < mCurrentLayer || !tile.isDecoded()) {
                    drawTiles(canvas, tile.getChildren());
                }
            }
        }
    }

    private void drawTile(final Canvas canvas, final Tile tile, final Rect tileDisplayArea) {
        canvas.drawBitmap(tile.getBitmap(), tile.getBitmapSourceRect(), tileDisplayArea, mPaint);
    }

    /**
     * Draw state priority is highlighted, then pressed (fadeIn), then everything else (fadeOut).
     * Only regions overlapping the view are drawn.
     */
    private void drawClickableRegions(final Canvas canvas) {
        for (final ClickableRegion clickableRegion : mClickableRegions) {
            convertRegionToArea(clickableRegion.getRegion(), mTempArea, 1);
            if (Rect.intersects(mTempArea, mDisplayArea)) {
                if (clickableRegion.getHighlighted()) {
                    clickableRegion.highlight(this, canvas, mTempArea);
                } else if (clickableRegion == mTouchedClickableRegion) {
                    clickableRegion.fadeIn(this, canvas, mTempArea, mPaint);
                } else {
                    clickableRegion.fadeOut(this, canvas, mTempArea, mPaint);
                }
            }
        }
    }

    /**
     * Dims everything outside the region with four rectangles, with alpha equal to the configured
     * color's alpha times the fade factor. If no region here has the id, the whole view is dimmed.
     * Invalidating each frame keeps the fade moving until onDraw stops calling this after the end
     * time.
     */
    private void drawHighlight(final Canvas canvas) {
        final float highlightFactor = getHighlightFactor();
        final int shadowColor = Config.getConfiguration(getContext()).getPaper().getHighlightShadowColor();
        mPaint.setColor(shadowColor);
        mPaint.setAlpha((int) (Color.alpha(shadowColor) * highlightFactor));
        final ClickableRegion clickableRegion = getClickableRegionToHighlight();
        if (clickableRegion != null) {
            convertRegionToArea(clickableRegion.getRegion(), mTempArea, 1);
            canvas.drawRect(0, 0, mTempArea.left, mDisplayArea.height(), mPaint);
            canvas.drawRect(mTempArea.right, 0, mDisplayArea.width(), mDisplayArea.height(), mPaint);
            canvas.drawRect(mTempArea.left, 0, mTempArea.right, mTempArea.top, mPaint);
            canvas.drawRect(mTempArea.left, mTempArea.bottom, mTempArea.right, mDisplayArea.height(), mPaint);
        } else {
            canvas.drawPaint(mPaint);
        }
        invalidate();
    }

    /**
     * Linear from 1 at the fade start to 0 at its end. Example: 500 ms into the 1000 ms fade gives
     * 1 - (-500) / (-1000) = 0.5.
     */
    private float getHighlightFactor() {
        final long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        if (currentTimeMillis < sTimeToStartFade) {
            return 1.f;
        } else if (currentTimeMillis < sTimeToEndFade) {
            return 1.f - (float) (sTimeToStartFade - currentTimeMillis) / (sTimeToStartFade - sTimeToEndFade);
        } else {
            return 0.f;
        }
    }

    private ClickableRegion getClickableRegionToHighlight() {
        ClickableRegion clickableRegionToHighlight = null;
        for (final ClickableRegion clickableRegion : mClickableRegions) {
            // The first region with a matching id is used; a link area has no id.
            if (sHighlightedClickableRegion.equals(clickableRegion.getId())) {
                clickableRegionToHighlight = clickableRegion;
                break;
            }
        }
        return clickableRegionToHighlight;
    }

    /**
     * Uses a zero offset, so the result is just target origin + mScale * region * scale.
     */
    private void convertRegionToArea(final RectF region, final Rect area, double scale) {
        convertRegionToArea(new RectF(), region, area, scale);
    }

    /**
     * First applies the tile's own scale relative to its offset, then the view scale and target
     * origin, in double before truncating to int. Example: target left -300, mScale 2, offset 0,
     * scale 1 and region left 200 give -300 + 400 = 100.
     */
    private void convertRegionToArea(final RectF offset, final RectF region, final Rect area, double scale) {
        final double left = mTargetArea.left + mScale * (offset.left + (double) (region.left - offset.left) * scale);
        final double top = mTargetArea.top + mScale * (offset.top + (double) (region.top - offset.top) * scale);
        final double right = mTargetArea.left + mScale * (offset.left + (double) (region.right - offset.left) * scale);
        final double bottom = mTargetArea.top + mScale * (offset.top + (double) (region.bottom - offset.top) * scale);

        area.set((int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * Returns the live rectangle, so changing it moves the page.
     */
    protected RectF getTargetArea() {
        return mTargetArea;
    }

    /**
     * Used by onDraw only when there is no thumbnail, and drawn with OVERLAY blending.
     */
    public void setDefaultBackground(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }


    /**
     * Like the other three setters, this stores the flag only; it takes effect at the next
     * updatePanLimits or double tap.
     */
    public void setDisablePanLeftOfCenter(final boolean disablePanLeftOfCenter) {
        mDisablePanLeftOfCenter = disablePanLeftOfCenter;
    }

    public void setDisablePanRightOfCenter(final boolean disablePanRightOfCenter) {
        mDisablePanRightOfCenter = disablePanRightOfCenter;
    }

    public void setDisableZoomLeftOfCenter(final boolean disableZoomLeftOfCenter) {
        mDisableZoomLeftOfCenter = disableZoomLeftOfCenter;
    }

    public void setDisableZoomRightOfCenter(final boolean disableZoomRightOfCenter) {
        mDisableZoomRightOfCenter = disableZoomRightOfCenter;
    }

    public void setOnRegionClickedListener(final OnRegionClickedListener onRegionClickedListener) {
        mOnRegionClickedListener = onRegionClickedListener;
    }

    public void setTileZoomViewListener(TileZoomViewListener tileZoomViewListener) {
        mTileZoomViewListener = tileZoomViewListener;
    }

    /**
     * Marks every region as highlighted, so drawClickableRegions draws each one with highlight().
     */
    public void resetHighlightedRegions(){
        // Reset all regions
        for (ClickableRegion clickableRegion : mClickableRegions) {
            clickableRegion.setHighlight(true);
        }
        invalidate();
    }

    public interface OnRegionClickedListener {

        void onRegionClicked(ClickableRegion region);
    }

    /**
     * onTileProviderInitialized is also sent when the view is hidden without initializing.
     * onSingleTapConfirmed is sent only for taps that hit no region.
     */
    public interface TileZoomViewListener {
        void onTileProviderInitialized();

        void onZoomStart();

        void onZoomEnded();

        void onSingleTapConfirmed();
    }
}
