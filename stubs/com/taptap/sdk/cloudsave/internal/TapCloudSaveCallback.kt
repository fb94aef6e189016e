// Stand-in for the TapTap SDK's cloud-save callbacks (com.taptap.sdk.cloudsave.internal).
package com.taptap.sdk.cloudsave.internal

import com.taptap.sdk.cloudsave.ArchiveData

interface TapCloudSaveCallback {
    fun onResult(resultCode: Int)
}

interface TapCloudSaveRequestCallback {
    fun onArchiveCreated(archive: ArchiveData) {}
    fun onArchiveListResult(archiveList: List<ArchiveData>) {}
    fun onArchiveDataResult(archiveData: ByteArray) {}
    fun onRequestError(errorCode: Int, errorMessage: String)
}
