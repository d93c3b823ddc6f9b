/*
 * Renders one screen of the app for inspection rather than asserting anything. The home activity
 * is built first. If ne.menu matches an entry, the grid click is performed, and the activity that
 * openMenu started is built from its intent and replaces the current screen. After about three
 * seconds of looper time, the view tree's texts are printed and the drawing is written as a PNG.
 */
package com.garreno.www.nepalearthquake2015;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garreno.www.configurations.NEConfiguration;
import com.garreno.www.models.NEMenus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import standin.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, with the stand-in servers of stubs/: the home screen, then,
 * where -Dne.menu names a home entry (e.g. USGS, HOSPITAL), the screen that its tap asks for. It
 * waits for the network answers, prints the texts on screen and saves the screen as a PNG under
 * target/. Run: mvn test -Dtest=NELauncher [-Dne.menu=USGS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class NELauncher {

    @Test
    public void start() throws Exception {
        // DataServer is started before the home screen is built.
        DataServer.start();
        Activity screen = Robolectric.buildActivity(NEMainActivity.class).setup().get();
        // Without -Dne.menu the name is empty, and the PNG is saved as home.png.
        String menu = System.getProperty("ne.menu", "");
        ArrayList<NEMenus> menus = NEConfiguration.getHomeMenus();
        for (int i = 0; i < menus.size(); i++) {
            // An entry matches by its enum constant name or by its label, ignoring case, so "usgs"
            // and "USGS" both work.
            if (menu.equalsIgnoreCase(menus.get(i).getType().name()) || menu.equalsIgnoreCase(menus.get(i).getLabel())) {
                GridView gvMenu = (GridView) screen.findViewById(R.id.gvMenu);
                // getChildAt takes an index among the visible children, so the first visible
                // position is subtracted from the grid position.
                gvMenu.performItemClick(gvMenu.getChildAt(i - gvMenu.getFirstVisiblePosition()), i, i);
                Intent next = shadowOf(screen).getNextStartedActivity();
                // The class name of the started intent is loaded and built as an activity, with
                // that intent as its launch intent.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        // The looper is run in 50 ms steps for about 3 s of wall time, so answers delivered to the
        // main thread are handled before drawing. Unlike NEWait, there is no condition to meet,
        // only a fixed wait.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the size of the laid-out decor view, which the Config qualifiers fix.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, for example target/USGS.png.
        File png = new File("target", (menu.isEmpty() ? "home" : menu) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE stops the walk, so nothing under a hidden parent is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited in order, depth first, so texts print in view tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
