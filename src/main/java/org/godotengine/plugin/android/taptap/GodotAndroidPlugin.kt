/*
 * Connects a Godot game to the TapTap SDK on Android, exposing login, cloud saves, leaderboards
 * and achievements as methods Godot can call. When the main activity is created, the SDK is
 * initialised and the compliance, cloud save and leaderboard callbacks are registered. Login is
 * two-stage: the login call only starts a compliance check, and the login_result signal reaches
 * Godot from the compliance callback. Every SDK call returns through an asynchronous callback, so
 * Godot gets outcomes as the signals declared in getPluginSignals rather than as return values.
 * Several methods need a non-null activity and do nothing without one.
 */
package org.godotengine.plugin.android.taptap

import android.app.Activity
import android.util.Log
import android.view.View
import com.taptap.sdk.achievement.TapTapAchievement
import com.taptap.sdk.achievement.options.TapTapAchievementOptions
import com.taptap.sdk.cloudsave.ArchiveData
import com.taptap.sdk.cloudsave.ArchiveMetadata
import com.taptap.sdk.cloudsave.TapTapCloudSave
import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
import com.taptap.sdk.compliance.TapTapCompliance
import com.taptap.sdk.compliance.TapTapComplianceCallback
import com.taptap.sdk.compliance.option.TapTapComplianceOptions
import com.taptap.sdk.core.TapTapLanguage
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.core.TapTapSdkOptions
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin
import org.godotengine.godot.plugin.SignalInfo
import org.godotengine.godot.plugin.UsedByGodot

// 定义插件类，继承自 GodotPlugin，用于与 Godot 引擎集成
class GodotAndroidPlugin(godot: Godot) : GodotPlugin(godot) {
    /**
     * The SDK is initialised before the base view is created, so the callbacks exist before Godot
     * can call login.
     */
    override fun onMainCreate(activity: Activity): View? {
        _initSDK()
        return super.onMainCreate(activity)
    }
    // 初始化 TapTap SDK 的函数
    public fun _initSDK(){
        // 构建 SDK 配置选项，包括客户端 ID 和客户端令牌
        val options = TapTapSdkOptions(clientId = "YOUR_CLIENT_ID", clientToken = "YOUR_CLIENT_TOKEN", region = 0, preferredLanguage = TapTapLanguage.ZH_HANS)
        // 关闭日志输出
        options.enableLog = false
        // 初始化 SDK，传入合规性选项和成就选项
        activity?.let {
            // All of this block runs only when an activity is present; with no activity the SDK is
            // not initialised and no callbacks are registered.
            TapTapSdk.init(
                it,
                options,
                TapTapComplianceOptions(true , false),
                TapTapAchievementOptions(true)
            )
            // The callbacks are registered only after init, because they depend on the SDK being
            // set up.
            _initRealName()
            _initCloud()
            _initLeaderboard()
        }
    }
    // 初始化实名认证的函数
    public fun _initRealName(){
        // 注册实名认证回调，处理不同的认证结果
        TapTapCompliance.registerComplianceCallback(object : TapTapComplianceCallback {
            // Code 500 emits login_result 0; every other code (switch account, exit, limits, errors) emits 1.
            override fun onComplianceResult(code: Int, extra: Map<String, Any>?) {
                // 根据错误码判断认证结果，发送登录成功信号或切换账号信号
                when(code){
                    500 -> {
                        emitSignal("login_result",0,"")
                    }
                    1001 -> {
                        // The session is torn down before the signal is emitted, so Godot receives
                        // the signal after logout has already run.
                        logout()
                        emitSignal("login_result",1,"切换账号")
                    }
                    else -> {
                        // The raw code is appended to the message so Godot can tell rejection
                        // reasons apart, even though they all share result 1.
                        emitSignal("login_result",1,"实名认证未通过：$code")
                    }
                }
            }
        })
    }
    // 初始化云存档的函数
    public fun _initCloud(){
        // 注册云存档回调
        TapTapCloudSave.registerCloudSaveCallback(object : TapCloudSaveCallback{
            // Results here are ignored; upload and download outcomes are reported through the
            // per-request callbacks instead.
            override fun onResult(resultCode: Int) {

            }
        })
    }

