/*
 * Maps channel strings to enum constants; fromString matches value case-insensitively and throws
 * IllegalArgumentException for null or unmatched input.
 */
package com.example.adsdk.constant

public enum class AdChannel(public val value: String) {
    XIAOMI("xiaomi"),
    HUAWEI("huawei"),
    OPPO("oppo"),
    VIVO("vivo"),
    HONOR("honor"),
    RONGYAO("rongyao"),
    SELF("self");

    public companion object {
        public fun fromString(channelStr: String?): AdChannel {
            return values().firstOrNull { it.value.equals(channelStr, ignoreCase = true) }
                ?: throw IllegalArgumentException("不支持的广告渠道：$channelStr")
        }
    }
}
