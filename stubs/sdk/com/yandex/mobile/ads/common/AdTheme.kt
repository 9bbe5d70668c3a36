// A plain stand-in for the Yandex Mobile Ads theme choice, not the real SDK.
package com.yandex.mobile.ads.common

enum class AdTheme { LIGHT, DARK }
