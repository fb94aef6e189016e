/*
 * Checks MainActivity's agreement gate under Robolectric. A first launch shows the agreement and
 * two buttons; accepting stores isUserAgreed in the AppPreferences shared preferences and starts
 * GodotApp; rejecting finishes without storing anything. A launch after an accept finishes at once
 * and forwards to GodotApp. Every test launches through launchApp, so each one starts from the
 * manifest's launcher intent.
 */
package com.brirefen.game

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.godot.game.GodotApp
import com.godot.game.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Robolectric gives each test a fresh application with empty preferences, so no test sees
     * another test's stored agreement.
     */
    private val prefs
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)

    @Test
    fun firstLaunchShowsTheAgreementAndBothButtons() {
        val activity = launchApp()
        assertTrue(activity is MainActivity)
        // Only the agreement's opening words are compared, so the rest of the text can change
        // without breaking this test.
        assertTrue(activity.findViewById<TextView>(R.id.content).text.startsWith("感谢您信任并选择我们的游戏"))
        assertEquals("同意", activity.findViewById<Button>(R.id.accept_btn).text)
        assertEquals("拒绝", activity.findViewById<Button>(R.id.reject_btn).text)
    }

    @Test
    fun acceptStoresTheAgreementAndStartsGodotApp() {
        val activity = launchApp()
        activity.findViewById<Button>(R.id.accept_btn).performClick()
        assertTrue(prefs.getBoolean("isUserAgreed", false))
        // Accepting both stores the flag and starts GodotApp.
        assertEquals(GodotApp::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun rejectFinishesAndStoresNothingSoTheAgreementShowsAgain() {
        val activity = launchApp()
        activity.findViewById<Button>(R.id.reject_btn).performClick()
        // A reject finishes the activity and starts nothing.
        assertTrue(activity.isFinishing)
        assertFalse(prefs.contains("isUserAgreed"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // A second launch is not finishing, so the agreement shows again after a reject.
        assertFalse(launchApp().isFinishing)
    }

    @Test
    fun returningPlayerGoesStraightToGodotApp() {
        // This accept only stores the flag; the launch after it plays the returning player.
        launchApp().findViewById<Button>(R.id.accept_btn).performClick()
        val activity = launchApp()
        assertTrue(activity.isFinishing)
        // A null content view shows that the agreement layout was never set before forwarding.
        assertNull(activity.findViewById(R.id.content))
        assertEquals(GodotApp::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
