// Stand-in for AdMob's AdRequest: the request carries nothing to a server.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public Builder addKeyword(String keyword) {
            // The keyword is dropped here; AdMob's builder adds it to the request.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
