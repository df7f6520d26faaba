/*
 * Display-timeout action for one item of a multi-ad run. It always runs the caller's
 * onDisplayTimeout first. Then, only if the item's show was confirmed, it treats the timeout as a
 * close through ShowAdsAtIndex.receiveClose.
 */
package com.example.adsdk

import com.example.adsdk.callback.AdShowCallback

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

internal class ShowAdsDisplayTimeoutAction(
    private val onDisplayTimeout: () -> Unit,
    private val itemShown: AtomicBoolean,
    private val closeArrived: AtomicBoolean,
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
        onDisplayTimeout()
        // A timeout before onSuccess is not turned into a close. closeArrived stays false, so a
        // later onSuccess counts no close for this item.
        if (itemShown.get()) {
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
}
