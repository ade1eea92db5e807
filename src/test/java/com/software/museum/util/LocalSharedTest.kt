/*
 * Checks LocalShared's defaults and round trips. Robolectric gives each test fresh preferences, so
 * the defaults test sees nothing written by the other test.
 */
package com.software.museum.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** LocalShared as MuseumApplication sets it up. */
@RunWith(RobolectricTestRunner::class)
class LocalSharedTest {

    @Test
    fun defaultsBeforeAnythingIsStored() {
        // First login defaults to true, while the switches default to false and the token to null.
        assertTrue(LocalShared.getFirstLogin())
        assertFalse(LocalShared.getBannerAdSwitch())
        assertFalse(LocalShared.getHpSwitch())
        assertNull(LocalShared.getToken())
    }

    @Test
    fun storedValuesAreReadBack() {
        LocalShared.setFirstLogin(false)
        LocalShared.setBannerAdSwitch(true)
        LocalShared.setToken("token")

        assertFalse(LocalShared.getFirstLogin())
        assertTrue(LocalShared.getBannerAdSwitch())
        assertEquals("token", LocalShared.getToken())
    }
}
