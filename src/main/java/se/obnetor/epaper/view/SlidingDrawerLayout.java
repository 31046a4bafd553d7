/*
 * Stacks pull-up drawers above a main content view and slides them with vertical drags, flings,
 * handle taps or the open and close methods. The first child from the layout XML is the content;
 * each addDrawer adds a container holding a handle and that drawer's content. A single float
 * position drives everything: 0 shows only the content and n has the n-th drawer fully up, with
 * fractions in between during a drag. setPosition turns the position into parallax translations of
 * every child, handles show an open or close icon around the current position, and an Animator
 * settles the position on a whole-number target after each gesture or call.
 */
package se.obnetor.epaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingDrawerLayout extends FrameLayout {
    private static final int VELOCITY_THRESHOLD = 500;
    private static final float PARALLAX_FACTOR = 0.5f;

    /**
     * Friction 2, stiffness 200 and damping ratio 1; positions and tolerances are in drawer units,
     * so 0.01 is a hundredth of a drawer.
     */
    private final Animator mPositionAnimator = new Animator(2, 200, 1, 0.01f, 0.01f) {
        @Override
        protected float getPosition() {
            return mPosition;
        }

        @Override
        protected void updatePosition(final float deltaPosition) {
            setPosition(mPosition + deltaPosition);
        }
    };

    private final List<Drawer> mDrawers = new ArrayList<>();

    /**
     * The live, possibly fractional position; mTargetPosition is the whole position the animator
     * is heading toward.
     */
    private float mPosition;
    private View mContent;
    private VelocityTracker mVelocityTracker;

    private boolean mIsScrolling;

    private float mTouchDownY;
    private float mTouchDownX;
    private float mTouchDownPosition;
    private int mTargetPosition;

    public SlidingDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The container is attached to this layout before the drawer content is inflated into it, and
     * the tap area is sized to the handle icon's intrinsic size. Returns the inflated content,
     * which openDrawer and isDrawerOpen match by identity.
     */
    public View addDrawer(final int layoutResId, final Drawable handleIcon,
            final Drawable closeHandleIcon) {
        final ViewGroup drawerLayout = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.drawer_layout, this, false);
        addView(drawerLayout);

        final View drawerContent = LayoutInflater.from(getContext())
                .inflate(layoutResId, drawerLayout, false);
        drawerLayout.addView(drawerContent);

        final ImageView handleView = drawerLayout.findViewById(R.id.handle);
        final View handleClickArea = drawerLayout.findViewById(R.id.handle_click_area);
        final ViewGroup.LayoutParams layoutParams = handleClickArea.getLayoutParams();
        layoutParams.height = handleIcon.getIntrinsicHeight();
        layoutParams.width = handleIcon.getIntrinsicWidth();
        handleClickArea.setLayoutParams(layoutParams);
        handleClickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isDrawerOpen(drawerContent)) {
                    closeCurrentDrawer();
                } else {
                    openDrawer(drawerContent);
                }
            }
        });

        // List order follows child order: drawer i is child i + 1.
        mDrawers.add(new Drawer(drawerLayout, drawerContent, handleView, handleIcon, closeHandleIcon));

        return drawerContent;
    }

    public void removeAllDrawers() {
        // Keeps child 0, the content, and removes every drawer container.
        removeViews(1, getChildCount() - 1);
        mDrawers.clear();
    }

    public void openDrawer(final View drawerContent) {
        // A drawer's position is its list index plus one; a view that is not a drawer's content
        // gives 0, the all-closed position.
        final int drawerIndex = getPositionForDrawerContent(drawerContent);
        // Compares against the target rather than the live position, so repeated calls during an
        // animation don't restart it.
        if (mTargetPosition != drawerIndex) {
            mTargetPosition = drawerIndex;
            mPositionAnimator.snapTo(drawerIndex).start();
        }
    }

    public boolean isDrawerOpen(final View content) {
        return getPositionForDrawerContent(content) == mTargetPosition;
    }

    public void closeCurrentDrawer() {
        if (mTargetPosition != 0) {
            // Steps back one drawer, for example from 2 to 1, rather than closing all of them.
            mTargetPosition--;
            mPositionAnimator.snapTo(mTargetPosition).start();
        }
    }

    public void closeAllDrawers() {
        if (mTargetPosition != 0) {
            mTargetPosition = 0;
            mPositionAnimator.snapTo(mTargetPosition).start();
        }
    }

    private int getPositionForDrawerContent(final View content) {
        for (final Drawer drawer : mDrawers) {
            if (drawer.mContent == content) {
                return mDrawers.indexOf(drawer) + 1;
            }
        }
        return 0;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        for (final Drawer drawer : mDrawers) {
            // Disabled drawers fade out but stay in the layout.
            drawer.mContainer.animate().alpha(enabled ? 1 : 0);
            drawer.mHandle.setEnabled(enabled);
            // The click listener sits on the click area, so disabling it keeps a hidden drawer
            // shut.
            drawer.mContainer.findViewById(R.id.handle_click_area).setEnabled(enabled);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Places each container so that only its handle shows above the bottom of the previous
        // one. With content height 1000, handles of 50 and containers of 600, drawer 0's top is
        // 950 and drawer 1's is 950 + 600 − 50 = 1500, off screen until drawer 0 slides up.
        int targetY = mContent.getHeight();

        for (int i = 0; i < mDrawers.size(); i++) {
            final Drawer drawer = mDrawers.get(i);
            targetY -= drawer.mHandle.getHeight();
            drawer.mContainer.offsetTopAndBottom(targetY - drawer.mContainer.getTop());
            targetY += drawer.mContainer.getHeight();
        }

        // Layout can reset child positions, so the translations and handles are applied again.
        setPosition(mPosition);
        updateAllHandles();
    }

    private void setPosition(final float position) {
        final int oldHandle = Math.round(mPosition);
        final int newHandle = Math.round(position);
        mPosition = position;

        // Translations are rebuilt from zero on each call, because every drawer below subtracts
        // its own share.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(0);
        }

        for (int dragIndex = 0; dragIndex < mDrawers.size(); dragIndex++) {
            final Drawer drawer = mDrawers.get(dragIndex);
            final int drawerHeight = drawer.mContent.getHeight();
            // How far this drawer is open, from 0 to 1; position 1.4 gives 1 for drawer 0 and 0.4
            // for drawer 1.
            final float drawerDragPosition = Math.max(Math.min(position - dragIndex, 1), 0);

            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);

                // The drawer's own container and those above it move by its full content height;
                // views below it move less.
                final float parallaxOffset =
                        drawerHeight * drawerDragPosition * getParallaxFactor(dragIndex, i);
                child.setTranslationY(child.getTranslationY() - parallaxOffset);
            }
        }

        // Handles change only when the rounded position changes, not on every frame.
        if (oldHandle != newHandle) {
            updateAllHandles();
        }

        invalidate();
    }

    /**
     * Example for dragIndex 1: views 2 and up move fully, view 1 (drawer 0) moves 0.5 and view 0
     * (the content) moves 0.25.
     */
    private float getParallaxFactor(final int dragIndex, final int viewIndex) {
        if (viewIndex > dragIndex) {
            return 1f;
        } else {
            return (float) Math.pow(PARALLAX_FACTOR, dragIndex + 1 - viewIndex);
        }
    }

    private void updateAllHandles() {
        final int currentPosition = Math.round(mPosition);
        for (int i = 0; i < mDrawers.size(); i++) {
            // With a rounded position of 1, drawer 0 gets relative 1 and its close icon, drawer 1
            // gets 0 and its open icon, and later drawers get negative values and fade out.
            updateHandle(mDrawers.get(i), currentPosition - i);
        }
    }

    private void updateHandle(final Drawer drawer, final int relativePosition) {
        switch (relativePosition) {
            case 0:
                drawer.mHandle.setImageDrawable(drawer.mHandleIcon);
                drawer.mHandle.animate().alpha(1);
                break;
            case 1:
                drawer.mHandle.setImageDrawable(drawer.mCloseHandleIcon);
                drawer.mHandle.animate().alpha(1);
                break;
            default:
                drawer.mHandle.animate().alpha(0);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Down is only recorded so that taps still reach children; the gesture is taken over once
        // a move qualifies as a vertical drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                return false;

            case MotionEvent.ACTION_MOVE:
                startScrollIfNeeded(ev);
                return mIsScrolling;

            case MotionEvent.ACTION_CANCEL:
                mIsScrolling = false;
                return true;

            // A tap that is not a drag may still be consumed if it lands above the topmost open
            // drawer.
            case MotionEvent.ACTION_UP:
                if (mIsScrolling) {
                    mIsScrolling = false;
                    return true;
                } else {
                    return closeAllDrawersIfNeeded(ev);
                }

            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Obtained lazily for each gesture and recycled in handleTouchEnd.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!mIsScrolling) {
                    startScrollIfNeeded(ev);
                }
                if (mIsScrolling) {
                    setPosition(calculateScrollPosition(ev.getY()));
                }
                break;

            case MotionEvent.ACTION_UP:
                handleTouchUp(ev);
                break;

            // Any other action, such as cancel, settles on the nearest whole position with no
            // velocity.
            default:
                handleTouchEnd(0);
                break;
        }

        return true;
    }

    private void handleTouchDown(final MotionEvent ev) {
        // Every gesture starts as no drag, from the current position, whatever the last one left.
        mIsScrolling = false;
        mTouchDownY = ev.getY();
        mTouchDownX = ev.getX();
        mTouchDownPosition = mPosition;
    }

    private void startScrollIfNeeded(final MotionEvent ev) {
        // Recomputed from scratch on each call.
        mIsScrolling = false;
        if (!canStartScrolling()) {
            return;
        }
        final float distanceX = Math.abs(mTouchDownX - ev.getX());
        final float distanceY = Math.abs(mTouchDownY - ev.getY());
        // Only a mainly vertical move past the system touch slop counts as a drag.
        mIsScrolling = distanceY > distanceX
                && distanceY > ViewConfiguration.get(getContext()).getScaledTouchSlop();

        if (mIsScrolling) {
            // Re-anchoring at the point where the slop was crossed keeps the position from jumping
            // by the slop distance.
            mTouchDownX = ev.getX();
            mTouchDownY = ev.getY();
            mTouchDownPosition = mPosition;
        }
    }

    private boolean canStartScrolling() {
        if (mDrawers.isEmpty()) {
            return false;
        }
        // While the drawers are nearly closed, drags that start on the content above the first
        // drawer are left to the content.
        if (mPosition < 0.2 && mTouchDownY < mDrawers.get(0).mContainer.getTop()) {
            return false;
        }
        return isEnabled();
    }

    private float calculateScrollPosition(final float eventY) {
        final float dragDistance = mTouchDownY - eventY;
        // Two drawer units per view height: on a 1000 px view, dragging up 250 px from position 1
        // gives 1.5.
        return mTouchDownPosition + (dragDistance / getHeight()) * 2f;
    }

    private void handleTouchUp(final MotionEvent ev) {
        // Velocity is in pixels per second; it is negated below because an upward fling has
        // negative y velocity but raises the position.
        mVelocityTracker.computeCurrentVelocity(1000);

        setPosition(calculateScrollPosition(ev.getY()));
        handleTouchEnd(-mVelocityTracker.getYVelocity());
    }

    private void handleTouchEnd(final float velocity) {
        // Clamped to 0 through the number of drawers, since the child count includes the content.
        // Velocity uses the same two-units-per-height scale: 1500 px/s on a 1000 px view gives 3
        // units/s.
        mTargetPosition = Math.max(Math.min(getTargetPosition(velocity), getChildCount() - 1), 0);
        mPositionAnimator.snapTo(mTargetPosition)
                .setVelocity(velocity / getHeight() * 2f)
                .start();
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * Flings faster than 500 px/s pick the next whole position in their direction, and slower
     * releases round. At position 1.3, 800 gives 2, −800 gives 1 and 100 gives 1.
     */
    private int getTargetPosition(final float velocity) {
        if (velocity < -VELOCITY_THRESHOLD) {
            return (int) Math.floor(mPosition);
        } else if (velocity > VELOCITY_THRESHOLD) {
            return (int) Math.ceil(mPosition);
        } else {
            return Math.round(mPosition);
        }
    }

    private boolean closeAllDrawersIfNeeded(final MotionEvent ev) {
        if (!mIsScrolling && Math.abs(mTouchDownX - ev.getX()) < ViewConfiguration.get(getContext())
                .getScaledTouchSlop()) {
            // The drawer checked is the topmost fully open one, using its translated top edge.
            // Taps above it are consumed, and taps that are also above the first drawer close
            // everything.
            if (mPosition >= 1) {
                final ViewGroup relevantDrawer = mDrawers.get((int) Math.floor(mPosition) - 1).mContainer;
                if (ev.getY() < relevantDrawer.getTop() + relevantDrawer.getTranslationY()) {
                    final ViewGroup firstDrawer = mDrawers.get(0).mContainer;
                    if (ev.getY() < firstDrawer.getTop() + firstDrawer.getTranslationY()) {
                        closeAllDrawers();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
        final boolean drawResult = super.drawChild(canvas, child, drawingTime);
        drawShadow(canvas, child);
        return drawResult;
    }

    private void drawShadow(final Canvas canvas, final View child) {
        final int drawerIndex = getChildIndexOf(child);
        final int handleHeight = getHandleHeight(child, drawerIndex);

        canvas.save();
        // Clips to the child's translated area below its handle, so the handle itself stays
        // unshaded.
        canvas.clipRect(child.getLeft(), child.getTop() +
                        child.getTranslationY() + handleHeight,
                child.getRight(), child.getBottom() + child.getTranslationY());
        // Black with alpha 255·(1 − 0.5^(position − index)): at position 1 the content (index 0)
        // gets 127 and drawer 0's container gets none, while views above the position give a
        // negative value and are skipped.
        final int shadowAlpha = (int) ((1 - Math.pow(PARALLAX_FACTOR, mPosition - drawerIndex)) * 255);
        if (shadowAlpha > 0) {
            // Shifting the alpha into the top byte gives an ARGB black of that opacity.
            canvas.drawColor(shadowAlpha << 24);
        }
        canvas.restore();
    }

    private int getChildIndexOf(final View child) {
        for (int i = 0; i < getChildCount(); i++) {
            if (child == getChildAt(i)) {
                return i;
            }
        }
        throw new IllegalArgumentException("The specified child view is not a child of this view");
    }

    private int getHandleHeight(final View child, final int index) {
        // Child 0 is the content, which has no handle.
        if (index == 0) {
            return 0;
        } else {
            return child.findViewById(R.id.handle).getHeight();
        }
    }

    public boolean isAnyDrawerOpen() {
        // Uses the target, so it becomes true as soon as an opening animation starts.
        return mTargetPosition != 0;
    }

    /**
     * Views and icons for one added drawer, kept in child order.
     */
    public static class Drawer {
        final ViewGroup mContainer;
        final View mContent;
        final ImageView mHandle;
        final Drawable mHandleIcon;
        final Drawable mCloseHandleIcon;

        public Drawer(final ViewGroup container, final View content, final ImageView handle,
                final Drawable handleIcon, final Drawable closeHandleIcon) {
            mContainer = container;
            mContent = content;
            mHandle = handle;
            mHandleIcon = handleIcon;
            mCloseHandleIcon = closeHandleIcon;
        }
    }
}
