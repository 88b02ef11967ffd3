/*
 * Sends and receives in-app broadcasts through the process-wide LocalBroadcastManager of the
 * application context, so they never leave the process. registerReceiver wraps a lambda in a
 * receiver matched by one action string.
 */
package com.soltador.viiva.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.soltador.viiva.ViivaApplication

/**
 * 应用内广播：one LocalBroadcastManager for the whole app
 */
object AppBroadcastManager {

    /**
     * Looked up on each access, but getInstance hands back the same manager every time.
     */
    val localBroadcastManager: LocalBroadcastManager
        get() = LocalBroadcastManager.getInstance(ViivaApplication.getContext())

    fun sendBroadcast(intent: Intent) {
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Calls onReceive for each broadcast of this action; unregister the returned receiver when done.
     */
    fun registerReceiver(action: String, onReceive: (Intent) -> Unit): BroadcastReceiver {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onReceive(intent)
            }
        }
        // Delivery to onReceive happens later on the main thread, not inside sendBroadcast.
        localBroadcastManager.registerReceiver(receiver, IntentFilter(action))
        return receiver
    }
}
