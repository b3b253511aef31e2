package com.uc108.ctimageloader.model;

/**
 * Pixel size of a loaded image.
 */
public class CtImageSize {
    public int width;
    public int height;

    /**
     * Intrinsic size of the drawable; -1 where it has none.
     */
    public CtImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
