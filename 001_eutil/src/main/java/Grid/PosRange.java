/*
 * Holds a settable minimum and maximum position, 0 and 100 until setRange changes them, which the
 * RainbowColor overloads use to scale values.
 */
package Grid;

public class PosRange {
    
    private float minPos = 0f;

    public float getMinPos() {
        return minPos;
    }

    public void setMinPos(float minPos) {
        this.minPos = minPos;
    }

    private float maxPos = 100f;

    public float getMaxPos() {
        return maxPos;
    }

    public void setRange(float min,float max) {
        this.minPos = min;
        this.maxPos = max;
    }
    
    
}
