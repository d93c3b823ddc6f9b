/*
 * Checks the USGS aftershock screen against the quake feed that DataServer serves. Before each
 * test, a fresh activity is built and its list must fill with six quakes. The tests then check the
 * total label, one row's text, background colour and web link, and how the sort and latest buttons
 * reorder the adapter's items.
 */
package com.garreno.www.nepalearthquake2015;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garreno.www.NEWait;
import com.garreno.www.models.NEUSGS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import standin.DataServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NEUSGSActivityTest {

    private NEUSGSActivity activity;
    private ListView lv;

    @Before
    public void start() throws Exception {
        DataServer.start();
        // The default zone is set to UTC before the activity is built, so the expected "16 May
        // 2015, 11:34:10 AM" does not shift with the machine's zone. This setting is JVM-wide and
        // is not restored afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = Robolectric.buildActivity(NEUSGSActivity.class).setup().get();
        lv = (ListView) activity.findViewById(R.id.lvUSGS);
        // The list must hold 6 quakes, while the total label is expected to read "Aftershock : 5".
        NEWait.until("the quakes", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the model item rather than a rendered row, so the sort checks test the adapter's item
     * order directly.
     */
    private double mag(int position) {
        return ((NEUSGS) lv.getAdapter().getItem(position)).getMag();
    }

    @Test
    public void eachQuakeShowsItsDetailsColourAndPage() {
        assertEquals("Aftershock : 5", ((TextView) activity.findViewById(R.id.tvTotalAfterShock)).getText().toString());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("4.8", text(row, R.id.tvMagnitude));
        assertEquals("M 4.8 - Sindhupalchok, Nepal", text(row, R.id.tvTitle));
        assertEquals("16 May 2015, 11:34:10 AM", text(row, R.id.tvDateAndTime));
        assertEquals("27.905 85.712", text(row, R.id.tvLatAndLong));
        int black = activity.getResources().getColor(R.color.ne_black);
        int red = activity.getResources().getColor(R.color.ne_red);
        // Row 0, a magnitude 4.8 quake, must have a black background, and row 1 a red one.
        assertEquals(black, ((ColorDrawable) row.findViewById(R.id.llRoot).getBackground()).getColor());
        View strong = lv.getAdapter().getView(1, null, lv);
        assertEquals(red, ((ColorDrawable) strong.findViewById(R.id.llRoot).getBackground()).getColor());

        // Clicking the row's web button must start an activity whose data is the event page
        // address, ending in that quake's id.
        row.findViewById(R.id.ibtnWeb).performClick();
        assertEquals("http://earthquake.usgs.gov/earthquakes/eventpage/standin06",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sortShowsTheStrongestFirstAndLatestTheFeedOrderAgain() {
        activity.findViewById(R.id.btnSort).performClick();
        // Sort orders by magnitude, descending: 7.8 and 7.3 come first and 4.8 lands at the last
        // position, 5. Latest restores the feed order, newest first, which puts 4.8 first and 7.8
        // last. The zero delta demands exact values.
        assertEquals(7.8, mag(0), 0);
        assertEquals(7.3, mag(1), 0);
        assertEquals(4.8, mag(5), 0);

        activity.findViewById(R.id.btnLatest).performClick();
        assertEquals(4.8, mag(0), 0);
        assertEquals(7.8, mag(5), 0);
    }
}
