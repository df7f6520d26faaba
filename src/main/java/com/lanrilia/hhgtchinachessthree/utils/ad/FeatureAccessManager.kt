/*
 * Decides whether the user may enter a feature, with one free use of each feature key per calendar
 * day while the VIP switch is on. After that free use, entry needs a login and VIP status. The
 * used keys and the date they belong to are stored in SharedPreferences, and each check or save
 * first clears them if that stored date is not today. canEnterFeature only reads the record, so a
 * use counts only once saveUsedKey stores it. The other two entry points skip the daily allowance
 * and open the login or recharge screen themselves.
 */
package com.lanrilia.hhgtchinachessthree.utils.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import com.lanrilia.hhgtchinachessthree.global.MyApplication
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.LoginActivity
import com.lanrilia.hhgtchinachessthree.ui.mine.activity.RechargeVipActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FeatureAccessManager {

    interface CanEnterFeatureCallback {
        /**
         * 可以进入功能
         */
        fun onCanEnter()

        /**
         * 需要登录
         */
        fun onNeedLogin() {}

        /**
         * 已登录,但不是vip,需要充值
         */
        fun onNeedRechargeVip(){}

    }

    private const val PREFS_NAME = "feature_prefs"
    private const val USED_KEY_LIST = "used_feature_keys"
    private const val LAST_DATE = "last_date"
    private const val TAG = "FeatureAccessManager"

    /**
     * Opened on first access, so MyApplication.context must already be set by then.
     */
    private val prefs: SharedPreferences by lazy {
        MyApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 判断是否能进入功能
     * @param key 功能唯一标识
     * @param callback 回调：需要登录或需要充VIP
     */
    fun canEnterFeature(key: String, callback: CanEnterFeatureCallback) {
        checkAndResetDaily() // 每次检查都先确保是新的一天
        // When the VIP switch is off, every feature is open and the used-key record is not
        // consulted.
        if (!MyApplication.getOpenVip()) {
            // 未开启vip功能,直接进入
            callback.onCanEnter()
        } else if (!hasUsedKey(key)) {
            // 今天首次使用该功能,可以进入
            callback.onCanEnter()
        } else {
            // 判断是否登陆
            if (MyApplication.access_token.isEmpty()) {
                // The callback methods other than onCanEnter default to doing nothing, so a caller
                // that doesn't override them gets no response in this case.
                callback.onNeedLogin()
            } else {
                // 登陆了
                if (MyApplication.getVip()) {
                    // 你是vip,直接进入
                    callback.onCanEnter()
                } else {
                    // 你不是vip,需要充钱
                    callback.onNeedRechargeVip()
                }
            }
        }
    }

    /**
     * Unlike canEnterFeature, there is no daily free use here. After the callback, this method
     * itself opens the login or recharge screen.
     */
    fun canEnterFeatureGame(activity: Activity, callback: CanEnterFeatureCallback) {
        if (!MyApplication.getOpenVip()) {
            // 未开启vip功能,直接进入
            callback.onCanEnter()
        } else {
            // 需要登陆
            // 判断是否登陆
            if (MyApplication.access_token.isEmpty()) {
                callback.onNeedLogin()
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                // 登陆了
                if (MyApplication.getVip()) {
                    // 你是vip,直接进入
                    callback.onCanEnter()
                } else {
                    // 你不是vip,需要充钱
                    callback.onNeedRechargeVip()
                    activity.startActivity(Intent(activity, RechargeVipActivity::class.java))
                }
            }
        }
    }

    /**
     * 保存使用记录
     */
    fun saveUsedKey(key: String) {
        checkAndResetDaily()
        // Stores a fresh mutable copy rather than the set returned by getStringSet, which should
        // not be changed in place.
        val set = prefs.getStringSet(USED_KEY_LIST, mutableSetOf())?.toMutableSet() ?: mutableSetOf()
        set.add(key)
        // Writes the date with the key, so the record stays tied to today.
        prefs.edit().putStringSet(USED_KEY_LIST, set).putString(LAST_DATE, getTodayDate()).apply()
        Log.d(TAG, "保存功能 key: $key, 当前已使用列表: $set")
    }

    /**
     * 判断是否使用过该功能
     */
    fun hasUsedKey(key: String): Boolean {
        checkAndResetDaily()
        val set = prefs.getStringSet(USED_KEY_LIST, mutableSetOf()) ?: emptySet()
        Log.d(TAG, "已使用功能列表: $set, 本次查询: $key")
        return set.contains(key)
    }

    /**
     * 清除所有功能使用记录
     */
    fun clearAllKeys() {
        // Removes only the key set; LAST_DATE stays, so the next daily check does not clear the
        // keys again.
        prefs.edit().remove(USED_KEY_LIST).apply()
        Log.d(TAG, "已清除所有功能 key")
    }

    // 每天自动清空
    private fun checkAndResetDaily() {
        val today = getTodayDate()
        val lastDate = prefs.getString(LAST_DATE, null)
        // For example, if a key is saved late one day and the first check runs the next morning,
        // the stored date differs and every key becomes free again.
        if (lastDate == null || lastDate != today) {
            clearAllKeys()
            prefs.edit().putString(LAST_DATE, today).apply()
            Log.d(TAG, "检测到新的一天，已自动清空使用记录")
        }
    }

    private fun getTodayDate(): String {
        // Formatted with the default locale, so the stored string and the new string match only
        // while that locale is unchanged.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(Date())
    }


    /**
     * Acts only on an exact match of this server message. A logged-in VIP user gets no navigation
     * here.
     */
    fun onResponseError(activity: Activity, msg: String){
        // 转换次数已用完
        if(msg == "免费转换次数已用完"){
            if(MyApplication.access_token.isEmpty()){
                // 没有登录
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            }else if(!MyApplication.getVip()){
                // 登陆了,但不是vip
                activity.startActivity(Intent(activity, RechargeVipActivity::class.java))
            }
        }
    }

}
