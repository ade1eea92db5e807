/*
 * Runs RequestManager's blocking calls against a MockWebServer. requestGetBySyn appends the
 * parameters as a query and parses the JSON reply into data with four integer switches, giving
 * null on a missing data field or an HTTP error. requestPostBySynWithForm sends a form body with
 * the given User-Agent.
 */
package com.software.museum.util

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestManagerTest {
    private val server = MockWebServer()
    private val requestManager = RequestManager.getInstance()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun requestGetBySynTurnsDataIntoTheFourFlags() {
        server.enqueue(MockResponse().setBody("""{"status":0,"data":{"banner":1,"haoping":2,"jili":3,"qidongye":4}}"""))

        val result = requestManager.requestGetBySyn(server.url("/switch").toString(), hashMapOf("packageName" to "p"))!!

        assertEquals("/switch?packageName=p", server.takeRequest().path)
        val data = result.data!!
        // Values 2, 3 and 4 come back unchanged, so mapping them to flags is left to the callers.
        assertEquals(listOf(1, 2, 3, 4), listOf(data.banner, data.haoping, data.jili, data.qidongye))
    }

    @Test
    fun requestGetBySynGivesNullWithoutDataOrOnAnErrorStatus() {
        // First a status 1 with no data, then an HTTP 500 whose body does hold data. Both give
        // null, so the HTTP error outweighs a readable body.
        server.enqueue(MockResponse().setBody("""{"status":1}"""))
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"data":{"banner":1}}"""))
        val url = server.url("/switch").toString()

        assertNull(requestManager.requestGetBySyn(url, HashMap()))
        assertNull(requestManager.requestGetBySyn(url, HashMap()))
    }

    @Test
    fun generateGetParamJoinsThePairsAfterAQuestionMark() {
        assertEquals("?a=1", RequestManager.generateGetParam(mapOf("a" to "1")))
        // A map may give its two pairs in either order, so the leading question mark is dropped
        // and the pairs are compared as a set.
        assertEquals(setOf("a=1", "b=2"), RequestManager.generateGetParam(mapOf("a" to "1", "b" to "2")).drop(1).split("&").toSet())
        // An empty map gives an empty string, not a lone question mark.
        assertEquals("", RequestManager.generateGetParam(emptyMap()))
    }

    @Test
    fun requestPostBySynWithFormDeliversTheFormAndTheUserAgent() {
        server.enqueue(MockResponse())

        requestManager.requestPostBySynWithForm(server.url("/feedback").toString(), hashMapOf("content" to "hello"), String::class.java, "museum-agent")

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("content=hello", request.body.readUtf8())
        assertEquals("museum-agent", request.getHeader("User-Agent"))
    }
}
