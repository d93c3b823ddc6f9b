/*
 * Tests NEListActivity against DataServer for each list type it supports. start builds the screen
 * with the three extras that NEMainActivity would send, then waits through NEWait until the
 * adapter holds the expected row count. Rows are read by inflating adapter views and looking up
 * their text views. Some tests write NEPreferences before starting, to control what the screen
 * finds cached under a request address.
 */
package com.garreno.www.nepalearthquake2015;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garreno.www.NEWait;
import com.garreno.www.configurations.NEConfiguration;
import com.garreno.www.preferences.NEPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;

import standin.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NEListActivityTest {

    private NEListActivity activity;
    private ListView lv;

    @Before
    public void startStandIn() throws Exception {
        // DataServer is started before every test. With UTC as the default zone, formatted quake
        // times match the expected text exactly.
        DataServer.start();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The title extra is the path in upper case, for example "hospital" gives "HOSPITAL", and it
     * is what the call dialog test checks.
     */
    private void start(String type, String path, int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NEListActivity.class)
                .putExtra(NEListActivity.EXTRA_LIST_TYPE, type)
                .putExtra(NEListActivity.EXTRA_LIST_TITLE, path.toUpperCase())
                .putExtra(NEListActivity.EXTRA_LIST_URL, path);
        activity = Robolectric.buildActivity(NEListActivity.class, intent).setup().get();
        lv = (ListView) activity.findViewById(R.id.lv);
        // Waiting for the exact count also waits for the adapter to be set, since it is null until
        // then.
        NEWait.until(rows + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row each time.
        return lv.getAdapter().getView(position, null, lv);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void aCallListShowsTheLastStoredFirstAndCallsThePickedNumber() throws Exception {
        start("call", "hospital", 4);
        // Row 0 holds Teaching Hospital, so the list shows entries from the last one stored to the
        // first.
        assertEquals("Teaching Hospital", text(0, R.id.top));
        assertEquals("Bir Hospital", text(2, R.id.top));

        row(3).performClick();
        // Clicking row 3 must not open a number dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        row(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("WHICH NUMBER TO CALL", shadowOf(dialog).getTitle().toString());
        // Row 2 offers two numbers, and item 1 is the second one, which is then called with
        // ACTION_CALL.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01-5550102", call.getDataString());
    }

    @Test
    public void aWebListRowOpensItsLink() throws Exception {
        start("web", "news", 2);
        row(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://news.example/roads", view.getDataString());
    }

    @Test
    public void aPictureListShowsThePictures() throws Exception {
        start("picture", "pictures", 3);
        View recycled = row(0);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.ivPicture).getVisibility());
        // Passing row 0's view as convertView checks that the adapter sets the picture to GONE for
        // a row without one, instead of keeping the VISIBLE state of the recycled view.
        View withoutPicture = lv.getAdapter().getView(2, recycled, lv);
        assertEquals(View.GONE, withoutPicture.findViewById(R.id.ivPicture).getVisibility());
    }

    @Test
    public void aLaterStartWithTheServerGoneShowsTheCachedList() throws Exception {
        // The first start fetches the list, and the screen keeps the answer. The second start runs
        // with the server stopped.
        start("call", "police", 2);
        DataServer.stop();
        try {
            start("call", "police", 2);
            assertEquals("Metropolitan police", text(0, R.id.top));
        } finally {
            // The server is started again even when an assertion fails.
            DataServer.start();
        }
    }

    @Test
    public void anEmptyAnswerLeavesTheCachedList() throws Exception {
        String url = NEConfiguration.BASE_URL + "empty.json";
        NEPreferences preferences = new NEPreferences(RuntimeEnvironment.getApplication());
        // The cache is seeded under the address the screen requests for path empty, with one row.
        preferences.setPreference(url, "[{\"top\":\"Cached row\",\"middle\":\"\",\"bottom\":\"\"}]");
        start("none", "empty", 1);
        // Seeing "[]" stored proves the empty answer arrived. The list must still show the seeded
        // row.
        NEWait.until("the empty answer", () -> preferences.getPreference(url).equals("[]"));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Cached row", text(0, R.id.top));
    }

    @Test
    public void theSparrowListShowsTitleDescriptionAndLocation() throws Exception {
        // An error answer is stored under the incident query's address before the screen starts.
        // The checks that follow still expect four rows.
        new NEPreferences(RuntimeEnvironment.getApplication()).setPreference(
                "http://help.sparrowsms.com/api?task=incidents&by=sinceid&id=1&orderfield=incidentid&sort=0&limit=50",
                "{\"payload\":{\"success\":\"false\"},\"error\":{\"code\":\"007\",\"message\":\"No results\"}}");
        start("sparrow", "sparrow", 4);
        assertEquals("Road blocked", text(0, R.id.top));
        assertEquals("A landslide blocks the road to Dhunche.", text(0, R.id.middle));
        assertEquals("Rasuwa", text(0, R.id.bottom));
        assertEquals("Medical camp open", text(3, R.id.top));
    }

    @Test
    public void theUsgsListShowsEachQuakeAndOpensItsPage() throws Exception {
        // The middle text is the quake time formatted in UTC, in the form day, month name, year,
        // then a 12-hour clock.
        start("usgs", "usgs", 6);
        assertEquals("M 4.8 - Sindhupalchok, Nepal", text(0, R.id.top));
        assertEquals("16 May 2015, 11:34:10 AM", text(0, R.id.middle));
        row(0).performClick();
        // A tap starts an activity whose data is the quake's USGS event page.
        assertEquals("http://earthquake.usgs.gov/earthquakes/eventpage/standin06",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
