/*
 * Sends install-referrer broadcasts and counts the Facebook app events they log. The SDK's debug
 * app-event logging is turned on for each test and off after it, so other tests see none of that
 * output.
 */
package com.obdenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class ReferralReceiverTest {

    @Before
    public void showAppEvents() {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @After
    public void hideAppEvents() {
        FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.setIsDebugEnabled(false);
    }

    /**
     * ShadowLog keeps every entry made during the test, so each count covers all broadcasts sent
     * so far; the 0, 0, 1 sequence below therefore means only the third broadcast logged an event.
     */
    private static int installEvents(Intent intent) {
        Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(intent);
        // Idling delivers the broadcast to its receiver before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        int events = 0;
        for (LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.contains("INSTALL_REF")) {
                events++;
            }
        }
        return events;
    }

    @Test
    public void installReferrerLogsTheInstallEventOnlyWithAReferrer() {
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER");
        assertEquals(0, installEvents(install));
        assertEquals(0, installEvents(new Intent(install).putExtra("referrer", "")));
        assertEquals(1, installEvents(new Intent(install).putExtra("referrer", "utm_source%3Dfb%26utm_campaign%3Dspring")));
        // The logged event must carry the Referral value shown for this referrer.
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").toString().contains("\"Referral\":\"_fb_spring\""));
    }
}
