/*
 * Holds twelve string ad unit identifiers, nested as adUnitIds inside AdLoadSettings and read with
 * it from serialized settings. Equality, hashing and the string form are each written by hand over
 * all twelve fields, so adding, removing or renaming a field must be repeated in all three places
 * and in the constructor.
 */
package alredor.core

import kotlinx.serialization.Serializable

/**
 * With no SerialName, each key matches its property name as spelled, including natieveMainLarge
 * and natievePost, so renaming a property changes the key the serialized data must use.
 */
@Serializable
class AdUnitIds(
    val natieveMainLarge: String,
    val nativeMain: String,
    val natievePost: String,
    val nativeMivaVan: String,
    val nativePrayerTimes: String,
    val nativeQibla: String,
    val nativeDua: String,
    val nativeGreeting: String,
    val nativeLessons: String,
    val nativeQaza: String,
    val nativeQuestion: String,
    val nativeCommunity: String
) {
    /**
     * Checks identity first, then compares all twelve strings by content; any other type, or null,
     * gives false.
     */
    override fun equals(other: Any?) = when {
        other === this -> true
        other is AdUnitIds -> natieveMainLarge == other.natieveMainLarge
                && nativeMain == other.nativeMain && natievePost == other.natievePost
                && nativeMivaVan == other.nativeMivaVan && nativePrayerTimes == other.nativePrayerTimes
                && nativeQibla == other.nativeQibla && nativeDua == other.nativeDua
                && nativeGreeting == other.nativeGreeting && nativeLessons == other.nativeLessons
                && nativeQaza == other.nativeQaza && nativeQuestion == other.nativeQuestion
                && nativeCommunity == other.nativeCommunity
        else -> false
    }

    /**
     * Folds the same twelve strings equals compares, left to right with multiplier 31, so equal
     * instances always hash alike; Int overflow wraps silently.
     */
    override fun hashCode(): Int = ((((((((((
            natieveMainLarge.hashCode() * 31 + nativeMain.hashCode()) * 31 +
            natievePost.hashCode()) * 31 + nativeMivaVan.hashCode()) * 31 +
            nativePrayerTimes.hashCode()) * 31 + nativeQibla.hashCode()) * 31 +
            nativeDua.hashCode()) * 31 + nativeGreeting.hashCode()) * 31 +
            nativeLessons.hashCode()) * 31 + nativeQaza.hashCode()) * 31 +
            nativeQuestion.hashCode()) * 31 + nativeCommunity.hashCode()

    /**
     * Lists every field under its property name.
     */
    override fun toString(): String = "AdUnitIds(natieveMainLarge=$natieveMainLarge," +
            " nativeMain=$nativeMain," +
            " natievePost=$natievePost," +
            " nativeMivaVan=$nativeMivaVan," +
            " nativePrayerTimes=$nativePrayerTimes," +
            " nativeQibla=$nativeQibla," +
            " nativeDua=$nativeDua, nativeGreeting=$nativeGreeting, nativeLessons=$nativeLessons," +
            " nativeQaza=$nativeQaza, nativeQuestion=$nativeQuestion, nativeCommunity=$nativeCommunity)"
}
