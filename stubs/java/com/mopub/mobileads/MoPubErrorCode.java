// Stand-in for the MoPub ads SDK (not served by any registry here): no network, no real ads.
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL, NETWORK_TIMEOUT, INTERNAL_ERROR }
