/*
 * Shows a live fare and distance for the current ride, refreshed each second from
 * LocationService.currentRideMeters while the screen is in the foreground. Ending the ride asks
 * the server for the final figures. onCreate loads the pricing from Prefs and renders once.
 * onResume starts the refresh coroutine and onPause cancels it. endCourse blocks double
 * submissions with the ending flag and the disabled button. money and fare are shared helpers for
 * formatting and pricing.
 */
package com.rendania.driver

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.rendania.driver.databinding.ActivityMeterBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Compteur de course. Met à jour toutes les secondes.
 * Terminer la course ⇒ arrêt du compteur + total à encaisser.
 */
class MeterActivity : AppCompatActivity() {

    companion object { const val EXTRA_DEST = "meter_dest" }

    private lateinit var binding: ActivityMeterBinding
    /**
     * Filled in onCreate from the first and second values of Prefs.directCourse. They are read by
     * fare on every render.
     */
    private var prixKm = 0
    private var prixMin = 0
    private var loop: Job? = null
    /**
     * True while an end request is in flight. It is reset only when the request fails, because
     * success closes the screen.
     */
    private var ending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Écran allumé pendant que le compteur tourne.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val cfg = Prefs.directCourse(this)
        prixKm = cfg.first
        prixMin = cfg.second

        val dest = intent.getStringExtra(EXTRA_DEST) ?: ""
        binding.meterDest.text = if (dest.isNotBlank()) "→ $dest" else ""

        render(LocationService.currentRideMeters)

        binding.meterEndBtn.setOnClickListener { endCourse() }
    }

    override fun onResume() {
        super.onResume()
        // Cancels any earlier loop first, so that two onResume calls without an onPause between
        // them cannot leave two loops writing the views.
        loop?.cancel()
        loop = lifecycleScope.launch {
            while (true) {
                render(LocationService.currentRideMeters)
                delay(1000)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        loop?.cancel()
    }

    private fun render(meters: Double) {
        val km = meters / 1000.0
        // With prixKm 300 and prixMin 500, 1.2 km gives 360, which is raised to 500. At 3.5 km it
        // gives 1050.
        val price = fare(prixKm, prixMin, km)
        binding.meterPrice.text = "${money(price)} F"
        binding.meterKm.text = String.format(Locale.FRANCE, "%.2f km", km)
    }

    private fun endCourse() {
        if (ending) return
        // Without a token the method returns before setting ending, so the button stays usable.
        val token = Prefs.token(this) ?: return
        ending = true
        binding.meterEndBtn.isEnabled = false
        lifecycleScope.launch {
            val res = ApiClient.endCourse(token)
            if (res != null && res.optBoolean("ok")) {
                // Stops the live refresh so the meter no longer changes behind the final dialog.
                loop?.cancel()
                val price = res.optInt("price", 0)
                val km = res.optDouble("km", 0.0)
                val comm = res.optInt("commission", 0)
                AlertDialog.Builder(this@MeterActivity)
                    .setTitle("Course terminée")
                    .setMessage(
                        "Montant à encaisser :\n${money(price)} FCFA\n\n" +
                        "Distance : ${String.format(Locale.FRANCE, "%.2f", km)} km" +
                        if (comm > 0) "\nCommission Rendania : ${money(comm)} FCFA (prélevée)" else ""
                    )
                    .setCancelable(false)
                    .setPositiveButton("OK") { _, _ -> finish() }
                    .show()
            } else {
                // Clears the guard and re-enables the button so the driver can retry.
                ending = false
                binding.meterEndBtn.isEnabled = true
                // A null response means no network. A refusal with a blank message falls back to a
                // generic text.
                val msg = res?.optString("message")?.ifBlank { "Impossible de terminer" }
                    ?: "Réseau indisponible"
                Toast.makeText(this@MeterActivity, msg, Toast.LENGTH_LONG).show()
            }
        }
    }
}

/**
 * Groups thousands using Locale.FRANCE, and any comma separator becomes a plain space.
 */
internal fun money(v: Int): String = String.format(Locale.FRANCE, "%,d", v).replace(',', ' ')
/**
 * roundToInt rounds halves up, so 2.5 becomes 3.
 */
internal fun money(v: Double): String = money(v.roundToInt())

/** The fare for [km]: the per-km price, but never less than [prixMin]. */
internal fun fare(prixKm: Int, prixMin: Int, km: Double) = maxOf(prixMin, (prixKm * km).roundToInt())