    // 暴露给 Godot 的登录函数，调用内部登录函数
    @UsedByGodot
    fun login() {
        // Nothing is returned; the outcome arrives later as a login_result signal.
        _login()
    }
    // 暴露给 Godot 的获取用户 ID 的函数，返回当前登录用户的 openId
    @UsedByGodot  
    //获取用户id
    fun getUserId(): String {
        // Returns an empty string when no account is logged in. _login also uses this value as the
        // user id for the compliance check.
        return TapTapLogin.getCurrentTapAccount()?.openId.orEmpty()
    }
    // 暴露给 Godot 的退出登录函数，调用 TapTapLogin 的 logout 方法和 TapTapCompliance 的 exit 方法
    @UsedByGodot
    fun logout() {
        // Both the login session and the compliance session are ended, so a later login has to
        // pass the compliance check again.
        TapTapLogin.logout()
        TapTapCompliance.exit()
    }
    // 暴露给 Godot 的获取用户名函数，返回当前登录用户的 name
    @UsedByGodot
    fun getUserName(): String {
        return TapTapLogin.getCurrentTapAccount()?.name.orEmpty()
    }
    // 暴露给 Godot 的检查登录状态函数，返回是否已登录
    @UsedByGodot
    fun checkLogin(): Boolean {
        return TapTapLogin.getCurrentTapAccount() != null
    }

    // 重写获取插件信号的方法，定义插件支持的信号
    override fun getPluginSignals(): Set<SignalInfo> {
        // The names and argument types here must match the emitSignal calls exactly.
        // Integer::class.java and Int::class.javaObjectType both resolve to java.lang.Integer.
        return mutableSetOf(
            // login_result 信号，用于传递登录结果
            SignalInfo("login_result", Integer::class.java, String::class.java),
            // cloud_saves 信号，用于传递云存档信息
            SignalInfo("cloud_saves", Integer::class.java, String::class.java,String::class.java),
            // upload_status 信号，用于传递上传状态
            SignalInfo("upload_status", Int::class.javaObjectType, String::class.java)
        )
    }

