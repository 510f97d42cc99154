/*
 * Shows the server's active ride sheet, skipping a missing, inactive or direct ride.
 */
package com.rendania.driver

internal suspend fun MainActivity.showActiveRideSheetFromServer(token: String) {
    val ride = ApiClient.activeRide(token) ?: return
    if (ride.optBoolean("active", false) && !ride.optBoolean("isDirect", false)) {
        renderActiveRide(ride)
        showActiveRideSheet(ride)
    }
}
