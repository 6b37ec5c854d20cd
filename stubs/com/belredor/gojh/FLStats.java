package com.belredor.gojh;

/** Stand-in for the statistics SDK that is started at launch; it sends nothing. */
public class FLStats {

    public static void initMiniSDK() {
    }
}
