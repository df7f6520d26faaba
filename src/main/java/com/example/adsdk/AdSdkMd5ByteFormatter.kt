/*
 * Formats one byte as two lowercase hex digits; for example, -1 gives ff.
 */
package com.example.adsdk

/** MD5 字节格式化器。 */
internal object AdSdkMd5ByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
