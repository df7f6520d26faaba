/*
 * Receives the show outcome for one item of a multi-ad run and updates the run's state, then calls
 * AdSdk.finishAttempt with the item's index. Success marks the item shown and counts it. Failure
 * stores only the run's first failure code and message, and skip sets hasSkipped. All three
 * outcomes end in finishAttempt, passing showAt and activity along.
 */
package com.example.adsdk

import android.app.Activity

import com.example.adsdk.callback.AdShowCallback

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

internal class ShowAdsItemCallback(
    private val itemShown: AtomicBoolean,
    private val shownCount: AtomicInteger,
    private val closeArrived: AtomicBoolean,
    private val onShowStarted: () -> Unit,
    private val index: Int,
    private val closeRecorded: AtomicBoolean,
    private val closedCount: AtomicInteger,
    private val attemptCount: AtomicInteger,
    private val descriptions: List<String>,
    private val terminalDispatched: AtomicBoolean,
    private val resultLock: Any,
    private val callback: AdShowCallback?,
    private val hasSkipped: AtomicBoolean,
    private val onAllClosed: () -> Unit,
    private val firstFailure: Ref.ObjectRef<Pair<Int, String>?>,
    private val showAt: Ref.ObjectRef<((Int) -> Unit)?>,
    private val activity: Activity
) : AdShowCallback {
    override fun onSuccess() {
        // itemShown is set before closeArrived is read below. This pairs with receiveClose, which
        // sets closeArrived before reading itemShown, so a close racing with this success is seen
        // by at least one side.
        itemShown.set(true)
        shownCount.incrementAndGet()
        // A close that arrived before the show was confirmed is recorded now
        if (closeArrived.get()) {
            ShowAdsAtIndex.recordClose(
                closeRecorded,
                closedCount,
                attemptCount,
                descriptions,
                shownCount,
                terminalDispatched,
                resultLock,
                callback,
                hasSkipped,
                onAllClosed,
                firstFailure
            )
        }
        // This runs after any pending close has been recorded, so it is still called when the ad
        // has already closed.
        onShowStarted()
        AdSdk.finishAttempt(
            attemptCount,
            descriptions,
            showAt,
            activity,
            closedCount,
            shownCount,
            terminalDispatched,
            resultLock,
            callback,
            hasSkipped,
            onAllClosed,
            firstFailure,
            index
        )
    }

    override fun onFailed(code: Int, msg: String) {
        // The lock keeps the check and the write together, so when items fail concurrently only
        // the first to take the lock is kept. Later failures leave firstFailure unchanged.
        synchronized(resultLock) {
            if (firstFailure.element == null) firstFailure.element = code to msg
        }
        AdSdk.finishAttempt(
            attemptCount,
            descriptions,
            showAt,
            activity,
            closedCount,
            shownCount,
            terminalDispatched,
            resultLock,
            callback,
            hasSkipped,
            onAllClosed,
            firstFailure,
            index
        )
    }

    override fun onSkipped() {
        // Skip leaves shownCount and closedCount untouched and only sets the run-wide flag.
        hasSkipped.set(true)
        AdSdk.finishAttempt(
            attemptCount,
            descriptions,
            showAt,
            activity,
            closedCount,
            shownCount,
            terminalDispatched,
            resultLock,
            callback,
            hasSkipped,
            onAllClosed,
            firstFailure,
            index
        )
    }
}
