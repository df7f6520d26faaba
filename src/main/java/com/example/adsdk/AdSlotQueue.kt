/*
 * Groups usable ad slot configs into per-type queues and hands them out in rotation. reset
 * rebuilds every queue from scratch, and take cycles one queue. Both are synchronized on the
 * instance.
 */
package com.example.adsdk

import com.example.adsdk.model.AttrAdSlotConfig

internal class AdSlotQueue {

    private val queues = linkedMapOf<Int, ArrayDeque<AttrAdSlotConfig>>()

    @Synchronized
    fun reset(slots: List<AttrAdSlotConfig>) {
        queues.clear()
        slots
            .asSequence()
            .filter { it.slotStatus == "0" && it.delFlag != "1" && !it.slotId.isNullOrBlank() }
            .forEach { config ->
                val adType = config.adType ?: return@forEach
                queues.getOrPut(queueType(adType)) { ArrayDeque() }.addLast(config)
            }
    }

    @Synchronized
    fun take(adType: Int): AttrAdSlotConfig? {
        val deque = queues[queueType(adType)] ?: return null
        val slot = deque.removeFirstOrNull() ?: return null
        // Putting the taken slot back at the tail makes take rotate: a queue [A, B] returns A, B,
        // A on successive calls.
        deque.addLast(slot)
        return slot
    }

    // Ad types 6 and 10 are served from the interstitial queue.
    private fun queueType(adType: Int): Int {
        return when (adType) {
            6, 10 -> AD_TYPE_INTERSTITIAL
            else -> adType
        }
    }

    private companion object {
        const val AD_TYPE_INTERSTITIAL = 4
    }
}
