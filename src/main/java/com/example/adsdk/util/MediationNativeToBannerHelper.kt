/*
 * Turns a native ad into a banner-sized view. It inflates a fixed layout, fills in the title,
 * description, call-to-action text and icon, then registers the views with the ad info through a
 * view binder. The icon downloads on a single background thread and is set on the activity's UI
 * thread. Any exception while building the view is logged, and the method returns null.
 */
package com.example.adsdk.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import timber.log.Timber
import java.net.URL
import java.util.concurrent.Executors

/**
 * 信息流混出（原生转 banner）专用工具类。
 *
 * 将穿山甲原生信息流广告渲染为 banner 尺寸的 View。
 */
internal object MediationNativeToBannerHelper {

    /**
     * One thread is shared for the object's whole lifetime, so icon downloads run one at a time,
     * in the order they were submitted.
     */
    private val imageExecutor = Executors.newSingleThreadExecutor()

    /**
     * 为穿山甲原生广告信息创建 banner 尺寸的 View。
     *
     * @return banner View；null 表示创建失败
     */
    fun createBannerView(
        activity: Activity,
        container: ViewGroup,
        adInfo: IMediationNativeAdInfo
    ): View? {
        return try {
            val inflater = LayoutInflater.from(activity)
            // The container is passed only so layout attributes can be resolved. attachToRoot is
            // false, so the view is not added to the container here.
            val bannerView = inflater.inflate(com.lanrilia.adsdk.R.layout.adsdk_banner_native_mix, container, false)
            // The inflated params are replaced with params of the container's type: full width,
            // wrapped height.
            bannerView.layoutParams = BannerSizeHelper.createChildLayoutParams(
                container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val iconImg = bannerView.findViewById<ImageView>(com.lanrilia.adsdk.R.id.adsdk_banner_mix_icon)
            val titleTv = bannerView.findViewById<TextView>(com.lanrilia.adsdk.R.id.adsdk_banner_mix_title)
            val descTv = bannerView.findViewById<TextView>(com.lanrilia.adsdk.R.id.adsdk_banner_mix_desc)
            val ctaTv = bannerView.findViewById<TextView>(com.lanrilia.adsdk.R.id.adsdk_banner_mix_cta)

            titleTv.text = adInfo.title ?: ""
            descTv.text = adInfo.description ?: ""
            // A missing title or description shows empty text. A missing action text falls back to
            // the fixed label.
            ctaTv.text = adInfo.actionText ?: "查看"

            // A null or blank URL skips the download and leaves the icon view untouched.
            adInfo.iconUrl?.takeIf { it.isNotBlank() }?.let { url ->
                loadImageUrl(url) { bitmap ->
                    if (bitmap != null) {
                        // The callback runs on the download thread, so the bitmap is posted to the
                        // UI thread. A null result leaves the icon as it was.
                        activity.runOnUiThread { iconImg.setImageBitmap(bitmap) }
                    }
                }
            }

            // The whole banner and each field accept clicks. The CTA text is also passed on its
            // own as the action view.
            val clickableViews = listOf<View>(bannerView, titleTv, descTv, iconImg, ctaTv)
            val ctaViews = listOf<View>(ctaTv)

            // The binder names the same layout and ids as the inflated view, so the two must stay
            // in sync.
            val viewBinder = MediationViewBinder.Builder(com.lanrilia.adsdk.R.layout.adsdk_banner_native_mix)
                .titleId(com.lanrilia.adsdk.R.id.adsdk_banner_mix_title)
                .descriptionTextId(com.lanrilia.adsdk.R.id.adsdk_banner_mix_desc)
                .iconImageId(com.lanrilia.adsdk.R.id.adsdk_banner_mix_icon)
                .callToActionId(com.lanrilia.adsdk.R.id.adsdk_banner_mix_cta)
                .build()

            // 布局根节点须为 ViewGroup
            adInfo.registerView(activity, bannerView as ViewGroup, clickableViews, ctaViews, null, viewBinder)

            Timber.v("信息流混出 Banner View 创建成功")
            bannerView
        } catch (e: Exception) {
            // This also catches the cast failure when the layout root is not a ViewGroup.
            Timber.e("信息流混出 Banner View 创建失败: ${e.message}")
            null
        }
    }

    /** 在子线程加载 URL 图片，回调在加载线程执行；失败时回调 null。 */
    private fun loadImageUrl(url: String, callback: (Bitmap?) -> Unit) {
        imageExecutor.execute {
            try {
                // Connect and read each time out after 5000 ms. decodeStream gives null for data
                // it cannot decode, so the callback sees the same null as a failed request. The
                // stream closes after the callback returns.
                val conn = URL(url).openConnection()
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.getInputStream().use { stream ->
                    callback(BitmapFactory.decodeStream(stream))
                }
            } catch (e: Exception) {
                // URL, network and read errors are logged at verbose level and reported to the
                // callback as null.
                Timber.v("Banner 混出图标加载失败: ${e.message}")
                callback(null)
            }
        }
    }
}
