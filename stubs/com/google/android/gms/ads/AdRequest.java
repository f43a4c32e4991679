// Stand-in for Google Mobile Ads, which Maven Central does not serve: a request that fetches nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
