/*
 * Base for video ad players: subclasses supply the playback primitives (open, prepare, play, stop,
 * seek, volume), and this class turns lifecycle calls into tracker calls and event dispatches on
 * the listener's AdInstance. `play()` resets state, sets `pendingResume` and prepares the source.
 * `start()`, called once the player is ready, reads the duration, resumes if a resume is pending,
 * and reports the load on the first call. `ProgressTicker` reposts itself every 16 ms while
 * running, firing start and quartile events as playback passes each 25% and completion on the
 * fifth step. Most callbacks are suppressed once `ended` is set.
 */
package app.video.player

import android.net.Uri
import android.view.View
import app.ads.AdInstance
import app.events.EventType2
import app.events.PlayerError
import app.helpers.SafeRunnables
import app.scheduling.CallbackUtils
import app.tasks.GuardedTask
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal abstract class AbstractPlayer : VideoPlayer {
   var listener: AdInstance.PlayerListener? = null
   var sourceUri: Uri? = null
   /**
    * Position in ms. It is set from `startPosition` and by `skip`, and `start()` resumes from it.
    */
   var position: Long = 0L
   @Volatile var muted = false
   /**
    * Set by `start()`. Until then `skip` does nothing and a failure in `prepareOrPlay` goes to
    * `reportError` rather than `notifyError`.
    */
   @Volatile var ready = false
   @JvmField
   var duration: Long = -1L
   val progressTicker = ProgressTicker()
   /**
    * Only the first `start()` that flips this reports ready and calls `onLoaded`.
    */
   val started = AtomicBoolean(false)
   /**
    * Set by `play()` and cleared by `skip`, or by `start()`, which then resumes playback.
    */
   val pendingResume = AtomicBoolean(false)
   /**
    * Set by `markCompleted` and cleared by `play()`. While true, most listener notifications are
    * skipped.
    */
   val ended = AtomicBoolean(false)
   /**
    * Starts at -1 so the first real position differs from it and is dispatched.
    */
   val lastProgress = AtomicLong(-1L)

   open fun setVolume(volume: Float) {
      this.applyVolume(volume)
   }

   abstract fun getCurrentPosition(): Long

   abstract fun getDuration(): Long

   abstract fun isPlaying(): Boolean

   abstract fun playInternal()

   abstract fun stopInternal()

   abstract fun prepareInternal()

   abstract fun resetInternal()

   abstract fun applyVolume(volume: Float)

   abstract fun seekToPosition(positionMs: Long)

   abstract fun getVolume(): Float

   @Throws(IOException::class)
   abstract fun openSource(uri: Uri)

   /**
    * Pause is reported only before completion, but the ticker is stopped in every case.
    */
   fun pause() {
      if (!this.ended.get()) {
         val listener: AdInstance.PlayerListener? = this.listener
         if (listener != null) {
            val adInstance: AdInstance = listener.adInstance
            val tracker = adInstance.tracker
            if (tracker != null) {
               tracker.trackPause()
            }

            adInstance.eventDispatcher.dispatch(EventType2.OnPause)
         }
      }

      val ticker: AbstractPlayer.ProgressTicker = this.progressTicker
      ticker.running.set(false)
      CallbackUtils.cancel(ticker)
   }

   open fun onSkipInternal() {
      this.stopInternal()
   }

   open fun onResumeInternal() {
      this.playInternal()
   }

   /**
    * The id is unused, and any exception from `setVolume` is swallowed.
    */
   override fun unmute(id: Int?) {
      try {
         this.setVolume(1.0F)
      } catch (e: Exception) {
      }
   }

   override fun mute(id: Int?) {
      try {
         this.setVolume(0.0F)
      } catch (e: Exception) {
      }
   }

   /**
    * Acts only when ready and not ended. It stops playback, records the position and seeks to
    * `duration` (-1 if `getDuration` failed).
    */
   override fun skip() {
      if (this.ready) {
         if (!this.ended.get()) {
            try {
               this.pendingResume.set(false)
               this.onSkipInternal()
               val current: Long = this.getCurrentPosition()
               this.position = current
            } catch (e: Exception) {
            }

            val total: Long = this.duration

            try {
               this.seekToPosition(total)
            } catch (e: Exception) {
            }

            // Checked again because `ended` may have been set during the stop or the seek, and
            // then no skip is reported.
            if (!this.ended.get()) {
               val listener: AdInstance.PlayerListener? = this.listener
               if (listener != null) {
                  val adInstance: AdInstance = listener.adInstance
                  val tracker = adInstance.tracker
                  if (tracker != null) {
                     tracker.trackSkip()
                  }

                  adInstance.eventDispatcher.dispatch(EventType2.OnSkip)
               }
            }
         }
      }
   }

   /**
    * `compareAndSet` reports completion at most once until `play()` clears `ended`.
    */
   fun markCompleted() {
      if (this.ended.compareAndSet(false, true)) {
         val listener: AdInstance.PlayerListener? = this.listener
         if (listener != null) {
            val adInstance: AdInstance = listener.adInstance
            val tracker = adInstance.tracker
            if (tracker != null) {
               tracker.trackComplete()
            }

            adInstance.eventDispatcher.dispatch(EventType2.OnComplete)
         }
      }
   }

   fun notifyMuteChanged(mute: Boolean) {
      if (!this.ended.get()) {
         val listener: AdInstance.PlayerListener? = this.listener
         if (listener != null) {
            val adInstance: AdInstance = listener.adInstance
            // The view may be absent, and then the dispatched id is null.
            val view: View? = adInstance.adView()
            val viewId: Int? = view?.id
            val dispatcher = adInstance.eventDispatcher
            if (mute) {
               dispatcher.dispatch(EventType2.OnMute, viewId)
            } else {
               dispatcher.dispatch(EventType2.OnUnMute, viewId)
            }
         }
      }
   }

   /**
    * Clearing `ended` and the quartile counter lets a replay fire start, quartile and completion
    * events again.
    */
   override fun play() {
      try {
         this.ended.set(false)
         this.progressTicker.quartile.set(0)
         val startPosition: Long? = 0L
         // With `pendingResume` true, `start()` will call `prepareOrPlay(true, 0)` once the player
         // is ready.
         this.pendingResume.set(true)
         this.prepareOrPlay(false, startPosition)
      } catch (e: Exception) {
         val error: PlayerError = PlayerError(e.message ?: "Unknown error")
         this.notifyError(error)
      }
   }

   /**
    * Mute events fire only when the volume crosses between zero and non-zero. A change from 0.5 to
    * 0.3 fires neither but is still tracked as a volume change.
    */
   fun onVolumeChanged2(volume: Float) {
      if (volume == 0.0F && !this.muted) {
         this.muted = true
         this.notifyMuteChanged(true)
      } else if (volume != 0.0F && this.muted) {
         this.muted = false
         this.notifyMuteChanged(false)
      }

      if (!this.ended.get()) {
         val listener: AdInstance.PlayerListener? = this.listener
         if (listener != null) {
            val tracker = listener.adInstance.tracker
            if (tracker != null) {
               tracker.trackVolumeChange(volume)
            }
         }
      }
   }

   /**
    * A resume seeks to `startPosition` (if given) and plays. Otherwise the player is reset, the
    * source is opened and the player is prepared.
    */
   fun prepareOrPlay(resume: Boolean, startPosition: Long?) {
      try {
         if (startPosition != null) {
            this.position = startPosition
         }

         if (resume) {
            if (startPosition != null) {
               try {
                  this.seekToPosition(startPosition)
               } catch (e: Exception) {
               }
            }

            this.onResumeInternal()
            return
         }

         this.resetInternal()
         val uri: Uri? = this.sourceUri
         if (uri != null) {
            this.openSource(uri)
         }

         this.prepareInternal()
      } catch (e: Exception) {
         val error: PlayerError = PlayerError(e.message ?: "Unknown error")
         // A failure before readiness is a load error. After readiness it is a playback error,
         // which also completes playback.
         if (this.ready) {
            this.notifyError(error)
         } else {
            this.reportError(error)
         }
      }
   }

   fun resume() {
      if (!this.ended.get()) {
         val listener: AdInstance.PlayerListener? = this.listener
         if (listener != null) {
            val adInstance: AdInstance = listener.adInstance
            adInstance.prepareForResume()
            val tracker = adInstance.tracker
            if (tracker != null) {
               tracker.trackResume()
            }

            adInstance.eventDispatcher.dispatch(EventType2.OnResume)
         }
      }

      // Stopping and cancelling the ticker before setting `running` and posting again restarts it
      // even if it was already running.
      if (!this.ended.get()) {
         val ticker: AbstractPlayer.ProgressTicker = this.progressTicker
         ticker.running.set(false)
         CallbackUtils.cancel(ticker)
         ticker.running.set(true)
         CallbackUtils.post(ticker)
      }
   }

   fun start() {
      // Called once the player reports it is ready: from here a skip works and a failure is a
      // playback error.
      this.ready = true
      try {
         this.duration = this.getDuration()
      } catch (e: Exception) {
      }

      // `compareAndSet` consumes the pending resume, so it happens at most once per `play()`.
      if (this.pendingResume.compareAndSet(true, false)) {
         this.prepareOrPlay(true, this.position)
      }

      if (this.started.compareAndSet(false, true)) {
         val listener: AdInstance.PlayerListener? = this.listener
         if (listener != null) {
            val adInstance: AdInstance = listener.adInstance
            val tracker = adInstance.tracker
            if (tracker != null) {
               tracker.trackReady(this.readyDetails())
            }

            adInstance.callback.onLoaded(adInstance)
         }
      }
   }

   fun updateProgress(progress: Long?) {
      // `getAndSet` drops repeats: a position of 1200 reported twice is dispatched once. A null
      // progress is ignored and leaves `lastProgress` unchanged.
      if (progress != null && this.lastProgress.getAndSet(progress) != progress) {
         if (!this.ended.get()) {
            val listener: AdInstance.PlayerListener? = this.listener
            if (listener != null) {
               val dispatcher = listener.adInstance.eventDispatcher
               val total: Long = this.duration
               dispatcher.dispatch(EventType2.OnProgress, total, progress)
            }
         }
      }
   }

   fun reportError(error: PlayerError) {
      if (!this.ended.get()) {
         val listener: AdInstance.PlayerListener? = this.listener
         if (listener != null) {
            listener.adInstance.onLoadError(error)
         }
      }
   }

   /**
    * After reporting the failure it calls `markCompleted`, so the tracker also records completion
    * and OnComplete is dispatched.
    */
   fun notifyError(error: PlayerError) {
      if (this.ended.get()) {
         return
      }

      val listener: AdInstance.PlayerListener? = this.listener
      if (listener != null) {
         val adInstance: AdInstance = listener.adInstance
         val tracker = adInstance.tracker
         if (tracker != null) {
            tracker.trackError(error)
         }

         adInstance.callback.onFailed(adInstance, error)
      }

      this.markCompleted()
   }

   /**
    * Self-reposting task that drives quartile events and progress updates while `running` is true.
    */
   internal inner class ProgressTicker : GuardedTask {
      val running: AtomicBoolean = AtomicBoolean(false)
      val quartile: AtomicInteger = AtomicInteger(0)
      val intervalMs: Int = 16

      override fun onError(e: Throwable) {
         com.android.volley.toolbox.a_2.n(e)
      }

      override fun run() {
         SafeRunnables.runSafely(this)
      }

      override fun execute() {
         // Returning without reposting is how `pause` and `resume` stop the loop.
         if (!this.running.get()) {
            return
         }

         val player: AbstractPlayer = this@AbstractPlayer

         var playing = false
         try {
            playing = player.isPlaying()
         } catch (e: Exception) {
         }

         var progress: Long? = null
         if (playing) {
            var current: Long? = null

            try {
               current = player.getCurrentPosition()
            } catch (e: Exception) {
            }

            if (current != null) {
               val total: Long = player.duration
               if (total > 0L) {
                  // Example: 7500 of 30000 ms gives 25%. With `reached` at 1 the threshold is 24,
                  // so first-quartile fires and the counter moves to 2.
                  val percent: Float = current * 100.0F / total
                  val counter: AtomicInteger = this.quartile
                  val reached: Int = counter.get()
                  // Each pass of the next 25% mark fires the matching event; the fifth completes playback
                  if (percent > reached * 25.0F - 1.0F) {
                     val ended: AtomicBoolean = player.ended
                     when (reached) {
                        0 -> {
                           if (!ended.get()) {
                              val listener: AdInstance.PlayerListener? = player.listener
                              if (listener != null) {
                                 val adInstance: AdInstance = listener.adInstance
                                 val tracker = adInstance.tracker
                                 if (tracker != null) {
                                    val durationValue: Float = player.duration.toFloat()

                                    var volume = 0.0F
                                    try {
                                       volume = player.getVolume()
                                    } catch (e: Exception) {
                                    }

                                    tracker.trackStart(durationValue, volume)
                                 }

                                 adInstance.eventDispatcher.dispatch(EventType2.OnStart)
                              }
                           }
                        }

                        1 -> if (!ended.get()) {
                           val listener: AdInstance.PlayerListener? = player.listener
                           if (listener != null) {
                              val adInstance: AdInstance = listener.adInstance
                              val tracker = adInstance.tracker
                              if (tracker != null) {
                                 tracker.trackFirstQuartile()
                              }

                              adInstance.eventDispatcher.dispatch(EventType2.OnFirstQuartile)
                           }
                        }

                        2 -> if (!ended.get()) {
                           val listener: AdInstance.PlayerListener? = player.listener
                           if (listener != null) {
                              val adInstance: AdInstance = listener.adInstance
                              val tracker = adInstance.tracker
                              if (tracker != null) {
                                 tracker.trackMidpoint()
                              }

                              adInstance.eventDispatcher.dispatch(EventType2.OnMidpoint)
                           }
                        }

                        3 -> if (!ended.get()) {
                           val listener: AdInstance.PlayerListener? = player.listener
                           if (listener != null) {
                              val adInstance: AdInstance = listener.adInstance
                              val tracker = adInstance.tracker
                              if (tracker != null) {
                                 tracker.trackThirdQuartile()
                              }

                              adInstance.eventDispatcher.dispatch(EventType2.OnThirdQuartile)
                           }
                        }

                        4 -> {
                           player.markCompleted()
                        }
                     }

                     // The counter keeps rising past 4, but no branch matches 5 or more, and the
                     // 124% threshold keeps the block from running again.
                     counter.incrementAndGet()
                  }
               }
            }
         }

         // Position is read whether or not playing. A failed read leaves it null, which
         // `updateProgress` ignores.
         try {
            progress = player.getCurrentPosition()
         } catch (e: Exception) {
         }

         player.updateProgress(progress)
         // Reposted on every running tick, including when nothing was playing.
         CallbackUtils.postDelayed(this, this.intervalMs)
      }
   }
}
