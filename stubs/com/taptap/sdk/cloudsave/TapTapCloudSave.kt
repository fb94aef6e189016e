// Stand-in for TapTap's cloud-save service (com.taptap.sdk.cloudsave): archives are kept in memory for the process,
// each belonging to the account that was signed in when it was created.
package com.taptap.sdk.cloudsave

import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
import com.taptap.sdk.login.TapTapLogin
import java.io.File
import java.io.IOException
import java.util.UUID

class ArchiveMetadata private constructor(val name: String, val summary: String, val extra: String, val playtime: Int) {
    class Builder {
        private var name = ""
        private var summary = ""
        private var extra = ""
        private var playtime = 0

        fun setName(name: String) = apply { this.name = name }
        fun setSummary(summary: String) = apply { this.summary = summary }
        fun setExtra(extra: String) = apply { this.extra = extra }
        fun setPlaytime(playtime: Int) = apply { this.playtime = playtime }
        fun build() = ArchiveMetadata(name, summary, extra, playtime)
    }
}

class ArchiveData(val uuid: String, val fileId: String, val metadata: ArchiveMetadata)

object TapTapCloudSave {
    private class Stored(val openId: String, val archive: ArchiveData, val bytes: ByteArray)

    private val archives = mutableListOf<Stored>()

    /** Nothing here happens outside a request, so this callback has nothing to report and isn't kept. */
    fun registerCloudSaveCallback(callback: TapCloudSaveCallback) {}

    fun createArchive(
        metadata: ArchiveMetadata,
        archiveFilePath: String,
        coverFilePath: String?,
        callback: TapCloudSaveRequestCallback,
    ) {
        val openId = TapTapLogin.getCurrentTapAccount()?.openId ?: return callback.onRequestError(401, "未登录")
        val bytes = try {
            File(archiveFilePath).readBytes()
        } catch (e: IOException) {
            return callback.onRequestError(400, "无法读取存档文件: $archiveFilePath")
        }
        // Both ids are fresh random UUIDs made in memory, where the TapTap service assigns them on
        // its server.
        val archive = ArchiveData(UUID.randomUUID().toString(), UUID.randomUUID().toString(), metadata)
        archives += Stored(openId, archive, bytes)
        callback.onArchiveCreated(archive)
    }

    fun getArchiveList(callback: TapCloudSaveRequestCallback) {
        val openId = TapTapLogin.getCurrentTapAccount()?.openId ?: return callback.onRequestError(401, "未登录")
        callback.onArchiveListResult(archives.filter { it.openId == openId }.map { it.archive })
    }

    fun getArchiveData(archiveUuid: String, archiveFileId: String, callback: TapCloudSaveRequestCallback) {
        val stored = archives.firstOrNull { it.archive.uuid == archiveUuid && it.archive.fileId == archiveFileId }
            ?: return callback.onRequestError(404, "存档不存在: $archiveUuid")
        callback.onArchiveDataResult(stored.bytes)
    }
}
