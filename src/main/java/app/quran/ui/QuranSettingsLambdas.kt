/*
 * Provides twenty fixed pieces of composable content for the Quran settings screen. Each companion
 * property lambdaN is a stored function value that forwards to renderContent on the single
 * instance of the nested class with the same number. The render bodies fall into four kinds: text
 * taken from a localized string field, EmptyContent, a Spacer sized by navigation bar padding, and
 * a VectorIcon. No mutable state is shared. Calls can come in any order, but each lambda must run
 * inside a composition because every target is @Composable.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Headphones
import androidx.compose.material.icons.outlined.RecordVoiceOver
import androidx.compose.material.icons.outlined.TextFields
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.backpress.VectorIcon
import app.compose.base.EmptyContent
import app.compose.base.getString
import app.resources.LocalizedStrings

// Composable lambdas used by the Quran settings content
class QuranSettingsLambdas {
    // Companion object containing singleton instance and cached lambdas
    companion object {
        /**
         * Created once, when the companion is initialized. The outer class has no fields, so this
         * instance holds no data of its own.
         */
        val instance = QuranSettingsLambdas()
        
        /**
         * Declared as a val, so every read returns the same function object. A caller that passes
         * it as a content parameter gets a reference that compares equal between recompositions.
         */
        val lambda1: @Composable () -> Unit = {
            SettingsLambda1.instance.renderContent()
        }
        
        /**
         * lambda2, lambda3 and lambda6 all end in EmptyContent, so swapping one of them for
         * another changes nothing on screen.
         */
        val lambda2: @Composable () -> Unit = {
            SettingsLambda2.instance.renderContent()
        }
        
        val lambda3: @Composable () -> Unit = {
            SettingsLambda3.instance.renderContent()
        }
        
        val lambda4: @Composable () -> Unit = {
            SettingsLambda4.instance.renderContent()
        }
        
        val lambda5: @Composable () -> Unit = {
            SettingsLambda5.instance.renderContent()
        }
        
        val lambda6: @Composable () -> Unit = {
            SettingsLambda6.instance.renderContent()
        }
        
        val lambda7: @Composable () -> Unit = {
            SettingsLambda7.instance.renderContent()
        }
        
        /**
         * This is the only entry that renders spacing rather than text, an icon or EmptyContent.
         */
        val lambda8: @Composable () -> Unit = {
            SettingsLambda8.instance.renderContent()
        }
        
        val lambda9: @Composable () -> Unit = {
            SettingsLambda9.instance.renderContent()
        }
        
        val lambda10: @Composable () -> Unit = {
            SettingsLambda10.instance.renderContent()
        }
        
        val lambda11: @Composable () -> Unit = {
            SettingsLambda11.instance.renderContent()
        }
        
        val lambda12: @Composable () -> Unit = {
            SettingsLambda12.instance.renderContent()
        }
        
        val lambda13: @Composable () -> Unit = {
            SettingsLambda13.instance.renderContent()
        }
        
        val lambda14: @Composable () -> Unit = {
            SettingsLambda14.instance.renderContent()
        }
        
        val lambda15: @Composable () -> Unit = {
            SettingsLambda15.instance.renderContent()
        }
        
        val lambda16: @Composable () -> Unit = {
            SettingsLambda16.instance.renderContent()
        }
        
        val lambda17: @Composable () -> Unit = {
            SettingsLambda17.instance.renderContent()
        }
        
        val lambda18: @Composable () -> Unit = {
            SettingsLambda18.instance.renderContent()
        }
        
        val lambda19: @Composable () -> Unit = {
            SettingsLambda19.instance.renderContent()
        }
        
        /**
         * lambda20 is the last entry, and its number matches SettingsLambda20, as every lambdaN
         * matches SettingsLambdaN.
         */
        val lambda20: @Composable () -> Unit = {
            SettingsLambda20.instance.renderContent()
        }
    }
    
    class SettingsLambda1 {
        
        @Composable
        fun renderContent() {
            // The string field is read from the object returned by getCalendarStringsDefault each
            // time this composes, and is passed through getString before Text shows it.
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting1))
        }
        
        
        companion object {
            /**
             * Built when SettingsLambda1's companion is first initialized, and reused by every
             * later call through lambda1.
             */
            val instance = SettingsLambda1()
        }
    }
    
    class SettingsLambda2 {
        
        @Composable
        fun renderContent() {
            // Keeps a slot filled with EmptyContent rather than leaving it out.
            EmptyContent()
        }
        
        
        companion object {
            val instance = SettingsLambda2()
        }
    }
    
    class SettingsLambda3 {
        
        @Composable
        fun renderContent() {
            EmptyContent()
        }
        
        
        companion object {
            val instance = SettingsLambda3()
        }
    }
    
    class SettingsLambda4 {
        
        @Composable
        fun renderContent() {
            // The setting numbers do not follow the lambda numbers. lambda4 shows quranSetting2,
            // lambda5 shows quranSetting3 and lambda7 shows quranSetting4. From lambda9 on, the
            // odd lambdas carry settings 5 to 10 (lambda19 is quranSetting10).
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting2))
        }
        
        
        companion object {
            val instance = SettingsLambda4()
        }
    }
    
    class SettingsLambda5 {
        
        @Composable
        fun renderContent() {
            // This is the only place where two text entries come one after the other; elsewhere
            // from here on, text and icon entries alternate.
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting3))
        }
        
        
        companion object {
            val instance = SettingsLambda5()
        }
    }
    
    class SettingsLambda6 {
        
        @Composable
        fun renderContent() {
            EmptyContent()
        }
        
        
        companion object {
            val instance = SettingsLambda6()
        }
    }
    
    class SettingsLambda7 {
        
        @Composable
        fun renderContent() {
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting4))
        }
        
        
        companion object {
            val instance = SettingsLambda7()
        }
    }
    
    class SettingsLambda8 {
        
        @Composable
        fun renderContent() {
            // A Spacer takes its size only from its modifier, so this takes up the height of the
            // navigation bar insets, and nothing where those insets are zero.
            Spacer(Modifier.navigationBarsPadding())
        }
        
        
        companion object {
            val instance = SettingsLambda8()
        }
    }
    
    class SettingsLambda9 {
        
        @Composable
        fun renderContent() {
            // quranSetting5 is the first text in the run from lambda9 to lambda20, where each odd
            // lambda shows text and the even lambda after it shows an icon.
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting5))
        }
        
        
        companion object {
            val instance = SettingsLambda9()
        }
    }
    
    class SettingsLambda10 {
        
        @Composable
        fun renderContent() {
            // This icon is from the auto-mirrored filled set, while lambdas 12 to 20 all use the
            // outlined set, so a change to one does not reach the other.
            VectorIcon(Icons.AutoMirrored.Filled.MenuBook)
        }
        
        
        companion object {
            val instance = SettingsLambda10()
        }
    }
    
    class SettingsLambda11 {
        
        @Composable
        fun renderContent() {
            // Sits between the MenuBook icon of lambda10 and the RecordVoiceOver icon of lambda12.
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting6))
        }
        
        
        companion object {
            val instance = SettingsLambda11()
        }
    }
    
    class SettingsLambda12 {
        
        @Composable
        fun renderContent() {
            // Lambdas 12, 14, 16, 18 and 20 use the same outlined set and differ only in the icon
            // used.
            VectorIcon(Icons.Outlined.RecordVoiceOver)
        }
        
        
        companion object {
            val instance = SettingsLambda12()
        }
    }
    
    class SettingsLambda13 {
        
        @Composable
        fun renderContent() {
            // Followed by the TextFields icon in lambda14.
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting7))
        }
        
        
        companion object {
            val instance = SettingsLambda13()
        }
    }
    
    class SettingsLambda14 {
        
        @Composable
        fun renderContent() {
            // Draws the outlined TextFields vector through VectorIcon, with no tint or size given
            // here.
            VectorIcon(Icons.Outlined.TextFields)
        }
        
        
        companion object {
            val instance = SettingsLambda14()
        }
    }
    
    class SettingsLambda15 {
        
        @Composable
        fun renderContent() {
            // Followed by the Translate icon in lambda16.
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting8))
        }
        
        
        companion object {
            val instance = SettingsLambda15()
        }
    }
    
    class SettingsLambda16 {
        
        @Composable
        fun renderContent() {
            // Same call form as the other outlined icons; only the ImageVector passed in differs.
            VectorIcon(Icons.Outlined.Translate)
        }
        
        
        companion object {
            val instance = SettingsLambda16()
        }
    }
    
    class SettingsLambda17 {
        
        @Composable
        fun renderContent() {
            // Followed by the Headphones icon in lambda18.
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting9))
        }
        
        
        companion object {
            val instance = SettingsLambda17()
        }
    }
    
    class SettingsLambda18 {
        
        @Composable
        fun renderContent() {
            // Draws the outlined Headphones vector through VectorIcon.
            VectorIcon(Icons.Outlined.Headphones)
        }
        
        
        companion object {
            val instance = SettingsLambda18()
        }
    }
    
    class SettingsLambda19 {
        
        @Composable
        fun renderContent() {
            // quranSetting10 is the highest setting field read here.
            Text(getString(LocalizedStrings.getCalendarStringsDefault().quranSetting10))
        }
        
        
        companion object {
            val instance = SettingsLambda19()
        }
    }
    
    class SettingsLambda20 {
        
        @Composable
        fun renderContent() {
            // Draws the outlined Download vector, the final icon in the sequence.
            VectorIcon(Icons.Outlined.Download)
        }
        
        
        companion object {
            /**
             * Like the other companion instances, this one is created at most once and is read
             * only through lambda20.
             */
            val instance = SettingsLambda20()
        }
    }
}
