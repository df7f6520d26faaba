/*
 * Empty timer action; invoking it does nothing and returns immediately.
 */
package com.example.adsdk

internal object AdSdkTimerNoOp : () -> Unit {
    override fun invoke() {}
}
