/*
 * Maps animation progress to |sin(input·π·numBlinks)|, so the output rises from 0 to 1 and back
 * numBlinks times; with 2 blinks, input 0.25 gives 1.
 */
package se.obnetor.epaper.tile.highlight;

import android.view.animation.Interpolator;

public class BlinkInterpolator implements Interpolator {
    private final int numBlinks;

    public BlinkInterpolator(int numBlinks) {
        this.numBlinks = numBlinks;
    }

    @Override
    public float getInterpolation(float input) {
        // Generate a sin curve.
        return Math.abs((float) Math.sin(input * Math.PI * numBlinks));
    }
}
