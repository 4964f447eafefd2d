/*
 * Checks that the start screen finishes and opens the main screen whether the splash helper
 * reports no ad, an ad that ends well or one that fails.
 */
package com.zenvora.bizhush.activty

import com.zenvora.bizhush.view.SplashHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @After
    fun noAd() {
        // The outcome is static, so it is reset after each test to keep it from leaking into the
        // next.
        SplashHelper.outcome = null
    }

    private fun nextScreen(adOutcome: Boolean?): String? {
        SplashHelper.outcome = adOutcome
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertTrue(start.isFinishing)
        return shadowOf(start).nextStartedActivity?.component?.className
    }

    @Test
    fun theMainScreenOpensWithoutAnAdAndAfterOneThatEndsWellOrFails() {
        for (adOutcome in listOf(null, true, false)) {
            assertEquals(LauncherActivity::class.java.name, nextScreen(adOutcome))
        }
    }
}
