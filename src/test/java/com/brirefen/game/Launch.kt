package com.brirefen.game

import android.app.Activity
import android.content.Intent
import com.godot.game.GodotApp
import com.godot.game.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Launches the manifest's launcher activity, as the home screen does. */
fun launchApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val launcher = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(launcher, intent).setup().get()
}

/** The next activity that [activity] started, created from its intent. */
fun startedActivity(activity: Activity): GodotApp {
    val intent: Intent = shadowOf(activity).nextStartedActivity
    return Robolectric.buildActivity(GodotApp::class.java, intent).setup().get()
}

/** Launches the app, accepts the agreement and starts GodotApp as MainActivity asks. */
fun acceptAndStartGodotApp(): GodotApp {
    val main = launchApp()
    main.findViewById<android.view.View>(R.id.accept_btn).performClick()
    return startedActivity(main)
}
