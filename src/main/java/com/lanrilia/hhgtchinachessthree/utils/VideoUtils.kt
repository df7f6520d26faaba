package com.lanrilia.hhgtchinachessthree.utils

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lanrilia.hhgtchinachessthree.R
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object VideoUtils{

    fun initPlayer(
        activity: Activity,
        gsyVideoPlayer: StandardGSYVideoPlayer,
        playUrl: String,
        title: String
    ): OrientationUtils? {
        // Any exception here is printed and swallowed, and null is returned. The player may stay
        // partly configured and never start.
        try {
            //设置播放URL
            gsyVideoPlayer.setUp(playUrl, true, title)
            //增加title
            gsyVideoPlayer.titleTextView.visibility = View.VISIBLE
            //设置返回键
            gsyVideoPlayer.backButton.visibility = View.VISIBLE
            //设置返回按键功能
            gsyVideoPlayer.backButton.setOnClickListener { activity.finish() }

            // Each call creates its own OrientationUtils and returns it, so the caller can release
            // its orientation listener when the screen is destroyed.
            val orientationUtils = OrientationUtils(activity, gsyVideoPlayer)
            //设置全屏按键功能
            gsyVideoPlayer.fullscreenButton.setOnClickListener {
                orientationUtils.resolveByClick()
                //直接横屏
                gsyVideoPlayer.startWindowFullscreen(activity, true, true)
            }

            val imageView = ImageView(activity)
            //设置缩略图
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The bundled drawable is the thumbnail shown before playback.
            Glide.with(activity).load(R.drawable.icon_default_more).into(imageView)
            gsyVideoPlayer.setThumbImageView(imageView)
            //是否可以滑动调整
            gsyVideoPlayer.setIsTouchWiget(true)
            //自动旋转
            gsyVideoPlayer.rotateViewAuto = true
            //设置是否锁定屏幕方向

            gsyVideoPlayer.setLockLand(true)
            //全屏动画
            gsyVideoPlayer.setShowFullAnimation(true)
            //全屏时显示锁屏按钮
            gsyVideoPlayer.setNeedLockFull(true)
            // Runs only after every option above is set, so the settings apply to this playback.
            gsyVideoPlayer.startPlayLogic()
            return orientationUtils
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Changes only the source and title, then starts. Buttons, thumbnail and orientation settings
     * stay as they are.
     */
    fun play(gsyVideoPlayer: StandardGSYVideoPlayer, playUrl: String, title: String) {
        gsyVideoPlayer.setUp(playUrl, true, title)
        gsyVideoPlayer.startPlayLogic()
    }
}
