/*
 * Tests the TapTap plugin as GodotApp loads it from the manifest and as scripts call it through
 * Godot.call, with the TapTap SDK replaced by in-memory stubs. Before each test the stubbed login
 * is cleared, the app is started through the agreement, and a listener on each of the three
 * signals records the signal's name followed by its arguments. Each test then sets the login
 * page's answer, calls plugin methods, and checks the recorded signals, the stubs' kept state or
 * the Leaderboard log tag.
 */
package org.godotengine.plugin.android.taptap

import android.util.Log
import com.brirefen.game.acceptAndStartGodotApp
import com.godot.game.GodotApp
import com.taptap.sdk.achievement.TapTapAchievement
import com.taptap.sdk.compliance.TapTapCompliance
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/** Runs the plugin as GodotApp loads it and as the game's scripts call it. */
@RunWith(RobolectricTestRunner::class)
class GodotAndroidPluginTest {
    private lateinit var app: GodotApp
    /**
     * Each entry holds the signal name followed by its arguments, in emission order, e.g.
     * [login_result, 0, ""].
     */
    private val signals = mutableListOf<List<Any?>>()

    @Before
    fun startGodotApp() {
        // The stubs are objects that outlive a test, so the signed-in account from an earlier test
        // is cleared here. Archives, unlocked achievements and leaderboard bests carry over, which
        // is why each test signs in with its own openId.
        TapTapLogin.logout()
        app = acceptAndStartGodotApp()
        for (signal in listOf("login_result", "cloud_saves", "upload_status")) {
            app.godot.connect("TapTapPlugin", signal) { signals += listOf(signal) + it }
        }
    }

    private fun call(method: String, vararg args: Any?) = app.godot.call("TapTapPlugin", method, *args)

    private fun login(openId: String) {
        TapTapLogin.loginPageAnswer = Result.success(TapTapAccount(openId, "$openId-name"))
        // The signals list is cleared after this call, so the login_result from this sign-in is
        // not among the signals a test checks.
        call("login")
        signals.clear()
    }

