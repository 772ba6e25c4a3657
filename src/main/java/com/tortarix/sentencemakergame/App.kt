/*
 * Stores the Application instance statically at construction so getAppContext can return it from
 * any code.
 */
package com.tortarix.sentencemakergame

import android.app.Application

class App : Application() {
    init {
        app = this
    }

    companion object {
        internal lateinit var app: App
    }

    override fun onCreate() {
        super.onCreate()
    }

}

fun getAppContext(): App {
    return App.app
}
