package alredor.ads

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Reklama yo'naltirish sozlamalari uchun ma'lumot qoplami.
 *
 * @property adNetwork Faol reklama tarmog'i
 *
 * @property feedAdFrequency Lentadagi reklama chastotasi
 * @property massGiftDate Ommaviy sovg'a sanasi
 *
 * @property nativeAdPercentage Native reklama foizi
 * @property bannerAdPercentage Banner reklama foizi
 * @property adIdlePercentage Bo'sh turish reklamasi foizi
 * @property adShowPromotion Promo ko'rsatilishi yoqilganmi
 */
@Serializable
data class RemoteAdSettings(
    // ── Native reklama identifikatorlari ───────────────────────────
    val nativeLargeAdUnit:        String,
    val nativeSmallAdUnit:        String,
    val nativePostViewAdUnit:     String,
    val nativeMivaVanAdUnit:   String,
    val nativePrayerTimesAdUnit:  String,
    val nativeQiblaCompassAdUnit: String,
    val nativeIxvoNorAdUnit:      String,
    val nativeGreetingAdUnit:     String,
    val nativeLessonsAdUnit:      String,
    val nativeQazaAdUnit:         String,
    val nativeQuestionAdUnit:     String,
    val nativeCommunityAdUnit:    String,

    // ── Yandex native reklama identifikatorlari ────────
    val nativeLargeAdUnitYandex:        String,
    val nativeSmallAdUnitYandex:        String,
    val nativePostViewAdUnitYandex:     String,
    val nativeMivaVanAdUnitYandex:   String,
    val nativePrayerTimesAdUnitYandex:  String,
    val nativeQiblaCompassAdUnitYandex: String,
    val nativeIxvoNorAdUnitYandex:      String,
    val nativeGreetingAdUnitYandex:     String,
    val nativeLessonsAdUnitYandex:      String,
    val nativeQazaAdUnitYandex:         String,
    val nativeQuestionAdUnitYandex:  String,
    val nativeCommunityAdUnitYandex: String,

    // ── Applovin native reklama identifikatorlari ──────────────────────────
    val nativeLargeAdUnitApplovin:        String,
    val nativeSmallAdUnitApplovin:        String,
    val nativePostViewAdUnitApplovin:     String,
    val nativeMivaVanAdUnitApplovin:   String,
    val nativePrayerTimesAdUnitApplovin:  String,
    val nativeQiblaCompassAdUnitApplovin: String,
    val nativeIxvoNorAdUnitApplovin:      String,
    val nativeGreetingAdUnitApplovin:     String,
    val nativeLessonsAdUnitApplovin:      String,
    val nativeQazaAdUnitApplovin:         String,
    // ── Yandex media sozlamasi ────────────────────────────────────────
    val showMediaYandex: Boolean,

    // ── Boshqaruv sozlamalari ───────────────────────────────────────────
    /**
     * Faol reklama tarmog'i.
     */
    val adNetwork:        RemoteAdNetwork,
    val feedAdFrequency:  Int,
    val nativeAdPercentage: Float,
    val bannerAdPercentage: Float,
    val adIdlePercentage:   Float,
    val adShowPromotion:    Boolean,
    val requestLayout:      Boolean,
    @Serializable(with = InstantIso8601Serializer::class)
    val massGiftDate:     Instant,
    val massGiftDays:     Int
)
