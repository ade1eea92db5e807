/*
 * Robolectric tests that drive the app from its start. Each test points ApiSource.baseUrl at a
 * MockWebServer and follows the intents that each screen starts, building them into activities.
 * Work the app does on its own threads is awaited by idling the main looper between short sleeps,
 * since those threads post their results with runOnUiThread. The overlay and banner are found
 * among the decor view's direct children. Timed ads are brought due by advancing the main looper's
 * clock and idling the loopers of live threads named ad.
 */
package com.software.museum

import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.software.museum.network.ApiSource
import com.software.museum.util.LocalShared
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The start and each screen job, run from the app's launcher with MockWebServer as its server. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server and its requestCount
     * starts at zero.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // url("/") starts the server on a free port. The trailing slash lets the app append paths
        // such as api/feedback directly.
        ApiSource.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() {
        // Calls the same destroy as MainActivity.onDestroy, for tests that never destroy
        // MainActivity.
        AdHelper.INSTANCE.destroy()
        server.shutdown()
    }

    /** Builds the activity that the manifest names as the launcher. */
    private fun launch(): FragmentActivity {
        val context = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage reads the manifest, so this follows whichever activity is
        // marked as launcher instead of naming one.
        return open(context.packageManager.getLaunchIntentForPackage(context.packageName)!!) as FragmentActivity
    }

    /** Waits for a background request to finish and hand the next activity to the main thread. */
    private fun nextStartedActivity(): Intent {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Up to 500 rounds of 10 ms, about five seconds, before failing. Each idle runs the
        // runOnUiThread blocks, which is where startActivity gets recorded.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each call sees only starts not
            // yet taken.
            application.nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no activity was started")
    }

    @Test
    fun firstStartAsksConsentThenStoresTheSwitchesAndTheNextStartGoesOnAtOnce() {
        // Queued before launch, since the confirm click fires the request at once. haoping 0
        // should store false while the other three store true.
        server.enqueue(MockResponse().setBody("""{"status":0,"data":{"banner":1,"haoping":0,"qidongye":1,"jili":1}}"""))
        val splash = launch()
        val dialog = splash.supportFragmentManager.findFragmentByTag("privacy") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)

        dialog.requireView().findViewById<Button>(R.id.confirmBtn).performClick()

        // Waits up to five seconds for the background thread. The package name arrives as a query
        // parameter.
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
        // The first-login flag is now false, so this launch goes straight to goOn without the
        // dialog.
        val next = launch()
        assertNull(next.supportFragmentManager.findFragmentByTag("privacy"))
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        // Still true from the first response, since the 500 made requestGetBySyn return null and
        // nothing was written.
        assertTrue(LocalShared.getBannerAdSwitch())
    }

    /** Starts the app past the consent, with the server's banner switch, and opens MainActivity. */
    private fun openMain(banner: Int): ActivityController<MainActivity> {
        // Clearing the flag first makes launch skip the consent dialog.
        LocalShared.setFirstLogin(false)
        server.enqueue(MockResponse().setBody("""{"data":{"banner":$banner}}"""))
        launch()
        // takeRequest returns once the request arrives. nextStartedActivity then waits until the
        // switches are stored and MainActivity is started.
        server.takeRequest()
        // Robolectric only records startActivity, so the recorded intent is built into a real
        // MainActivity here.
        val controller = Robolectric.buildActivity(MainActivity::class.java, nextStartedActivity()).setup()
        // Runs posted work, such as the ad load that the stub TTAdNative posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun decorChildren(activity: Activity): List<View> {
        // Only direct children of the decor view are searched, so a view added deeper would not be
        // found.
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }
    }

    private fun overlay(activity: Activity) = decorChildren(activity).firstOrNull { it.findViewById<View>(R.id.privacy_view) != null }

    /**
     * Matching the child's own id keeps the banner apart from the overlay, which holds an
     * advice_view inside it.
     */
    private fun banner(activity: Activity) = decorChildren(activity).firstOrNull { it.id == R.id.advice_view } as ViewGroup?

    @Test
    fun overlayOnMainOpensFeedbackAndThePrivacyPolicyAndNoOtherScreenGetsIt() {
        val main = openMain(1).get()
        val overlay = overlay(main)!!

        overlay.findViewById<View>(R.id.advice_view).performClick()
        val feedback = shadowOf(main).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        overlay.findViewById<View>(R.id.privacy_view).performClick()
        val document = shadowOf(main).nextStartedActivity
        // Type 0 is the privacy document, as the documents test pairs 0 with privacy_title.
        assertEquals(0, document.getIntExtra("KEY_TYPE", -1))

        // The splash, the document and the feedback screen are each built and idled, and none may
        // carry the overlay or the banner.
        for (activity in listOf(launch(), open(document), open(feedback))) {
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(overlay(activity))
            assertNull(banner(activity))
        }
    }

    @Test
    fun documentsShowTheirTitleAndTextAndTheHomeItemGoesBack() {
        val splash = launch()
        // Type 0 maps to the privacy strings and type 1 to the agreement strings.
        for ((type, title, text) in listOf(Triple(0, R.string.privacy_title, R.string.privacy_text), Triple(1, R.string.agreement_title, R.string.agreement_text))) {
            ShowTxtActivity.jumpShowTxtActivity(splash, type)
            val document = open(shadowOf(splash).nextStartedActivity)
            assertEquals(splash.getString(title), document.title)
            assertEquals(splash.getString(text), document.findViewById<TextView>(R.id.showTxtTv).text.toString())
            // DISPLAY_HOME_AS_UP shows the up arrow that sends android.R.id.home.
            assertTrue(document.actionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
            // Feeds the activity a menu item with the home id, as a tap on the up arrow would.
            document.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
            assertTrue(document.isFinishing)
        }
    }

    /** Native graphics, so that the tap finds the link in the laid-out text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun privacyDialogOpensEachDocumentAndCancelClosesTheApp() {
        val splash = launch()
        val dialog = splash.supportFragmentManager.findFragmentByTag("privacy") as DialogFragment
        val content = dialog.requireView().findViewById<TextView>(R.id.content)

        // A plain click on the text view opens document type 0.
        content.performClick()
        assertEquals(0, shadowOf(splash).nextStartedActivity.getIntExtra("KEY_TYPE", -1))

        val text = content.text as Spanned
        // single() fails unless the text holds exactly one link.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // Layout coordinates leave out padding, so the padding is added. x lands just past the
        // link's first character, and y one pixel below the top of its line, both inside the link.
        val x = content.totalPaddingLeft + content.layout.getPrimaryHorizontal(text.getSpanStart(link) + 1)
        val y = content.totalPaddingTop + content.layout.getLineTop(content.layout.getLineForOffset(text.getSpanStart(link))) + 1f
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, form a tap on the link.
        content.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        content.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(splash).nextStartedActivity.getIntExtra("KEY_TYPE", -1))
        // Nothing else was started, so the link tap did not also fire the text view's own click,
        // which would open type 0.
        assertNull(shadowOf(splash).nextStartedActivity)

        dialog.requireView().findViewById<Button>(R.id.cancelBtn).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        // Cancelling before consent sends no switch request to the server.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun feedbackSendsATextAsAFormPostAndNotAnEmptyOne() {
        val main = openMain(0).get()
        overlay(main)!!.findViewById<View>(R.id.advice_view).performClick()
        val feedback = open(shadowOf(main).nextStartedActivity)
        val send = feedback.findViewById<Button>(R.id.sendBtn)

        // With empty text, only the empty-text toast shows: no request is sent and the screen
        // stays open.
        send.performClick()
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)

        // Queued only now, because the empty send made no request.
        server.enqueue(MockResponse())
        feedback.findViewById<EditText>(R.id.feedbackEt).setText("more paintings")
        send.performClick()
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /api/feedback", "${request.method} ${request.path}")
        // Form encoding writes the space as %20.
        assertEquals("content=more%20paintings", request.body.readUtf8())
        // Polls for up to about five seconds while the post thread's runOnUiThread block finishes
        // the screen.
        repeat(500) { if (!feedback.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(feedback.isFinishing)
        assertEquals(feedback.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast())
        // The switch query from openMain plus the one feedback post.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun bannerHoldsTheRenderedAdOnlyWhileItsSwitchIsOn() {
        val shown = banner(openMain(1).get())!!
        // The one child is the view that the ad reported as rendered.
        assertEquals(1, shown.childCount)

        // The second start stores the banner switch as false, and no banner is added at all.
        assertNull(banner(openMain(0).get()))
    }

    /** Lets the main and "ad" threads hand each other what is due now, then what falls due in the given seconds. */
    private fun interstitialAfter(seconds: Long): Dialog? {
        val mainLooper = shadowOf(Looper.getMainLooper())
        // Only live threads named ad are idled, skipping ad threads that have already ended.
        val adLoopers = ShadowLooper.getAllLoopers().filter { it.thread.name == "ad" && it.thread.isAlive }
        mainLooper.idle()
        adLoopers.forEach { shadowOf(it).idle() }
        // idleFor advances the main looper's fake clock, so 35 seconds pass without real waiting.
        mainLooper.idleFor(Duration.ofSeconds(seconds))
        adLoopers.forEach { shadowOf(it).idle() }
        mainLooper.idle()
        // getLatestDialog also returns a dialog that was closed, so only one still showing counts.
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    }

    @Test
    fun interstitialShowsEvery35SecondsWhileTheSwitchIsOnAndStopsWithMain() {
        val main = openMain(1)
        // At 34 seconds nothing shows; one more second reaches 35 and the dialog appears.
        assertNull(interstitialAfter(34))
        val dialog = interstitialAfter(1)!!
        assertEquals(1, dialog.findViewById<ViewGroup>(R.id.container).childCount)

        dialog.findViewById<View>(R.id.dialog_close).performClick()
        assertFalse(dialog.isShowing)
        // After closing, the next dialog comes another 35 seconds later.
        assertTrue(interstitialAfter(35)!!.isShowing)

        main.destroy()
        // Once MainActivity is destroyed, no dialog follows another 35 seconds.
        assertNull(interstitialAfter(35))
        openMain(0)
        // A new start with the banner switch off schedules none.
        assertNull(interstitialAfter(35))
    }
}
