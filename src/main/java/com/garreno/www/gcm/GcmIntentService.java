/*
 * Turns incoming GCM intents into alerts for the user. onHandleIntent passes any non-empty
 * send-error, deleted or regular message bundle to sendNotification. sendNotification fills
 * missing fields with "-" and reads the numeric "type" field. Depending on the type, it builds a
 * tap target, shows a toast, stores a news row or opens a browser, then posts a notification
 * unless a toast was shown. The static NOTIFICATION_ID counter and the Handler created in onCreate
 * are state shared across messages.
 */
package com.garreno.www.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.garreno.www.nepalearthquake2015.NEMainActivity;
import com.garreno.www.nepalearthquake2015.NEPredictionActivity;
import com.garreno.www.nepalearthquake2015.NEUSGSActivity;
import com.garreno.www.nepalearthquake2015.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {

	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	public static final String TAG = "GCM Demo";
	/**
	 * Static, so it keeps counting across messages and service instances in the same process.
	 * sendNotification bumps it before use to give each PendingIntent and notification its own id.
	 */
	public static int NOTIFICATION_ID = 1;

	String mTitle;
	// Used for Thread
	Handler mHandler;
	/**
	 * Rebuilt for each type that needs a back stack; only the latest one is kept.
	 */
	TaskStackBuilder stackBuilder;

	SharedPreferences pref;
	SharedPreferences.Editor edit;

	public GcmIntentService() {

		super("GcmIntentService");

	}

	@Override
	public void onCreate() {
		// The Handler is created here on the main thread, so runnables posted from
		// onHandleIntent's worker thread run on the main thread, where Toast must be shown.
		super.onCreate();
		// Creates Handler
		mHandler = new Handler();

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Empty bundles and unrecognised message types post nothing, and the three recognised
		// types all go to sendNotification the same way.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type, ignoring any message
			 * types that are not recognized.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification(extras);
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {

				// Post notification of received
				// message.
				sendNotification(extras);
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	boolean is_noty = false;

	private void sendNotification(Bundle msg) {
		// The id changes before any PendingIntent is made. Its request code then differs from the
		// previous message's, so FLAG_UPDATE_CURRENT does not overwrite an older notification's
		// extras.
		NOTIFICATION_ID++;
		Log.e("BUNDLE", msg.toString());
		// The "-" placeholders keep later getString calls from returning null, such as in the
		// title and message concat for the content text.
		if (msg.getString("title") == null) {
			msg.putString("title", "-");
		}
		if (msg.getString("message") == null) {
			msg.putString("message", "-");
		}
		if (msg.getString("link") == null) {
			msg.putString("link", "-");
		}
		if (msg.getString("emotion") == null) {
			msg.putString("emotion", "-");
		}

		pref = getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);
		edit = pref.edit();

		// Stays null for types 1, 4 and 7 and for unknown types. Type 1 skips setContentIntent;
		// the others pass null, leaving the notification with no tap action.
		PendingIntent contentIntent = null;
		Intent intent = new Intent(getApplicationContext(), NEMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A message without a numeric type, such as a send error, takes the default case.
		int type;
		try {
			// A missing type hands null to parseInt, which also throws NumberFormatException, so
			// it falls to 0 as well.
			type = Integer.parseInt(msg.getString("type"));
		} catch (NumberFormatException e) {
			type = 0;
		}
		// Reset on every call because the field outlives a single message; only type 4 sets it.
		is_noty = false;
		switch (type) {
		// Type 1 posts a plain notification with no tap action.
		case 1:
			break;
		// Type 2 opens DailogeNotice on tap, with the whole bundle as extras.
		case 2:

			Intent noticeIntent = new Intent(getApplicationContext(),
					DailogeNotice.class);
			noticeIntent.putExtras(msg);
			stackBuilder = TaskStackBuilder.create(GcmIntentService.this);
			stackBuilder.addNextIntent(noticeIntent);
			contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		// Type 3 opens CustomeWebView on tap, passing the bundle, which includes the link extra.
		case 3:
			Intent webViewIntent = new Intent(getApplicationContext(),
					CustomeWebView.class);
			webViewIntent.putExtras(msg);
			stackBuilder = TaskStackBuilder.create(GcmIntentService.this);
			stackBuilder.addNextIntent(webViewIntent);
			contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		// Type 4 shows the title as a long toast instead of a notification. It is posted through
		// mHandler because this method runs off the main thread.
		case 4:
			is_noty = true;
			String foreground_message = msg.getString("title");
			mHandler.post(new DisplayToast(foreground_message));
			break;
		// Type 5 saves the message to the News table that GCMActivity lists and makes the
		// notification open that list. News takes title, message, link and emotion in that order.
		case 5:
			Intent notificationsIntent = new Intent(getApplicationContext(),
					GCMActivity.class);
			stackBuilder = TaskStackBuilder.create(GcmIntentService.this);
			stackBuilder.addNextIntent(notificationsIntent);
			contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			// Inserting the news item
			db.addNews(
					new News(msg.getString("title"), msg.getString("message"),
							msg.getString("link"), msg.getString("emotion")),
					"News");
			break;
		// Type 6 opens the message link with whatever app handles ACTION_VIEW on tap.
		case 6:
			Intent linkIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(msg.getString("link")));
			linkIntent.putExtras(msg);
			stackBuilder = TaskStackBuilder.create(GcmIntentService.this);
			stackBuilder.addNextIntent(linkIntent);
			contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
					PendingIntent.FLAG_UPDATE_CURRENT);

			break;

		case 7:

			// Type 7 opens the link at once from the service, which needs FLAG_ACTIVITY_NEW_TASK
			// because a service is not an activity context. A notification is still posted, with
			// no tap action.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(msg.getString("link")));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(browserIntent);

			break;

			case 8:
				// Types 8, 9 and 10 open the home, USGS and prediction screens on tap.
				Intent homeIntent = new Intent(getApplicationContext(),
						NEMainActivity.class);
				stackBuilder = TaskStackBuilder.create(GcmIntentService.this);
				stackBuilder.addNextIntent(homeIntent);
				contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
						PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			case 9:
				Intent usgsIntent = new Intent(getApplicationContext(),
						NEUSGSActivity.class);
				stackBuilder = TaskStackBuilder.create(GcmIntentService.this);
				stackBuilder.addNextIntent(usgsIntent);
				contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
						PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			case 10:
				Intent predictionIntent = new Intent(getApplicationContext(),
						NEPredictionActivity.class);
				stackBuilder = TaskStackBuilder.create(GcmIntentService.this);
				stackBuilder.addNextIntent(predictionIntent);
				contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
						PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			case 11:
				// Type 11 opens a fixed web page instead of the message link, still passing the
				// bundle as extras.
				Intent uploadIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://quakeapp.example/earthquakeapp/add"));
				uploadIntent.putExtras(msg);
				stackBuilder = TaskStackBuilder.create(GcmIntentService.this);
				stackBuilder.addNextIntent(uploadIntent);
				contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
						PendingIntent.FLAG_UPDATE_CURRENT);

				break;
		default:

			break;
		}

		if (!is_noty) {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this);

			// The collapsed text joins title and message with no separator, so "Alert" and "Stay
			// safe" give "AlertStay safe". When expanded, the big-text style shows the message
			// alone.
			mBuilder.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(msg.getString("title"))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getString("message")))
					.setAutoCancel(true)
					// Make this notification automatically dismissed when the
					// user touches it -> TRUE.
					.setContentText(msg.getString("title").concat(msg.getString("message")));

			if (type != 1) {
				mBuilder.setContentIntent(contentIntent);
			}

			// DEFAULT_ALL adds the default sound, vibration and lights.
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			mNotificationManager.notify(++NOTIFICATION_ID, mBuilder.build());
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		stopForeground(true);

	}

	/**
	 * Carries the toast text to the main thread when posted through mHandler.
	 */
	private class DisplayToast implements Runnable {
		String mText;

		public DisplayToast(String text) {
			mText = text;
		}

		public void run() {
			Toast.makeText(GcmIntentService.this, mText, Toast.LENGTH_LONG)
					.show();
		}
	}

}
