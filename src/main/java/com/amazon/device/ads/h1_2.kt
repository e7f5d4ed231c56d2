/*
 * Packs deferred jobs into one Runnable. b_4 picks a branch, and c_3 is cast to the type that
 * branch needs. Branch 0 finishes and clears a stored measurement session. Branch 8 handles a
 * lapsed online-state timer. The fallback reads an installation entry, then refreshes or registers
 * it and reports the outcome. Every other branch passes c_3 to a single call.
 */
package com.amazon.device.ads

import android.content.Context

import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.login.DeviceAuthDialog
import com.ironsource.Fd

import app.core.OnlineState
import app.installations.CrossProcessLock
import app.installations.InstallationsException
import app.installations.InstallationsService
import com.amazon.device.ads.DebugLogger
import app.logmodel.LogCategory
import app.logmodel.LogLevel
import app.persisted.PersistedInstallation.RegistrationStatus
import app.remote.OnlineStateTracker
import app.util.Assert

import java.io.IOException
import java.util.Locale

import yads.i84

// Runs one of several deferred actions, selected by [b_4].
class h1_2(
    val c_3: Any?,
    val b_4: Int
) : Runnable {
    override fun run() {
        when (b_4) {

            0 -> {
                val measurement = c_3 as j1_2
                val session = measurement.b_4
                // When no session is stored or j1_2.f is false, the job only logs that no session
                // is active.
                if (session != null && j1_2.f) {
                    try {
                        session.finish()
                        // The fields are cleared only after finish() returns. If it throws a
                        // RuntimeException, they keep their values and the error is logged as
                        // fatal.
                        measurement.b_4 = null
                        measurement.c_3 = null
                        measurement.d = null
                    } catch (e: RuntimeException) {
                        DebugLogger.logEvent(
                            LogLevel.FATAL,
                            LogCategory.EXCEPTION,
                            "OMIDSDK Failed to stop ad session",
                            e
                        )
                    }
                } else {
                    c1_2.e("j1", "OMSDK : Open measurement ad Session not active")
                }
            }

            1 -> {
                c_3 as com.applovin.impl.a2_2
                com.applovin.impl.a2_2.J(c_3)
            }

            2 -> {
                c_3 as com.applovin.impl.mediation.h_2
                com.applovin.impl.mediation.h_2.k(c_3)
            }

            3 -> {
                c_3 as MaxNativeAdView
                MaxNativeAdView.c(c_3)
            }

            4 -> {
                c_3 as DeviceAuthDialog
                c_3.h()
            }

            5 -> {
                c_3 as Fd
                Fd.i(c_3)
            }

            6 -> {
                // The cast is nullable, so a null c_3 is passed on as null.
                c_3 as Context?
                com.norvomex.base.util.a_2.c(c_3)
            }

            7 -> {
                c_3 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m_2
                c_3.destroy()
            }

            8 -> {
                c_3 as OnlineStateTracker
                // The timer reference is cleared before the state check. The assertion then
                // requires that the tracker is still UNKNOWN.
                c_3.onlineStateTimer = null

                Assert.hardAssert(
                    (c_3.state == OnlineState.UNKNOWN),
                    "Timer should be canceled if we transitioned to a different state."
                )

                c_3.logWarning(
                    String.format(
                        Locale.ENGLISH,
                        "Backend didn't respond within 10 seconds\n"
                    )
                )
                // Moves the tracker to OFFLINE only after the warning has been logged.
                c_3.updateState(OnlineState.OFFLINE)
            }

            9 -> {
                c_3 as i84
                i84.c(c_3)
            }

            else -> {
                c_3 as InstallationsService
                // The entry is read while holding the in-process LOCK and the cross-process lock
                // when one is acquired. acquire may return null, and then the read goes ahead with
                // only LOCK held. The finally releases the lock even if readEntry throws.
                val entry = synchronized(InstallationsService.LOCK) {
                    val app = c_3.app
                    app.ensureActive()
                    val lock = CrossProcessLock.acquire(app.context)
                    try {
                        c_3.impl.readEntry()
                    } finally {
                        lock?.release()
                    }
                }
                val registerError = RegistrationStatus.REGISTER_ERROR
                // Entries in REGISTER_ERROR or UNREGISTERED are registered again. Others are
                // refreshed only when the validator asks for it. Otherwise run returns with
                // nothing saved or notified.
                val updated = try {
                    if (entry.currentStatus() != registerError
                        && entry.currentStatus() != RegistrationStatus.UNREGISTERED
                    ) {
                        if (!c_3.validator.needsRefresh(entry)) {
                            return
                        }
                        c_3.refreshToken(entry)
                    } else {
                        c_3.registerInstallation(entry)
                    }
                } catch (e_2: InstallationsException) {
                    c_3.notifyFailure(e_2)
                    return
                }
                // The updated entry is saved before listeners hear of the change, and they receive
                // the old entry alongside it.
                c_3.saveEntry(updated)
                c_3.onEntryUpdated(entry, updated)
                // Only a REGISTERED result updates the cached id.
                if (updated.currentStatus() == RegistrationStatus.REGISTERED) {
                    c_3.setCachedId(updated.installationId)
                }
                // REGISTER_ERROR is read through currentStatus(), while the other checks read the
                // status field. NOT_GENERATED and ATTEMPT_MIGRATION are reported as an IOException
                // failure, and every other status counts as success.
                if (updated.currentStatus() == registerError) {
                    c_3.notifyFailure(InstallationsException())
                } else {
                    val status = updated.status
                    if (status != RegistrationStatus.NOT_GENERATED && status != RegistrationStatus.ATTEMPT_MIGRATION) {
                        c_3.notifySuccess(updated)
                    } else {
                        c_3.notifyFailure(IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."))
                    }
                }
            }
        }
    }
}