    /**
     * Turns the captured log lines for one tag into (level, message) pairs, in logging order.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.type to it.msg }

    @Test
    fun godotAppLoadsTheManifestsPluginAndInitialisesTheSdk() {
        assertTrue(app.godot.plugins["TapTapPlugin"] is GodotAndroidPlugin)
        // The SDK was initialised with the GodotApp activity itself as its context.
        assertSame(app, TapTapSdk.context)
        assertEquals("YOUR_CLIENT_ID", TapTapSdk.options!!.clientId)
        // No account is signed in yet, because of the logout in the @Before method.
        assertEquals(false, call("checkLogin"))
    }

    @Test
    fun loginReportsAfterComplianceAndLogoutSignsOut() {
        TapTapLogin.loginPageAnswer = Result.success(TapTapAccount("id-login", "Ann"))
        call("login")
        // A successful login reports code 0 with an empty message.
        assertEquals(listOf(listOf("login_result", 0, "")), signals)
        assertEquals(listOf("id-login", "Ann", true), listOf(call("getUserId"), call("getUserName"), call("checkLogin")))
        // The compliance stub sets session only when startup gets the signed-in account's openId,
        // so this shows compliance was started with that id.
        assertEquals("id-login", TapTapCompliance.session)

        call("logout")
        assertEquals(listOf("", "", false), listOf(call("getUserId"), call("getUserName"), call("checkLogin")))
        // Logout also ends the compliance session, whose stub exit clears it.
        assertNull(TapTapCompliance.session)
    }

    @Test
    fun cancelledFailedAndSwitchedLoginsReportErrors() {
        login("id-switch")
        // Sends code 1001 to the registered compliance callback, which the test expects to be
        // reported as an error with the message 切换账号.
        TapTapCompliance.switchAccount()
        // This identifier is not the signed-in openId, so the stub answers 1200, and the expected
        // message carries that code.
        TapTapCompliance.startup(app, "not-signed-in")
        // A null answer makes the stubbed page cancel.
        TapTapLogin.loginPageAnswer = null
        call("login")
        TapTapLogin.loginPageAnswer = Result.failure(TapTapException("network"))
        call("login")
        // One error signal with code 1 for each of the four events, in the order the events
        // happened.
        assertEquals(
            listOf(
                listOf("login_result", 1, "切换账号"),
                listOf("login_result", 1, "实名认证未通过：1200"),
                listOf("login_result", 1, "用户取消"),
                listOf("login_result", 1, "登录错误：network"),
            ),
            signals,
        )
        // The stub's account changes only through a successful page answer or logout, so false
        // here needs a sign-out after the switch or failed check.
        assertEquals(false, call("checkLogin"))
    }

    @Test
    fun cloudSaveUploadsAndFetchesBack() {
        login("id-cloud")
        // A fetch before any upload reports code 2 with empty data.
        call("getCloudSave")
        val save = File.createTempFile("save", ".json").apply { writeText("{\"level\": 3}") }
        call("uploadSaveToCloud", save.path)
        call("getCloudSave")
        assertEquals(
            listOf(
                listOf("cloud_saves", 2, "没有存档", ""),
                listOf("upload_status", 0, ""),
                listOf("cloud_saves", 0, "成功", "{\"level\": 3}"),
            ),
            signals,
        )
    }

    @Test
    fun cloudSaveFailuresReportTheirMessage() {
        login("id-cloud-fail")
        // Reading a missing file throws an IOException in the stub, which reports error 400.
        call("uploadSaveToCloud", "/no/such/save")
        call("logout")
        // After logout, the stub's archive list answers 401.
        call("getCloudSave")
        // Only the signal name and code are checked; the message is left unchecked.
        assertEquals(listOf("upload_status", 1), signals[0].take(2))
        assertEquals(listOf("cloud_saves", 1), signals[1].take(2))
        assertEquals("", signals[1][3])
    }

    @Test
    fun leaderboardAndAchievementsReachTheService() {
        login("id-board")
        // pagesShown counts across all tests, so it is compared with its value before this test
        // rather than with 1.
        val pages = TapTapAchievement.pagesShown
        call("uploadLeaderboardScore", "board", 120L)
        call("openLeaderboard", "board")
        call("unlockAchievement", "first_win")
        call("openAchievementPage")
        // Exactly one Leaderboard log line is expected: the submit result.
        val submitted = logs("Leaderboard").single().second
        assertTrue(submitted.startsWith("提交成功: "))
        // The logged response includes the ScoreItem text; 120 is the first and so the best score
        // for id-board on this board.
        assertTrue(submitted.contains("score=120"))
        assertEquals(Triple(app, "board", "public"), TapTapLeaderboard.opened)
        assertEquals(setOf("first_win"), TapTapAchievement.unlocked["id-board"])
        assertEquals(pages + 1, TapTapAchievement.pagesShown)
    }

    @Test
    fun leaderboardFailuresAndResultsAreLogged() {
        // No login in this test, so the submit fails with 401 and 未登录.
        call("uploadLeaderboardScore", "board", 1L)
        // Calling the kept callbacks plays the page's part; the test expects no log line for code
        // 500102, a debug line for code 1, and an error for the failed share.
        TapTapLeaderboard.callback!!.onLeaderboardResult(500102, "closed")
        TapTapLeaderboard.callback!!.onLeaderboardResult(1, "opened")
        TapTapLeaderboard.shareCallback!!.onShareFailed(RuntimeException("no app"))
        assertEquals(
            listOf(
                Log.ERROR to "提交失败: code=401, message=未登录",
                Log.DEBUG to "code: 1, message: opened",
                Log.ERROR to "分享失败",
            ),
            logs("Leaderboard"),
        )
    }
}
