/*
 * Exercises the floating bubble. With overlay permission and tracking on, turning on the switch
 * and sending the main screen to the background starts OverlayService. The service is then built
 * by hand and shows a foreground notification and exactly one overlay window. That window can be
 * dragged, with its new place saved in Prefs, or tapped to open MainActivity, and it is removed on
 * destroy. Without permission, the switch opens a dialog that leads to the system settings page,
 * and the service stops itself without a window. Bubbles are found by keeping the
 * TYPE_APPLICATION_OVERLAY views from the window manager's shadow.
 */
package com.rendania.driver

import android.content.DialogInterface
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Job 16: the bubble over other apps. */
class OverlayTest : AppTest() {

    /**
     * Down and event times are equal and the meta state is 0, and the event goes straight to the
     * view rather than through a window.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    /** The windows over other apps. */
    private fun bubbles(svc: OverlayService) = Shadow.extract<ShadowWindowManagerImpl>(svc.getSystemService(WindowManager::class.java))
        .views.filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }

    @Test fun bubbleFloatsWhileOnlineOutsideTheAppAndRemembersItsPlace() {
        ShadowSettings.setCanDrawOverlays(true)
        link(DRIVER)
        Prefs.setTracking(app, true)
        main.b.overlaySwitch.isChecked = true
        assertTrue(Prefs.overlayEnabled(app))
        screen.pause().stop()
        assertTrue(OverlayService::class.java.name in started())

        // Robolectric records a started service without running it, so the service is built and
        // started by hand here.
        val svc = Robolectric.buildService(OverlayService::class.java).create().startCommand(0, 1).get()
        assertEquals(svc.getString(R.string.overlay_notif_title),
            shadowOf(shadowOf(svc).lastForegroundNotification).contentTitle.toString())
        val bubble = bubbles(svc).single()
        // With no saved place, the bubble starts at x 0, y 300.
        assertEquals(0 to 300, (bubble.layoutParams as WindowManager.LayoutParams).let { it.x to it.y })
        touch(bubble, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(bubble, MotionEvent.ACTION_MOVE, 110f, 60f)
        touch(bubble, MotionEvent.ACTION_UP, 110f, 60f)
        // The drag moved 100 right and 50 down, from (10,10) to (110,60). So 0,300 becomes
        // 100,350, which is saved when the finger lifts.
        assertEquals(100 to 350, Prefs.overlayPos(app))
        touch(bubble, MotionEvent.ACTION_DOWN, 20f, 20f)
        touch(bubble, MotionEvent.ACTION_UP, 20f, 20f)
        // A press and release at the same point counts as a tap and opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(svc).nextStartedActivity.component!!.className)
        svc.onDestroy()
        assertTrue(bubbles(svc).isEmpty())
    }

    @Test fun missingPermissionIsAskedForAndNoBubbleShows() {
        ShadowSettings.setCanDrawOverlays(false)
        launch()
        main.b.overlaySwitch.isChecked = true
        val ask = dialog() as AlertDialog
        assertEquals(main.getString(R.string.overlay_permission_body), message(ask))
        press(ask, DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).nextStartedActivity.action)
        val svc = Robolectric.buildService(OverlayService::class.java).create().startCommand(0, 1).get()
        // Without overlay permission, the service stops itself and adds no window.
        assertTrue(shadowOf(svc).isStoppedBySelf)
        assertTrue(bubbles(svc).isEmpty())
    }
}
