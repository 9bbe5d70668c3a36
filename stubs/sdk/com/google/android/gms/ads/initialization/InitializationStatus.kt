// A plain stand-in for the Google Mobile Ads initialization status, not the real SDK. It carries
// nothing because the stand-in starts no ad adapters.
package com.google.android.gms.ads.initialization

interface InitializationStatus
