/* Stand-in for Leonids (com.plattysoft.leonids): scales a particle from one value to another
 * between two moments of its life. */
package com.plattysoft.leonids.modifiers;

public class ScaleModifier {
    private final float initialValue, finalValue;
    private final long startMilis, endMilis;

    public ScaleModifier(float initialValue, float finalValue, long startMilis, long endMilis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMilis = startMilis;
        this.endMilis = endMilis;
    }

    public float scaleAt(long milis) {
        if (milis <= startMilis) {
            return initialValue;
        }
        if (milis >= endMilis) {
            return finalValue;
        }
        return initialValue + (finalValue - initialValue) * (milis - startMilis) / (endMilis - startMilis);
    }
}
