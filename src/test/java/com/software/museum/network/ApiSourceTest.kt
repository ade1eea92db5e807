/*
 * Sends one request through a client built from ApiSource.builder to a MockWebServer and reads
 * what arrived. With a token set, the request gains a Bearer Authorization header, and its
 * User-Agent becomes the trimmed sUSER_AGENT as a single value. With an empty token, both headers
 * stay as sent.
 */
package com.software.museum.network

import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiSourceTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // ApiSource keeps these in shared static fields, so each test resets them for the next.
        ApiSource.sTOKEN = ""
        ApiSource.sUSER_AGENT = ""
        server.shutdown()
    }

    private fun send(): RecordedRequest {
        server.enqueue(MockResponse())
        val request = Request.Builder().url(server.url("/")).header("User-Agent", "old-agent").build()
        ApiSource.builder.build().newCall(request).execute().close()
        return server.takeRequest()
    }

    @Test
    fun aTokenAddsTheBearerAndOneTrimmedUserAgent() {
        ApiSource.sTOKEN = "secret"
        ApiSource.sUSER_AGENT = "  museum-agent "

        val request = send()

        assertEquals("Bearer secret", request.getHeader("Authorization"))
        assertEquals(listOf("museum-agent"), request.headers.values("User-Agent"))
    }

    @Test
    fun anEmptyTokenChangesNothing() {
        ApiSource.sUSER_AGENT = "museum-agent"

        val request = send()

        assertNull(request.getHeader("Authorization"))
        assertEquals(listOf("old-agent"), request.headers.values("User-Agent"))
    }
}
