/*
 * Keeps the running Application in a static field set in onCreate, so getInstance works only after
 * that has run.
 */
package com.tools.easy.scanner

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }
}
