/*
 * Drives the whole app end to end under Robolectric: it launches the launcher activity, prints the
 * agreement's first line and both button labels, and taps accept. It then takes the GodotApp that
 * MainActivity started, connects printing listeners to the plugin's three signals and sets the
 * account the stubbed login page will return. Finally it calls each script-facing TapTapPlugin
 * method in turn through Godot.call, printing every return value.
 */
package com.brirefen.game

import android.widget.Button
import android.widget.TextView
import com.godot.game.R
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The start: runs the app as a player would, with Robolectric as its Android host, then calls TapTapPlugin as the
 * game's scripts do. Run with `mvn -B -q test -Dtest=AppExample` (-Dplayer, -Dsave, -Dleaderboard, -Dscore).
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun run() {
        // Sends android.util.Log output to stdout, so plugin and stub log lines appear between the
        // prints.
        ShadowLog.stream = System.out
        val main = launchApp()
        println("agreement: " + main.findViewById<TextView>(R.id.content).text.lines().first())
        val accept = main.findViewById<Button>(R.id.accept_btn)
        println("buttons: ${accept.text} / ${main.findViewById<Button>(R.id.reject_btn).text}; tapping ${accept.text}")
        accept.performClick()
        // startedActivity reads the intent MainActivity sent when accept was clicked, so it must
        // run after performClick.
        val godot = startedActivity(main).godot
        println("GodotApp loaded: ${godot.plugins.keys}")

        for (signal in listOf("login_result", "cloud_saves", "upload_status")) {
            // Listeners go on before any call, because a signal reaches only the listeners already
            // connected when it is emitted.
            godot.connect("TapTapPlugin", signal) { println("signal $signal$it") }
        }
        val player = System.getProperty("player", "Player")
        // Every later login call gets this account from the stubbed page; with -Dplayer=Ann the
        // openId is openid-Ann.
        TapTapLogin.loginPageAnswer = Result.success(TapTapAccount("openid-$player", player))
        val save = File.createTempFile("save", ".txt").apply { writeText(System.getProperty("save", "level=1")) }
        val leaderboard = System.getProperty("leaderboard", "high_scores")
        // Login comes first so the getters, cloud and leaderboard calls run as the signed-in
        // player; the final logout and checkLogin show the sign-out.
        val calls = listOf(
            "login" to listOf(), "getUserId" to listOf(), "getUserName" to listOf(), "checkLogin" to listOf(),
            "uploadSaveToCloud" to listOf(save.path), "getCloudSave" to listOf(),
            "uploadLeaderboardScore" to listOf(leaderboard, System.getProperty("score", "100").toLong()),
            "openLeaderboard" to listOf(leaderboard), "unlockAchievement" to listOf("first_win"),
            "openAchievementPage" to listOf(), "logout" to listOf(), "checkLogin" to listOf(),
        )
        for ((method, args) in calls) {
            // Godot.call picks the @UsedByGodot method by name and argument count, so the
            // arguments are spread rather than passed as one list.
            println("$method$args -> ${godot.call("TapTapPlugin", method, *args.toTypedArray())}")
        }
    }
}
