/*
 * Turns raw touch events on a ListView into a tap or a dismiss for the row under the finger.
 * ACTION_DOWN records the start point and row, and ACTION_UP compares the end point with the start
 * to choose between the callbacks. ACTION_CANCEL clears the stored row so that no callback fires
 * for that gesture.
 */
package com.garreno.www.gcm;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Touch listener for a ListView: a tap on a row calls OnClickListView, and in Dismiss mode a
 * sideways swipe over at least half the list's width calls onDismiss with that row.
 */
public class ListViewSwipeGesture implements View.OnTouchListener {

	public static final int Dismiss = 1;
	/**
	 * This starts at 0, so swipes are ignored until a caller sets it to Dismiss.
	 */
	public int SwipeType;

	private ListView listView;
	private TouchCallbacks callbacks;
	private int touchSlop;
	private float downX, downY;
	/**
	 * Holds INVALID_POSITION between gestures and when a gesture started outside any row.
	 */
	private int downPosition = ListView.INVALID_POSITION;

	public interface TouchCallbacks {
		void FullSwipeListView(int position);

		void HalfSwipeListView(int position);

		void OnClickListView(int position);

		void LoadDataForScroll(int count);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks,
			Activity activity) {
		this.listView = listView;
		this.callbacks = callbacks;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downPosition = listView.pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			int position = downPosition;
			// The row is cleared before any decision, so an ACTION_UP with no matching ACTION_DOWN
			// finds INVALID_POSITION and does nothing.
			downPosition = ListView.INVALID_POSITION;
			if (position == ListView.INVALID_POSITION) {
				break;
			}
			float deltaX = Math.abs(event.getX() - downX);
			float deltaY = Math.abs(event.getY() - downY);
			// A tap means both moves stay under the touch slop. With a slop of 8 px, a 5 px drift
			// still counts as a click.
			if (deltaX < touchSlop && deltaY < touchSlop) {
				callbacks.OnClickListView(position);
				return true;
			}
			// The move must be more sideways than vertical and cover at least half the list width.
			// On a 400 px wide list, a 250 px move right with 20 px of vertical drift dismisses
			// the row.
			if (SwipeType == Dismiss && deltaX > deltaY
					&& deltaX >= listView.getWidth() / 2) {
				callbacks.onDismiss(listView, new int[] { position });
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			downPosition = ListView.INVALID_POSITION;
			break;
		}
		// Returning false leaves every other gesture, such as scrolling, to the ListView.
		return false;
	}
}
