package app.prefs

import app.db.AppDatabase
import app.db.SubscriptionQueries
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock

// Flags the start-up sync reads and writes once per install.

suspend fun PrefsStore.isAlarmsRescheduled(): Boolean = getBoolean("ALARMS_RESCHEDULED").first() ?: false

suspend fun PrefsStore.setAlarmsRescheduled(value: Boolean) = setBoolean("ALARMS_RESCHEDULED", value)

suspend fun PrefsStore.isAlarmsCleaned(): Boolean = getBoolean("ALARMS_CLEANED").first() ?: false

suspend fun PrefsStore.setAlarmsCleaned() = setBoolean("ALARMS_CLEANED", true)

suspend fun PrefsStore.isQuranMigrated(): Boolean = getBoolean("QURAN_MIGRATED").first() ?: false

suspend fun PrefsStore.setQuranMigrated() = setBoolean("QURAN_MIGRATED", true)

suspend fun PrefsStore.setFirstLaunch(value: Boolean) = setBoolean("FIRST_LAUNCH", value)

suspend fun PrefsStore.setSetupRequired(value: Boolean) = setBoolean("SETUP_REQUIRED", value)

suspend fun PrefsStore.setLoginRequired(value: Boolean) = setBoolean("LOGIN_REQUIRED", value)

/** Forgets the stored purchase token. */
suspend fun PrefsStore.clearSubscription() = setPurchaseToken(null)

/** True while the last stored subscription has not expired. */
fun SubscriptionQueries.hasActiveSubscription(): Boolean =
    findLastSubscription().executeAsOneOrNull()
        ?.let { it.expireTime > Clock.System.now() } ?: false

/** The store is asked again only while no stored subscription is active. */
fun shouldSyncSubscription(preferences: Preferences, database: AppDatabase): Boolean =
    !database.subscriptionQueries.hasActiveSubscription()
