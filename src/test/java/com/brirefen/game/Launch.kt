package com.brirefen.game

import android.app.Activity
import android.content.Intent
import android.widget.Button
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

/** GodotApp, created from the intent that [activity] sent, as Android would start it. */
fun startedActivity(activity: Activity): GodotApp {
    val intent: Intent = shadowOf(activity).nextStartedActivity
    return Robolectric.buildActivity(GodotApp::class.java, intent).setup().get()
}

/** Launches the app, accepts the agreement and starts GodotApp as MainActivity asks. */
fun acceptAndStartGodotApp(): GodotApp {
    val main = launchApp()
    main.findViewById<Button>(R.id.accept_btn).performClick()
    return startedActivity(main)
}
