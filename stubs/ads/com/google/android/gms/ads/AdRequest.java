package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdRequest: the registry here does not serve the ads library, and an
 * ad service is not rebuilt. It carries nothing; only the members the game calls exist.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
