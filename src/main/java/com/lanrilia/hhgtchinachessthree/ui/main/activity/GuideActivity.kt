/*
 * Shows a full-screen, untitled guide screen whose ViewPager is filled by MyPagerAdapter from the
 * support fragment manager, with a Circle view kept in step with the selected page. onCreate sets
 * the window features first, inflates the layout, looks up both views and registers the page
 * listener, and only then attaches the adapter, which also receives this activity.
 */
package com.lanrilia.hhgtchinachessthree.ui.main.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.lanrilia.hhgtchinachessthree.R
import com.lanrilia.hhgtchinachessthree.ui.main.viewpage.Circle
import com.lanrilia.hhgtchinachessthree.ui.main.viewpage.MyPagerAdapter

class GuideActivity : FragmentActivity() {
    private var viewPager: ViewPager? = null
    private var mAdapter: MyPagerAdapter? = null
    private var circle: Circle? = null
    private var activity: Activity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been set.
        initActivity()
        setContentView(R.layout.activity_guide)
        activity = this
        viewPager = findViewById<ViewPager>(R.id.viewPager)
        circle = findViewById<Circle>(R.id.circle)
        scrollPager()
        mAdapter = MyPagerAdapter(supportFragmentManager)
        mAdapter?.setForActivity(this)
        viewPager?.adapter = mAdapter
    }


    private fun initActivity() {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //全屏，隐藏状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun scrollPager() {
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Forwards the new page index unchanged, e.g. swiping to the third page passes 2.
                circle?.choose(position)
            }
        })
    }
}
