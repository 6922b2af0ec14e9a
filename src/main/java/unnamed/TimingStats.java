/*
 * computeStats walks the ErrorInfo samples, taking each end time minus start time. It then stores
 * the maximum, minimum and mean in fields that the getters simply return, so the getters report
 * the starting values until computeStats has run.
 */
package unnamed;

import java.util.Vector;

/**
 * Collects duration samples and reports their max, min and mean. count and last (timed-out
 * requests) are kept by the subclass.
 */
public class TimingStats {
    private Vector samples;
    protected long max;
    protected long min;
    protected long average;
    protected int count;
    protected long last;

    public TimingStats() {
        this.samples = new Vector(10, 0);
        this.max = 0;
        // The minimum starts high, so the first sample always replaces it. With no samples, getMin
        // keeps returning Integer.MAX_VALUE.
        this.min = Integer.MAX_VALUE;
        this.average = 0;
        this.count = 0;
        this.last = 0;
    }

    /**
     * max and min are never reset here, so repeated calls keep the extremes from earlier runs. The
     * mean is only rewritten when there are samples.
     */
    public void computeStats() {
        long total = 0;
        for (int i = 0; i < this.samples.size(); i++) {
            ErrorInfo errorInfo = (ErrorInfo) this.samples.elementAt(i);
            long duration = errorInfo.getEndTime() - errorInfo.getStartTime();
            total += duration;
            if (duration > this.max) {
                this.max = duration;
            }
            if (duration < this.min) {
                this.min = duration;
            }
        }
        if (this.samples.size() != 0) {
            this.average = total / this.samples.size();
        }
    }

    public final long getMax() {
        return this.max;
    }

    public final long getMin() {
        return this.min;
    }

    public final long getAverage() {
        return this.average;
    }

    public final long getLast() {
        return this.last;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Counts the stored samples, which is separate from the count field that getCount returns.
     */
    public String getCountText() {
        return Integer.toString(this.samples.size());
    }
}
