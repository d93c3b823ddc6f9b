/*
 * Checks the prediction screen against the forecast that DataServer serves. Once the list holds
 * four countries, the first row must be Nepal, showing its probability and comment text on a red
 * background. The second row must keep the black background.
 */
package com.garreno.www.nepalearthquake2015;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garreno.www.NEWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DataServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NEPredictionActivityTest {

    @Test
    public void eachCountryShowsItsProbabilityWithNepalInRed() throws Exception {
        // DataServer must start before the activity is built, because start() sets the JVM proxy
        // properties that the screen's requests go through. If a server is already running,
        // start() returns at once.
        DataServer.start();
        NEPredictionActivity activity = Robolectric.buildActivity(NEPredictionActivity.class).setup().get();
        ListView lv = (ListView) activity.findViewById(R.id.lvPrediction);
        // The assertions below rely on this condition: the adapter exists and holds exactly 4
        // countries, with Nepal first.
        NEWait.until("the countries", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);

        View nepal = lv.getAdapter().getView(0, null, lv);
        assertEquals("Nepal", ((TextView) nepal.findViewById(R.id.tvCountry)).getText().toString());
        assertEquals("Probability : 68%", ((TextView) nepal.findViewById(R.id.tvProbability)).getText().toString());
        assertEquals("Aftershocks above 5.0 are likely in the coming weeks.",
                ((TextView) nepal.findViewById(R.id.tvComment)).getText().toString());
        // The background is cast to ColorDrawable, so each row's background must be set as a plain
        // colour; any other drawable fails the cast.
        assertEquals(activity.getResources().getColor(R.color.ne_red),
                ((ColorDrawable) nepal.findViewById(R.id.llRoot).getBackground()).getColor());
        // Only the background of row 1 is checked, to show that rows other than Nepal stay black.
        View india = lv.getAdapter().getView(1, null, lv);
        assertEquals(activity.getResources().getColor(R.color.ne_black),
                ((ColorDrawable) india.findViewById(R.id.llRoot).getBackground()).getColor());
    }
}
