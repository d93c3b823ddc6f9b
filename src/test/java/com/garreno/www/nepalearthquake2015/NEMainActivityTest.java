/*
 * Runs the home screen under Robolectric and checks its menu grid. One test checks that every
 * configured home menu is rendered in order, with its label and an icon above it. The other clicks
 * entries by label and reads the intent each one started back from the activity's shadow.
 */
package com.garreno.www.nepalearthquake2015;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.garreno.www.configurations.NEConfiguration;
import com.garreno.www.models.NEMenus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NEMainActivityTest {

    /**
     * JUnit creates a new instance of the class for each test method, so every test gets its own
     * activity, built and taken through setup(), and its own grid.
     */
    private NEMainActivity home = Robolectric.buildActivity(NEMainActivity.class).setup().get();
    private GridView gvMenu = (GridView) home.findViewById(R.id.gvMenu);

    @Test
    public void showsTheHomeMenusInOrderWithLabelAndIcon() {
        ArrayList<NEMenus> menus = NEConfiguration.getHomeMenus();
        // The count is fixed at 22 rather than menus.size(), so adding or removing a configured
        // menu fails here even when the loop below would still pass.
        assertEquals(22, gvMenu.getAdapter().getCount());
        for (int i = 0; i < menus.size(); i++) {
            TextView tvMenu = (TextView) gvMenu.getAdapter().getView(i, null, gvMenu);
            assertEquals(menus.get(i).getLabel(), tvMenu.getText().toString());
            // getCompoundDrawables returns left, top, right and bottom drawables in that order, so
            // index 1 requires the icon to sit above the label.
            assertNotNull(tvMenu.getCompoundDrawables()[1]);
        }
    }

    @Test
    public void aTapOpensTheScreenOfTheEntrysType() {
        Intent list = tap("HOSPITAL");
        assertEquals(NEListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("call", list.getStringExtra(NEListActivity.EXTRA_LIST_TYPE));
        assertEquals("HOSPITAL", list.getStringExtra(NEListActivity.EXTRA_LIST_TITLE));
        assertEquals("hospital", list.getStringExtra(NEListActivity.EXTRA_LIST_URL));

        assertEquals(NEUSGSActivity.class.getName(), tap("USGS").getComponent().getClassName());
        assertEquals(NEPredictionActivity.class.getName(), tap("PREDICTION").getComponent().getClassName());
    }

    /**
     * Clicks every position whose item label equals the given one, passing the position as the row
     * id too. getNextStartedActivity takes intents off the started queue one at a time, so a label
     * that matches nothing yields null.
     */
    private Intent tap(String label) {
        for (int i = 0; i < gvMenu.getAdapter().getCount(); i++) {
            if (((NEMenus) gvMenu.getAdapter().getItem(i)).getLabel().equals(label)) {
                gvMenu.performItemClick(gvMenu.getChildAt(i), i, i);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }
}
