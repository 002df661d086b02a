/*
 * Checks the Utilities date, ordinal, number and hash helpers with the default locale fixed to US
 * and the application as context. Date strings are converted both ways and given ordinal days, and
 * a Unix timestamp round trip is checked. An unparsable stored interstitial date must give false.
 * Numbers must be grouped and formatted as currency by that locale.
 */
package com.dallevio.apps.utilities.statspubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dallevio.apps.utilities.statspubg.utilities.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The date, ordinal and number helpers the news, interstitial and leaderboard jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private Context context;

    @Before
    public void setUp() {
        // Fixes month names, grouping and the currency sign, so the expected strings hold on any
        // machine.
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void datesConvertBothWaysAndTakeOrdinals() {
        assertEquals("Mar 05, 2024", Utilities.getFormatedDate("2024-03-05"));
        assertEquals("Mar 05, 2024", Utilities.getFormatedDate("2024-03-05", 0));
        // Mode 1 parses the abbreviated month with a dot and gives back the ISO form.
        assertEquals("2024-03-05", Utilities.getFormatedDate("Mar. 05, 2024", 1));
        assertEquals("Mar 5th, 2024", Utilities.formatDateWithOrdinal("Mar 5, 2024", context));
        assertEquals("22nd", Utilities.getOrdinalyNumber(context, 22));
        // The millisecond value is turned into seconds and moved an hour later; converting back
        // must still give the same day.
        assertEquals("2024-03-05", Utilities.getDateFromUnixTimestamp(
                (long) Utilities.getDateToUnixTimeStamp("2024-03-05") / 1000 + 3600));
    }

    @Test
    public void anUnparsableInterstitialDateNeverCounts() {
        TestApp.preferences().edit().putString("date_interstitial", "not a date").commit();
        // A stored value that cannot be parsed must yield false rather than throw.
        assertFalse(Utilities.todayMayorRegisterDay(context));
    }

    @Test
    public void numbersFollowTheLocale() {
        assertEquals("1,234.5", Utilities.getNumberString(1234.5f));
        // With 2 decimals the locale's currency form is used: a dollar sign and a trailing zero.
        assertEquals("$1,234.50", Utilities.getNumberString(1234.5, 2));
        assertEquals("Word", Utilities.upperFirst("word"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utilities.md5("abc"));
    }
}
