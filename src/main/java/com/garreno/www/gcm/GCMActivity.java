/*
 * Shows stored push-notification news in a swipeable list. onCreate starts the shared image loader
 * and reads every row of the "News" table into newsList. It copies each row into SampleAdapter as
 * a SampleItem, and an empty table yields one placeholder item with id -1. Tapping an item opens
 * its link in CustomeWebView, and swiping it away deletes it from the database, newsList and the
 * adapter. Both callbacks read newsList by adapter position, so the two must hold the same rows in
 * the same order.
 */
package com.garreno.www.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garreno.www.nepalearthquake2015.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class GCMActivity extends ActionBarActivity {
	public static final String IS_REG = "is_registered";
	public static final String PROPERTY_REG_ID = "registration_id";

	public static String REG_EMAIL = "user_email";
	/**
	 * Caches images in memory and on disc. It serves as the loader's default and is passed again
	 * to each displayImage call.
	 */
	private DisplayImageOptions options;
	ListView list;
	boolean is_app_init;

	SharedPreferences sp;
	SharedPreferences.Editor edit;
	/**
	 * Rows read from the News table in onCreate. The click and dismiss callbacks index into this
	 * list with adapter positions.
	 */
	List<News> newsList;
	// Database Handler.
	DatabaseHandler db;

	Context context;

	LayoutInflater inflater;
	SampleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcm);
		list = (ListView) findViewById(R.id.list);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();

		// UNIVERSAL IMAGE LOADER SETUP
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options).build();

		// ImageLoader is a process-wide singleton, so it must be initialised before any getView
		// call reaches displayImage.
		ImageLoader.getInstance().init(config);

		db = new DatabaseHandler(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		adapter = new SampleAdapter(this);

		db = new DatabaseHandler(this);

		// Reading all news
		newsList = db.getAllNews("News");
		if (newsList.size() > 0) {

			for (News news : newsList) {
				// News fields map onto SampleItem in constructor order: id, name, date, link,
				// code, seen.
				adapter.add(new SampleItem(news.getID(), news.getName(), news
						.getDate(), news.getLink(), news.getCode(), news.getSeen()));
			}
		} else {
			// Placeholder row. An id of -1 marks it as having no database row, so click and
			// dismiss skip it. Its date slot carries the visible text, which getView puts in the
			// msg view.
			adapter.add(new SampleItem(
					-1,
					"",
					"No Notifications",
					"https://photos.example/profile/photo.jpg",
					"-1", "-1"));

		}

		list.setAdapter(adapter);

		// Touches on the list go to the gesture helper, which reports taps and dismissals back
		// through swipeListener.
		ListViewSwipeGesture touchListener = new ListViewSwipeGesture(list,
				swipeListener, this);
		touchListener.SwipeType = ListViewSwipeGesture.Dismiss;
		list.setOnTouchListener(touchListener);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home (up) button behaves like back, and every other item goes to the superclass.
		boolean ret = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	/**
	 * Passes layout id 0 because getView inflates cat_swipe_layout itself for each row.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row view is inflated on every call, and convertView is not reused.
			View view = inflater.inflate(R.layout.cat_swipe_layout, parent,
					false);
			if (view == null)
				inflater.inflate(R.layout.cat_swipe_layout, parent,
						false);

			// The view with id date shows the item's name and the one with id msg shows its date,
			// as bound below.
			TextView title = (TextView) view.findViewById(R.id.date);
			TextView message = (TextView) view.findViewById(R.id.msg);
			ImageView image = (ImageView) view.findViewById(R.id.img);
			try {
				title.setText(Html.fromHtml(getItem(position).name));
				message.setText(Html.fromHtml(getItem(position).date));
				// An image loads only when seen is non-empty, and its URI comes from the code
				// field.
				if (getItem(position).seen.length() > 0) {
					ImageLoader.getInstance().displayImage(
							getItem(position).code, image, options);
				}
				message.setSelected(true);
				message.requestFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	/**
	 * Holds one row's values in public fields, which the adapter and the swipe callbacks read
	 * directly.
	 */
	private class SampleItem {

		public SampleItem(int id, String name, String date, String link,
				String code, String seen) {
			this.id = id;
			this.name = name;
			this.date = date;
			this.code = code;
			this.link = link;
			this.seen = seen;
		}

		public int id;
		public String name;
		public String date;
		public String code;
		public String link;
		public String seen;
	}

	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

		@Override
		public void OnClickListView(int position) {

			// The id check skips the placeholder. The link comes from newsList at the same
			// position as the tapped adapter item.
			if (adapter.getItem(position).id != -1) {

				Intent webViewIntent = new Intent(GCMActivity.this, CustomeWebView.class);
				webViewIntent.putExtra("link", newsList.get(position).getLink());
				startActivity(webViewIntent);
			}
		}

		// Scroll paging, half swipes and full swipes take no action here.
		@Override
		public void LoadDataForScroll(int scrollId) {

		}

		@Override
		public void HalfSwipeListView(int pos) {

		}

		@Override
		public void FullSwipeListView(int pos) {

		}

		@Override
		public void onDismiss(ListView listView, int[] reverseSortedPositions) {

			// Positions arrive in descending order, so removing a higher index never shifts a
			// lower one still to be processed. For example, with [3, 1], removing 3 leaves item 1
			// where it was.
			for (int position : reverseSortedPositions) {
				if (adapter.getItem(position).id != -1) {
					// The database row goes first, then the same index is dropped from newsList
					// and the adapter so all three stay in step.
					db.deleteNews(newsList.get(position));

					newsList.remove(position);

					adapter.remove(adapter.getItem(position));

					adapter.notifyDataSetChanged();
				}
			}

		}

	};

}
