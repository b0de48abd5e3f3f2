/*
 * A single app-wide controller that owns one MediaPlayer at a time for the current item of
 * radioData and passes play, pause and progress events to three listener lists. play chooses an
 * index, startItem releases the old player and prepares a new one asynchronously, and the prepared
 * callback starts playback, applies the speed, starts the progress loop and tells the play
 * listeners. Every player callback first checks that it comes from the current player, so events
 * from a replaced player are dropped. Each event walks a copy of its list, so a listener may
 * remove itself while it is being called.
 */
package com.teltavia.videocomponet.globalradio

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.teltavia.basecomponet.entity.NewsEntity

/**
 * 全局音频播放控制: the app's one player for the news audio list (听单), kept across pages. It plays
 * the list's items (their url) through android.media.MediaPlayer, one at a time, and tells the
 * pages that registered through onPlayList, onPauseList and onProgressList (progress in percent,
 * 0..100). destory() frees it; the next get() makes a new one.
 */
class XHLGlobalRadioController private constructor() {

    companion object {
        /** Listener types of removeListener. */
        const val LISTENER_PAUSE = 0
        const val LISTENER_PLAY = 1
        const val LISTENER_PROGRESS = 3

        /** How often the progress listeners are told while playing, in ms. */
        private const val PROGRESS_INTERVAL = 500L

        /**
         * Volatile so the unlocked first check in get() sees an instance that another thread wrote
         * under the lock.
         */
        @Volatile
        private var instance: XHLGlobalRadioController? = null

        /** The app's controller, made on first use. */
        fun get(): XHLGlobalRadioController? {
            // Double-checked: the lock is taken only while no instance exists.
            if (instance == null) {
                synchronized(XHLGlobalRadioController::class.java) {
                    if (instance == null) {
                        instance = XHLGlobalRadioController()
                    }
                }
            }
            return instance
        }
    }

    /**
     * A listener stays on its list until removeListener or destory takes it off.
     */
    val onPlayList: MutableList<() -> Unit> = mutableListOf()
    val onPauseList: MutableList<() -> Unit> = mutableListOf()
    val onProgressList: MutableList<(Double) -> Unit> = mutableListOf()

    /**
     * getRadioData hands out this same list, so callers fill the queue through that reference.
     */
    private val radioData: MutableList<NewsEntity> = mutableListOf()
    /**
     * -1 means nothing is chosen; getCurentItem then returns null through getOrNull.
     */
    private var currentIndex = -1
    private var speed = 1.0f
    private var player: MediaPlayer? = null
    /**
     * True only from the prepared callback until releasePlayer; duration, position, seek, resume
     * and speed all wait on it because MediaPlayer allows them only after preparation.
     */
    private var prepared = false
    /**
     * Bound to the main looper, so progress ticks run on the main thread whichever thread starts
     * playback.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            val total = getTotalTime()
            val mp = player
            if (mp != null && prepared && total > 0) {
                // For example, position 30000 of a 120000 ms item gives 25.0.
                val percent = mp.currentPosition * 100.0 / total
                onProgressList.toList().forEach { it(percent) }
            }
            // It reposts only while playing, so a pause or a completion also ends the loop on its
            // own.
            if (isPlayingNow()) {
                handler.postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    fun getRadioData(): MutableList<NewsEntity>? = radioData

    fun getCurrentIndex(): Int = currentIndex

    fun getCurentItem(): NewsEntity? = radioData.getOrNull(currentIndex)

    fun getSpeed(): Float = speed

    /** The playback speed, e.g. 1.25f; kept for the next items too. */
    fun setSpeed(speed: Float) {
        this.speed = speed
        applySpeed()
    }

    /** The length of the current item in ms, 0 before it is prepared. */
    fun getTotalTime(): Long {
        val mp = player ?: return 0L
        // MediaPlayer reports -1 when it has no length; coerceAtLeast turns that into 0, and
        // progressRunnable then skips reporting.
        return if (prepared) mp.duration.toLong().coerceAtLeast(0L) else 0L
    }