    fun _login() {
        // LinkedHashSet keeps insertion order when converted to an array. Only public_profile is
        // requested.
        val requestedScopes = LinkedHashSet<String>()
        requestedScopes.add("public_profile")

        // Without an activity, the call silently does nothing and no signal is emitted.
        activity?.let{ activity ->
            TapTapLogin.loginWithScopes(activity, requestedScopes.toTypedArray(), object : TapTapCallback<TapTapAccount> {
                override fun onSuccess(result: TapTapAccount) {
                    // Success is not signalled here. The compliance startup result comes back
                    // through the callback registered in _initRealName, which emits login_result.
                    TapTapCompliance.startup(activity,getUserId())
                }

                override fun onCancel() {
                    // Cancel and failure both use result 1, told apart only by the message text.
                    emitSignal("login_result",1,"用户取消")
                }

                override fun onFail(exception: TapTapException) {
                    emitSignal("login_result",1,"登录错误："+exception.message)
                }
            })
        }
    }
    // 暴露给 Godot 的获取云存档函数，调用 TapTapCloudSave 的 getArchiveList 方法并下载第一个存档
    @UsedByGodot
    fun getCloudSave() {
        // 获取存档列表
        TapTapCloudSave.getArchiveList(object : TapCloudSaveRequestCallback {
            // 存档列表获取成功的回调，处理存档数据下载
            override fun onArchiveListResult(archiveList: List<ArchiveData>) {
                // 下载第一个存档
                if (archiveList.isEmpty()) {
                    // Code 2 with an empty payload lets Godot tell "no archives" apart from a
                    // request error, which uses code 1.
                    emitSignal("cloud_saves",2,"没有存档","")
                    return
                }
                // Only the first archive in the list returned by the SDK is downloaded, using its
                // uuid and fileId.
                TapTapCloudSave.getArchiveData(
                    archiveList[0].uuid,
                    archiveList[0].fileId,
                    object : TapCloudSaveRequestCallback {
                        override fun onArchiveDataResult(archiveData: ByteArray) {
                            // The bytes are decoded with the platform default charset, which is
                            // UTF-8 on Android, and emitted with code 0 as the third signal
                            // argument.
                            String(archiveData).also {
                                Log.i("cloudsave","获取到云存档，内容: $it")
                                emitSignal("cloud_saves",0,"成功",it)
                            }
                        }

                        override fun onRequestError(errorCode: Int, errorMessage: String) {
                            Log.i("cloudsave","下载云存档错误:$errorMessage code:$errorCode")
                            // The numeric error code is only logged; Godot receives code 1, the
                            // message, and an empty payload.
                            emitSignal("cloud_saves",1,errorMessage,"")
                        }
                    }
                )
            }

            // 存档列表获取失败的回调
            override fun onRequestError(errorCode: Int, errorMessage: String) {
                // A list failure is reported the same way as a download failure, so Godot cannot
                // tell which step failed.
                emitSignal("cloud_saves",1,errorMessage,"")
            }
        })
    }
    // 暴露给 Godot 的上传云存档函数，接收存档路径参数，调用 TapTapCloudSave 的 createArchive 方法
    @UsedByGodot
    fun uploadSaveToCloud(save_path: String){
        // 创建存档元数据
        val metadata = ArchiveMetadata.Builder()
            .setName("save")
            .setSummary("存档信息")
            .setExtra("额外信息")
            .setPlaytime(10)
            .build()
        // Every upload uses the same fixed metadata (name, summary, extra, playtime 10), whatever
        // file save_path points to.
        Log.i("cloudsave","save_path:$save_path")
        // 上传存档

        TapTapCloudSave.createArchive(
            metadata,
            save_path,
            null,
            object : TapCloudSaveRequestCallback {
                // Success emits 0 with an empty message; errors emit 1 with the SDK's message.
                override fun onArchiveCreated(archive: ArchiveData) {
                    Log.i("cloudsave","云存档创建成功")
                    emitSignal("upload_status",0,"")
                }

                override fun onRequestError(errorCode: Int, errorMessage: String) {
                    Log.i("cloudsave","上传云存档错误:$errorMessage code:$errorCode")
                    emitSignal("upload_status",1,errorMessage)
                }
            }
        )
    }
    /**
     * Registered once during SDK init. Code 500102 is silenced, and every other result is logged
     * at debug level.
     */
    private fun _initLeaderboard () {
        // 注册排行榜回调
        TapTapLeaderboard.registerLeaderboardCallback(object : TapTapLeaderboardCallback {
            // 定义回调函数
            override fun onLeaderboardResult(code: Int, message: String) {
                // 根据错误码决定是否输出日志
                when (code) {
                    500102 -> {
                    }
                    else -> {
                        Log.d("Leaderboard", "code: $code, message: $message")
                    }
                }
            }
        })

        // A successful share is ignored; only failures are logged, with their throwable.
        TapTapLeaderboard.setShareCallback(object : TapTapLeaderboardShareCallback() {
            override fun onShareSuccess(localPath: String) {
            }

            override fun onShareFailed(error: Throwable) {
                Log.e("Leaderboard", "分享失败", error)
            }
        })


    }


    @UsedByGodot
    fun uploadLeaderboardScore(leaderboardid:String,score: Long) {
        // A one-element list is built because submitScores accepts a batch of score items.
        val request = listOf(
            SubmitScoresRequest.ScoreItem(
                leaderboardId = leaderboardid,
                score = score
            )
        )

        // The outcome is only logged and no signal is emitted, so the game cannot observe whether
        // the submission succeeded.
        TapTapLeaderboard.submitScores(
            request,
            object : TapTapLeaderboardResponseCallback<SubmitScoresResponse>() {
                // 请求成功的回调函数
                override fun onSuccess(data: SubmitScoresResponse) {
                    Log.d("Leaderboard", "提交成功: $data")
                }

                // 请求失败的回调函数
                override fun onFailure(code: Int, message: String) {
                    Log.e("Leaderboard", "提交失败: code=$code, message=$message")
                }
            }
        )
    }
     @UsedByGodot
     fun openLeaderboard(leaderboardid: String){
        // Opens the leaderboard UI for the given id, with the collection argument fixed to
        // "public".
        TapTapLeaderboard.openLeaderboard(activity!!,leaderboardid,"public")
    }
    //解锁成就
    @UsedByGodot
    fun unlockAchievement(achievementId: String) {
        // No result is reported back to Godot for the unlock.
        TapTapAchievement.unlock(achievementId)
    }
    //打开成就页面
    @UsedByGodot
    fun openAchievementPage() {
        TapTapAchievement.showAchievements()
    }


    // 重写获取插件名称的方法，返回插件名称
    override fun getPluginName(): String {
        // The name comes from the generated BuildConfig; Godot looks the plugin singleton up under
        // this name.
        return BuildConfig.GODOT_PLUGIN_NAME
    }
}
