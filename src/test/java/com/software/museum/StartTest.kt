package com.software.museum

import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.software.museum.network.ApiSource
import com.software.museum.util.LocalShared
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Starts the app from its launcher, with MockWebServer as its server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        ApiSource.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun firstStartAsksConsentThenStoresTheSwitchesAndTheNextStartGoesOnAtOnce() {
        server.enqueue(MockResponse().setBody("""{"status":0,"data":{"banner":1,"haoping":0,"qidongye":1,"jili":1}}"""))
        val splash = launch()
        val dialog = splash.supportFragmentManager.findFragmentByTag("privacy") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)

        dialog.requireView().findViewById<Button>(R.id.confirmBtn).performClick()

        assertEquals("/api/qryAdSwitch?packageName=com.software.museum", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(LocalShared.getFirstLogin())
        assertTrue(LocalShared.getBannerAdSwitch())
        assertFalse(LocalShared.getHpSwitch())
        assertTrue(LocalShared.getSplashAdSwitch())
        assertTrue(LocalShared.getPraiseAdSwitch())

        // A failed request on the next start leaves the stored switches.
        server.enqueue(MockResponse().setResponseCode(500))
        val next = launch()
        assertNull(next.supportFragmentManager.findFragmentByTag("privacy"))
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(LocalShared.getBannerAdSwitch())
    }

    companion object {
        /** Builds the activity that the manifest names as the launcher. */
        fun launch(): FragmentActivity {
            val context = RuntimeEnvironment.getApplication()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(intent.component!!.className) as Class<out FragmentActivity>
            return Robolectric.buildActivity(launcher, intent).setup().get()
        }

        /** Waits for a background request to finish and hand the next activity to the main thread. */
        fun nextStartedActivity(): Intent {
            val application = shadowOf(RuntimeEnvironment.getApplication())
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                application.nextStartedActivity?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("no activity was started")
        }
    }
}