    fun isPlayingNow(): Boolean {
        val mp = player ?: return false
        // isPlaying throws IllegalStateException in some player states; that is read as not
        // playing.
        return prepared && try {
            mp.isPlaying
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * Plays the item at index. For the item already loaded this toggles pause and play, unless
     * restart is true, which starts it again from the beginning.
     */
    fun play(index: Int, restart: Boolean = false) {
        // An index out of range, including any index on an empty list, does nothing.
        if (index < 0 || index >= radioData.size) return
        // The same index with a live player toggles; if an error has already released the player,
        // the item is loaded again.
        if (index == currentIndex && player != null && !restart) {
            if (isPlayingNow()) pause() else resume()
            return
        }
        // Set before startItem, so the completion callback's next() counts from the new item.
        currentIndex = index
        startItem(radioData[index])
    }

    /** Pauses the current item; notify false leaves the pause listeners untold. */
    fun pause(notify: Boolean = true) {
        val mp = player ?: return
        if (isPlayingNow()) {
            mp.pause()
        }
        handler.removeCallbacks(progressRunnable)
        if (notify) onPauseList.toList().forEach { it() }
    }

    /** Goes on with a paused item; notify false leaves the play listeners untold. */
    fun resume(notify: Boolean = true) {
        val mp = player ?: return
        // Before preparation this does nothing; the prepared callback starts playback itself.
        if (!prepared || isPlayingNow()) return
        mp.start()
        // applySpeed acts only while playing, so the stored speed is applied again right after
        // start.
        applySpeed()
        startProgress()
        if (notify) onPlayList.toList().forEach { it() }
    }

    /** Moves the current item to ms; playAfterSeek also starts it when it is paused. */
    fun seekTo(ms: Long, playAfterSeek: Boolean) {
        val mp = player ?: return
        if (!prepared) return
        mp.seekTo(ms.toInt())
        // resume returns early if already playing, so no second play event is sent.
        if (playAfterSeek) resume()
    }

    fun next() {
        // At the last item this does nothing; the completion listener uses the same test.
        if (currentIndex + 1 < radioData.size) play(currentIndex + 1, true)
    }

    fun pre() {
        if (currentIndex > 0) play(currentIndex - 1, true)
    }

    /** Takes a listener off its list: type LISTENER_PAUSE, LISTENER_PLAY or LISTENER_PROGRESS. */
    fun removeListener(type: Int, listener: Function<*>?) {
        // The list removes by equality, which for a lambda means the same object that was added.
        if (listener == null) return
        when (type) {
            LISTENER_PAUSE -> onPauseList.remove(listener)
            LISTENER_PLAY -> onPlayList.remove(listener)
            LISTENER_PROGRESS -> onProgressList.remove(listener)
        }
    }

    /** Stops and frees the player and forgets the list; the next get() makes a new controller. */
    fun destory() {
        handler.removeCallbacks(progressRunnable)
        releasePlayer()
        onPlayList.clear()
        onPauseList.clear()
        onProgressList.clear()
        radioData.clear()
        currentIndex = -1
        // The instance is cleared only if it is still this one, so a newer controller is never
        // dropped.
        synchronized(XHLGlobalRadioController::class.java) {
            if (instance === this) instance = null
        }
    }

    private fun startItem(item: NewsEntity) {
        // The old player is released first, and because player then points at the new one, late
        // callbacks from the old one fail the identity checks.
        releasePlayer()
        val url = item.url
        // With no url the player stays null and the pause listeners are told, so the pages leave
        // their playing state.
        if (url.isNullOrEmpty()) {
            onPauseList.toList().forEach { it() }
            return
        }
        val mp = MediaPlayer()
        player = mp
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mp.setOnPreparedListener {
            if (player !== it) return@setOnPreparedListener
            prepared = true
            it.start()
            applySpeed()
            startProgress()
            onPlayList.toList().forEach { listener -> listener() }
        }
        mp.setOnCompletionListener {
            if (player !== it) return@setOnCompletionListener
            handler.removeCallbacks(progressRunnable)
            // Goes on to the next item; after the last one the pause listeners are told instead.
            if (currentIndex + 1 < radioData.size) {
                next()
            } else {
                onPauseList.toList().forEach { listener -> listener() }
            }
        }
        mp.setOnErrorListener { failed, _, _ ->
            if (player === failed) {
                releasePlayer()
                onPauseList.toList().forEach { listener -> listener() }
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            mp.setDataSource(url)
            // Returns at once; playback begins in the prepared listener.
            mp.prepareAsync()
        } catch (e: Exception) {
            releasePlayer()
            onPauseList.toList().forEach { it() }
        }
    }

    private fun startProgress() {
        // Removing the callback first keeps two loops from running side by side.
        handler.removeCallbacks(progressRunnable)
        handler.post(progressRunnable)
    }

    private fun applySpeed() {
        val mp = player ?: return
        // Playback params exist only from API 23; speed is set only while playing, and a speed set
        // while paused is applied later by resume or the prepared callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && prepared && isPlayingNow()) {
            try {
                mp.playbackParams = mp.playbackParams.setSpeed(speed)
            } catch (e: Exception) {
                // The stream cannot change speed; it goes on at its own.
            }
        }
    }

    private fun releasePlayer() {
        handler.removeCallbacks(progressRunnable)
        val mp = player
        // Cleared before release, so any callback still queued from this player fails the identity
        // check.
        player = null
        prepared = false
        if (mp != null) {
            try {
                mp.release()
            } catch (e: RuntimeException) {
                // Already released.
            }
        }
    }
}
