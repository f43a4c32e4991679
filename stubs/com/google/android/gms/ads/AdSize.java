// Stand-in for Google Mobile Ads, which Maven Central does not serve: a banner's height in dp.
package com.google.android.gms.ads;

/**
 * Height only; the real AdSize also has a width of 320.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize LARGE_BANNER = new AdSize(100);

    private final int height;

    public AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
