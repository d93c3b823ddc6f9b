/*
 * Drives the push path end to end under Robolectric. A broadcast reaches GcmBroadcastReceiver, the
 * service it starts is run by hand, and the notification it posts is inspected. push and deliver
 * must finish before latest or opened are read, because these read whatever notification was
 * posted last under GcmIntentService.NOTIFICATION_ID. Later tests open the screens that those
 * notifications would launch, and they drive GCMActivity's list through real touch events to check
 * that rows open and are removed from the database.
 */
package com.garreno.www.gcm;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garreno.www.nepalearthquake2015.NEMainActivity;
import com.garreno.www.nepalearthquake2015.NEPredictionActivity;
import com.garreno.www.nepalearthquake2015.NEUSGSActivity;
import com.garreno.www.nepalearthquake2015.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

    /**
     * Robolectric gives each test a fresh application, so each test starts with no notifications
     * and an empty News table.
     */
    private Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Delivers a push message as the push service does, then runs the service the receiver started.
     */
    private void push(String type, String title, String link) {
        // The message extra is "Message " plus the title, which is why the tests expect texts such
        // as "Message Notice".
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type).putExtra("title", title)
                .putExtra("message", "Message " + title).putExtra("link", link));
    }

    private void deliver(Intent message) {
        // The category is the app's package name.
        app.sendBroadcast(message.addCategory(app.getPackageName()));
        // Running the main looper lets the receiver handle the broadcast and record the service it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // The receiver must have redirected the intent to GcmIntentService, or the assertion
        // fails.
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric runs the service's intent handling on the test thread, so the notification
        // exists once this call returns.
        Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent().destroy();
        // A second idle runs work the service posted to the main thread, such as toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification latest() {
        // Every push posts under the same id, so this returns the notification from the most
        // recent push.
        return shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
    }

    /**
     * The screen that tapping the latest notification opens.
     */
    private Intent opened() {
        // The pending intent may hold several intents, and the last one is the screen the tap
        // brings to the front.
        Intent[] intents = shadowOf(latest().contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void eachMessageTypePostsANotificationThatOpensItsScreen() {
        // Each pair maps a pushed type string to the activity its notification must open.
        Object[][] types = { { "2", DailogeNotice.class }, { "3", CustomeWebView.class }, { "5", GCMActivity.class },
                { "8", NEMainActivity.class }, { "9", NEUSGSActivity.class }, { "10", NEPredictionActivity.class } };
        for (Object[] type : types) {
            push((String) type[0], "Type " + type[0], "http://news.example/a");
            assertEquals("Type " + type[0], latest().extras.getString(Notification.EXTRA_TITLE));
            assertEquals(((Class<?>) type[1]).getName(), opened().getComponent().getClassName());
        }
        // Type 6 opens the pushed link in a viewer with ACTION_VIEW.
        push("6", "Link", "http://news.example/b");
        assertEquals(Intent.ACTION_VIEW, opened().getAction());
        assertEquals("http://news.example/b", opened().getDataString());
        // Type 11 ignores the pushed link "-" and opens a fixed address.
        push("11", "Upload", "-");
        assertEquals("http://quakeapp.example/earthquakeapp/add", opened().getDataString());
    }

    @Test
    public void typeOneOpensNothingFourToastsAndSevenOpensTheLinkAtOnce() {
        push("1", "Plain", "-");
        assertEquals("Plain", latest().extras.getString(Notification.EXTRA_TITLE));
        // A type 1 notification carries no content intent, so tapping it opens nothing.
        assertNull(latest().contentIntent);

        // The count is taken before the type 4 push, and it must be the same afterwards.
        int posted = shadowOf(notifications).size();
        push("4", "Toast only", "-");
        assertEquals("Toast only", ShadowToast.getTextOfLatestToast());
        assertEquals(posted, shadowOf(notifications).size());

        push("7", "Open now", "http://news.example/c");
        // Type 7 starts the viewer straight from the service, without any tap.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://news.example/c", view.getDataString());
    }

    @Test
    public void aSendErrorWithoutATypeIsPostedAndTheWakeLockReleased() {
        // The message carries message_type send_error and no type. The service still posts it,
        // with "-" as the title.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "send_error"));
        assertEquals("-", latest().extras.getString(Notification.EXTRA_TITLE));
        // The wake lock taken by startWakefulService must be released once the service has
        // finished.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theNoticeDialogAndTheWebViewShowWhatWasPushed() {
        push("2", "Notice", "-");
        // setup runs onCreate with the intent the notification would deliver, and that shows the
        // dialog.
        Robolectric.buildActivity(DailogeNotice.class, opened()).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals("Message Notice", shadowOf(dialog).getMessage().toString());

        push("3", "Page", "http://news.example/page");
        CustomeWebView page = Robolectric.buildActivity(CustomeWebView.class, opened()).setup().get();
        // The test reaches webView directly because it is package-private and the test is in the
        // same package.
        assertEquals("http://news.example/page", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void withoutSavedNotificationsTheListSaysSo() {
        GCMActivity activity = Robolectric.buildActivity(GCMActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // With no stored notification, the adapter still holds one placeholder row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("No Notifications", ((TextView) row.findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void savedNotificationsAreListedOpenedAndSwipedAway() {
        // Two type 5 pushes store two rows. getAllNews returns them by ascending id, so First is
        // at position 0.
        push("5", "First", "http://news.example/first");
        push("5", "Second", "http://news.example/second");
        GCMActivity activity = Robolectric.buildActivity(GCMActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The date view shows the stored name, which is the pushed title, and the msg view shows
        // the message.
        assertEquals("First", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("Message First", ((TextView) row.findViewById(R.id.msg)).getText().toString());

        // Down and up at the same x is a zero move, below the slop, so it counts as a tap on row
        // 0.
        touch(list, 10, 10);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomeWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://news.example/first", page.getStringExtra("link"));

        // Moving from 10 to width minus 10 covers more than half the width on any list at least 40
        // px wide, so row 0 is dismissed.
        touch(list, 10, list.getWidth() - 10);
        assertEquals(1, list.getAdapter().getCount());
        List<News> saved = new DatabaseHandler(app).getAllNews("News");
        assertEquals(1, saved.size());
        assertEquals("Second", saved.get(0).getName());

        // A new activity reads the database again, which proves the row was deleted and not just
        // hidden.
        GCMActivity again = Robolectric.buildActivity(GCMActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
    }

    /**
     * A finger down on the first row at fromX and up at toX.
     */
    private void touch(ListView list, float fromX, float toX) {
        // Five pixels below the top of the first child, pointToPosition resolves to row 0.
        float y = list.getChildAt(0).getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Both events share the down time, and the up comes 100 ms later.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
