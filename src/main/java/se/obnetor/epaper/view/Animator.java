/*
 * Drives a one-dimensional position with a spring and friction model, stepping on the main thread
 * about every 10 ms until it settles. The subclass owns the position: getPosition reads it and
 * updatePosition receives each step's change. Inside the [min, max] range the velocity only decays
 * by friction; outside it, a damped spring pulls toward the nearest limit. Callers set the range
 * (snapTo pins both limits to one target), optionally call setVelocity, then start; run
 * reschedules itself until velocity and distance to the range are within their tolerances.
 */
package se.obnetor.epaper.view;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;

public abstract class Animator implements Runnable {
    /**
     * applyRubberBand passes on 40% of a drag that moves further outside the range.
     */
    private static final float RUBBERBAND_FACTOR = 0.4f;
    /**
     * Frames are posted 10 ms apart, but a measured gap is capped at 30 ms so a stalled frame
     * cannot produce one huge step.
     */
    private static final int WANTED_TIME_STEP = 10;
    private static final int MAX_TIME_STEP = 30;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final float mFriction;
    private final float mStiffness;
    private final float mDamping;
    private final float mPositionTolerance;
    private final float mVelocityTolerance;

    private float mVelocity;

    /**
     * The defaults leave the range unbounded, so friction alone applies until limits are set.
     */
    private float mMaxPosition = Float.MAX_VALUE;
    private float mMinPosition = -Float.MAX_VALUE;

    private long mLastTime = 0;

    public Animator(float friction, float stiffness, float dampingRatio, float positionTolerance,
            float velocityTolerance) {
        mFriction = friction;
        mStiffness = stiffness;
        // The damping coefficient is ratio × 2√stiffness, so a ratio of 1 is critical damping for
        // unit mass; for example, stiffness 200 gives about 28.3.
        mDamping = dampingRatio * 2 * (float) Math.sqrt(stiffness);
        mPositionTolerance = positionTolerance;
        mVelocityTolerance = velocityTolerance;
    }

    /**
     * Also restamps the clock so the next step doesn't count time that passed before the velocity
     * was set.
     */
    public Animator setVelocity(final float velocity) {
        mVelocity = velocity;
        mLastTime = AnimationUtils.currentAnimationTimeMillis();
        return this;
    }

    /**
     * Example with max 1 and position 1.2: a delta of +0.5 becomes 0.2, while −0.5 is passed
     * unchanged because it heads back toward the range.
     */
    public float applyRubberBand(final float delta) {
        final float position = getPosition();
        final float proposedNewPosition = position + delta;
        if (proposedNewPosition > mMaxPosition && proposedNewPosition > position) {
            return delta * RUBBERBAND_FACTOR; // Above range and going further away
        } else if (proposedNewPosition < mMinPosition && proposedNewPosition < position) {
            return delta * RUBBERBAND_FACTOR; // Below range and going further away
        } else {
            return delta; // Moving towards range
        }
    }

    public Animator snapTo(final float targetPosition) {
        return setMaxPosition(targetPosition).setMinPosition(targetPosition);
    }

    /**
     * Removing any pending callback first keeps a single frame chain, and resetting mLastTime
     * makes the first delta near zero instead of the idle time.
     */
    public void start() {
        stop();
        mLastTime = AnimationUtils.currentAnimationTimeMillis();
        mHandler.post(this);
    }

    public void stop() {
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        update();

        if (shouldScheduleNewFrame()) {
            mHandler.postDelayed(this, WANTED_TIME_STEP);
        } else if (isSnapping()) {
            updatePosition(mMaxPosition - getPosition());
        }
    }

    private void update() {
        final float deltaTime = calculateDeltaT();
        final float acceleration = calculateAcceleration();

        final float oldVelocity = mVelocity;
        mVelocity += acceleration * deltaTime;
        // Uses the velocity from before this step and assumes constant acceleration over the step:
        // x += v0·dt + ½·a·dt².
        updatePosition(oldVelocity * deltaTime + 0.5f * acceleration * deltaTime * deltaTime);
    }

    private float calculateDeltaT() {
        final long time = AnimationUtils.currentAnimationTimeMillis();
        // Milliseconds to seconds after the cap; for example, a 100 ms gap gives 0.03 s.
        final float deltaTime = Math.min(time - mLastTime, MAX_TIME_STEP) / 1000f;
        mLastTime = time;
        return deltaTime;
    }

    private float calculateAcceleration() {
        final float distanceToLimit = getDistanceToLimit();
        if (distanceToLimit != 0) { // Outside of range
            // Spring force toward the limit minus damping; the sign of distanceToLimit always
            // points back into the range.
            return (mStiffness * distanceToLimit) - (mDamping * mVelocity);
        } else { // Inside range
            return -mFriction * mVelocity;
        }
    }

    private float getDistanceToLimit() {
        final float position = getPosition();
        if (position > mMaxPosition) {
            return mMaxPosition - position;
        } else if (position < mMinPosition) {
            return mMinPosition - position;
        } else {
            return 0;
        }
    }

    private boolean shouldScheduleNewFrame() {
        final float position = getPosition();
        final boolean isMoving = Math.abs(mVelocity) > mVelocityTolerance;
        // At rest means within the position tolerance of the range; frames continue while the
        // animator is still moving or still outside.
        final boolean isAtRest = (position - mPositionTolerance) <= mMaxPosition && (position
                + mPositionTolerance) >= mMinPosition;
        return isMoving || !isAtRest;
    }

    private boolean isSnapping() {
        return mMaxPosition == mMinPosition;
    }

    protected abstract float getPosition();

    public Animator setMaxPosition(final float max) {
        mMaxPosition = max;
        return this;
    }

    public Animator setMinPosition(final float min) {
        mMinPosition = min;
        return this;
    }

    protected abstract void updatePosition(float deltaPosition);
}
