/*
 * Shows one interstitial of a multi-ad run, chosen by index into descriptions, and builds the
 * per-item callbacks that feed the run's counters. Each call creates three fresh per-item flags,
 * while the counters, lock and result holders are shared by every item of the run. A close is
 * counted only once the show is confirmed. receiveClose leaves an early close pending, and
 * ShowAdsItemCallback.onSuccess records it later. Either way, an item adds at most one close,
 * whichever order the two events arrive in.
 */
package com.example.adsdk

import android.app.Activity

import com.example.adsdk.callback.AdShowCallback

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

/**
 * showAt is a mutable holder for an index-taking show function, handed on to AdSdk.finishAttempt
 * by the item callback.
 */
internal class ShowAdsAtIndex(
    private val activity: Activity,
    private val descriptions: List<String>,
    private val canShow: () -> Boolean,
    private val onDisplayed: () -> Unit,
    private val shownCount: AtomicInteger,
    private val onShowStarted: () -> Unit,
    private val closedCount: AtomicInteger,
    private val attemptCount: AtomicInteger,
    private val terminalDispatched: AtomicBoolean,
    private val resultLock: Any,
    private val callback: AdShowCallback?,
    private val hasSkipped: AtomicBoolean,
    private val onAllClosed: () -> Unit,
    private val firstFailure: Ref.ObjectRef<Pair<Int, String>?>,
    private val showAt: Ref.ObjectRef<((Int) -> Unit)?>,
    private val onAcquired: (Any) -> Unit,
    private val onDisplayTimeout: () -> Unit
) : (Int) -> Unit {
    /**
     * index must lie within descriptions; an out-of-range value throws IndexOutOfBoundsException
     * at descriptions[index].
     */
    override fun invoke(index: Int) {
        // Fresh flags on each call keep one item's close state from leaking into another item of
        // the same run.
        val closeRecorded = AtomicBoolean(false)
        val itemShown = AtomicBoolean(false)
        val closeArrived = AtomicBoolean(false)
        // The item callback, the timeout action and the close action all receive the same flag
        // instances, so whichever fires first is visible to the others.
        AdSdk.showInterstitialAdInternal(
            activity,
            descriptions[index],
            ShowAdsItemCallback(
                itemShown,
                shownCount,
                closeArrived,
                onShowStarted,
                index,
                closeRecorded,
                closedCount,
                attemptCount,
                descriptions,
                terminalDispatched,
                resultLock,
                callback,
                hasSkipped,
                onAllClosed,
                firstFailure,
                showAt,
                activity
            ),
            canShow,
            ShowAdsLoadingAcquired(activity, onAcquired),
            onDisplayed,
            ShowAdsDisplayTimeoutAction(
                onDisplayTimeout,
                itemShown,
                closeArrived,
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
            ),
            ShowAdsReceiveCloseAction(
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
        )
    }

    companion object {
        /**
         * Reached from receiveClose and from ShowAdsItemCallback.onSuccess; if both run for the
         * same item, closeRecorded lets only one of them increment.
         */
        fun recordClose(
            closeRecorded: AtomicBoolean,
            closedCount: AtomicInteger,
            attemptCount: AtomicInteger,
            descriptions: List<String>,
            shownCount: AtomicInteger,
            terminalDispatched: AtomicBoolean,
            resultLock: Any,
            callback: AdShowCallback?,
            hasSkipped: AtomicBoolean,
            onAllClosed: () -> Unit,
            firstFailure: Ref.ObjectRef<Pair<Int, String>?>
        ) {
            // Each item counts as closed at most once
            if (!closeRecorded.compareAndSet(false, true)) return
            closedCount.incrementAndGet()
            // finishIfReady sees a closedCount that already includes this item's close.
            AdSdk.finishIfReady(
                attemptCount,
                descriptions,
                closedCount,
                shownCount,
                terminalDispatched,
                resultLock,
                callback,
                hasSkipped,
                onAllClosed,
                firstFailure
            )
        }

        /**
         * Entry point for a close signal, called by the close action and, once the show is
         * confirmed, by the display timeout action.
         */
        fun receiveClose(
            closeArrived: AtomicBoolean,
            itemShown: AtomicBoolean,
            closeRecorded: AtomicBoolean,
            closedCount: AtomicInteger,
            attemptCount: AtomicInteger,
            descriptions: List<String>,
            shownCount: AtomicInteger,
            terminalDispatched: AtomicBoolean,
            resultLock: Any,
            callback: AdShowCallback?,
            hasSkipped: AtomicBoolean,
            onAllClosed: () -> Unit,
            firstFailure: Ref.ObjectRef<Pair<Int, String>?>
        ) {
            // This is set before itemShown is read. onSuccess does the reverse, setting itemShown
            // before reading closeArrived. So when a close and a success race, at least one side
            // sees the other's flag.
            closeArrived.set(true)
            // If the show is not yet confirmed, the close stays pending until onSuccess records
            // it. If the show never succeeds, the close is never counted.
            if (itemShown.get()) {
                recordClose(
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
}
