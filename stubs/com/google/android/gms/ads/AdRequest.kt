/*
 * Stands in for Google Mobile Ads' AdRequest (see MobileAds.kt): a request with nothing in it.
 */
package com.google.android.gms.ads

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}
