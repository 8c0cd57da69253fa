/*
 * Mutable holder for one image's raw bytes with its loop count, delay and end flag;
 * ChatImageExtension keeps one per element name and writes these values out as attributes.
 */
package org.jivesoftware.spark.extension;

public class ByteImage {
    private int delay;
    private byte[] image;
    /**
     * The true initializer is always replaced by the constructor's argument, so it is never the
     * effective value.
     */
    private boolean end = true;
    private int loopCount;

    public ByteImage(int loopCount, int delay, boolean end, byte[] value) {
        this.loopCount = loopCount;
        this.delay = delay;
        this.end = end;
        // The array reference is stored as given, so later changes to the caller's array show
        // through getImage.
        image = value;
    }


    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return this.delay;
    }


    public void setImage(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return this.image;
    }


    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }
}
