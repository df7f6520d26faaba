/*
 * Close action for one item of a multi-ad run. It passes its stored per-item flags and run state
 * to ShowAdsAtIndex.receiveClose. It holds the same flag instances as that item's callback and
 * timeout action. A close reported here is therefore counted at once if the show is confirmed, or
 * left pending for onSuccess.
 */
package com.example.adsdk

import com.example.adsdk.callback.AdShowCallback

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

internal class ShowAdsReceiveCloseAction(
    private val closeArrived: AtomicBoolean,
    private val itemShown: AtomicBoolean,
    private val closeRecorded: AtomicBoolean,
    private val closedCount: AtomicInteger,
    private val attemptCount: AtomicInteger,
    private val descriptions: List<String>,
    private val shownCount: AtomicInteger,
    private val terminalDispatched: AtomicBoolean,
    private val resultLock: Any,
    private val callback: AdShowCallback?,
    private val hasSkipped: AtomicBoolean,
    private val onAllClosed: () -> Unit,
    private val firstFailure: Ref.ObjectRef<Pair<Int, String>?>
) : () -> Unit {
    override fun invoke() {
        ShowAdsAtIndex.receiveClose(
            closeArrived,
            itemShown,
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
}
