package com.rendania.driver

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import rendania.stubs.DriverApiStub
import java.io.File

/**
 * The start command: runs the driver-API stand-in with its sample data, opens MainActivity in
 * Robolectric as a user opens the app, prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.ifEmpty { v.hint ?: "" }.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    @Test fun start() {
        val api = DriverApiStub.start().use()
        try {
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val root = screen.window.decorView
            println("Écran : " + texts(root).joinToString(" | "))
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                println("Dialogue : " + texts(it.window!!.decorView).joinToString(" | "))
            }
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Capture : target/screen.png")
        } finally {
            api.stop()
        }
    }
}
