/*
 * A runnable Robolectric entry point that starts the stub server, points inps.server at it, and
 * walks from the splash screen through at most ten started screens. Each step runs the main
 * looper, prints the current screen's texts, then follows what it started. A screen opened for a
 * result is shown, backed out of, and its result is fed to its opener, which stays current; a
 * plain start becomes the current screen. The server is stopped in finally even when building a
 * screen throws.
 */
package host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import it.inps.mobile.app.home.activity.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import stubserver.StubServer
import java.io.File

/**
 * Host part, the app's start on this machine (not a test; run it by name, README): the stand-in
 * server on 127.0.0.1 (port: system property stub.port, default 8765), then the launcher under
 * Robolectric, following each screen it opens (a tutorial opened for a result is ended with Back);
 * prints every screen's texts from top to bottom and saves the last one as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val port = System.getProperty("stub.port", "8765").toInt()
        val server = StubServer.start("127.0.0.1", port)
        // Set before any screen is built; FromStart.answer reads the same property.
        System.setProperty("inps.server", "http://127.0.0.1:$port")
        try {
            var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            // The walk is capped at ten hops, so screens that keep starting each other cannot loop
            // forever; it also ends when nothing new was started.
            for (step in 0 until 10) {
                idleMainLooper()
                show(activity)
                // Robolectric lists every start among the for-result ones too, a plain start with request code -1.
                val forResult = shadowOf(activity).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 }
                // A real for-result start takes precedence; otherwise the plain start is taken,
                // and when both are missing the walk ends.
                val next = forResult?.intent ?: shadowOf(activity).nextStartedActivity ?: break
                val name = next.component?.className ?: break // a system screen (a permission request) ends the walk
                val opened = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup().get()
                if (forResult != null) {
                    idleMainLooper()
                    show(opened)
                    // Back leaves the tutorial's result code and data, and receiveResult hands
                    // them, with the same intent, to the opener's onActivityResult.
                    opened.onBackPressed()
                    shadowOf(activity).receiveResult(next, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
                } else {
                    activity = opened
                }
            }
            val root = activity.window.decorView
            // coerceAtLeast(1) because createBitmap rejects a zero width or height, which a view
            // that was never laid out would have.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // outputStream throws if the target directory does not exist.
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: target/start.png")
        } finally {
            server.stop()
        }
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.name)
        val texts = mutableListOf<Pair<Float, String>>()
        collect(activity.window.decorView, texts)
        texts.sortedBy { it.first }.forEach { println("  " + it.second) }
    }

    private fun collect(view: View, out: MutableList<Pair<Float, String>>) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        // Only the on-screen y is kept, so show sorts top to bottom; texts with the same y keep
        // their walk order because sortedBy is stable.
        if (view is TextView && view.text.isNotBlank()) out += at[1].toFloat() to view.text.toString()
        // Compose content sits inside a ViewRootForTest, and its unmerged semantics tree is walked
        // too, so each text node is seen on its own.
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun collect(node: SemanticsNode, out: MutableList<Pair<Float, String>>) {
        // A node's Text values are joined with spaces; a node without Text falls back to its
        // content description.
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        // This y is measured from the Compose root, unlike the on-screen y used for views.
        if (!text.isNullOrBlank()) out += node.positionInRoot.y to text
        node.children.forEach { collect(it, out) }
    }
}
