/*
 * Defines the three states a UI screen can be in: loading, success carrying data, or error
 * carrying a message.
 */
package com.taptap.sdk.profile.internal.ui

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
