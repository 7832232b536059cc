/*
 * Sets up process-wide state when the application starts: the Android Go flag, display defaults,
 * the Koin dependency graph, logging, fonts and the big-image loader. It also forwards low-memory
 * and trim signals to Glide's caches.
 */
package com.telladex.android.zooo.base

import com.bumptech.glide.Glide
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.telladex.android.zooo.BuildConfig
import com.telladex.android.zooo.base.log.ZooLog
import com.telladex.android.zooo.common.ZooDisplayHelper
import com.telladex.android.zooo.di.getModules
import com.telladex.android.zooo.util.Utils
import com.telladex.base.common.B
import com.telladex.base.util.Font
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class LilyApplication : ZooApplication() {

    override fun onCreate() {
        super.onCreate()

        B.ANDROID_GO = Utils.isAndroidGoEdition(this)
        ZooDisplayHelper.getInstance(this).initDefault()

        // Koin starts with this application as its Android context, so the listed modules can
        // resolve context-bound components.
        startKoin {
            androidContext(this@LilyApplication)
            modules(getModules())
        }

        // Logging is turned on for every build type except release.
        ZooLog.init(BuildConfig.BUILD_TYPE != "release")
        Font.init(this)
        BigImageViewer.initialize(GlideImageLoader.with(this))
        ZooLog.e(" alex packName : ${packageName}")
    }



    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).trimMemory(level)
    }
}
