package com.example.adsdk

import android.util.Log
import timber.log.Timber

/**
 * SDK 内部日志树：转发到 Logcat，并保留最近的日志行供 DebugConsoleWindow 显示。
 */
class TimberTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val logTag = tag ?: "adsdk"
        Log.println(priority, logTag, if (t == null) message else message + "\n" + Log.getStackTraceString(t))
        synchronized(recentLines) {
            recentLines.addLast("$logTag: $message")
            // Only the tail is kept, so a long session cannot grow this without bound.
            while (recentLines.size > MAX_LINES) recentLines.removeFirst()
        }
    }

    companion object {
        private const val MAX_LINES = 200
        private val recentLines = ArrayDeque<String>()

        fun recentLog(): String = synchronized(recentLines) { recentLines.joinToString("\n") }
    }
}
