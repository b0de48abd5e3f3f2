/*
 * Calls the activity's upLoadAliOos again from the handler it was posted to.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

internal class RefreshRunnable(private val owner: UpLoadAliOosListener):Runnable {
    override fun run() {
        owner.activity.upLoadAliOos()
    }

}
