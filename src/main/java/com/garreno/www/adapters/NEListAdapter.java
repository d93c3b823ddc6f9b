/*
 * Binds a list of NEList rows to a ListView. Each row shows its top, middle and bottom text, and
 * for picture list types the bottom text is also loaded as an image URL into the row's picture
 * view. The list type given at construction decides both whether pictures show and what a row
 * click does. Call lists split the bottom text on commas and offer a dialog of numbers whose
 * choice starts a phone call, while web and USGS lists open the bottom text in a browser. Row
 * views are recycled through a tagged holder, so every getView call must reset each child's
 * visibility for the row at hand.
 */
package com.garreno.www.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreno.www.enums.NEListType;
import com.garreno.www.models.NEList;
import com.garreno.www.nepalearthquake2015.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NEListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the owner makes to this list show up once the view
     * is told to refresh.
     */
    private ArrayList<NEList> lists;
    /**
     * Fixed for the adapter's life; it decides both picture display in getView and the action
     * taken on a row click.
     */
    private NEListType listType;

    public NEListAdapter(Context context, ArrayList<NEList> lists, NEListType listType) {
        this.context = context;
        this.lists = lists;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to an item when the list
        // changes.
        return position;
    }

    /**
     * Reassigned on every getView call; it only points at the holder of the row being bound at
     * that moment.
     */
    private ViewHolder vh;

    static class ViewHolder {
        TextView top;
        TextView middle;
        TextView bottom;
        ImageView ivPicture;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared final so the click listener created below reads this row's data, not whatever a
        // recycled view shows later.
        final NEList list = lists.get(position);

        // A new view is inflated and its child lookups are cached in a holder stored as the view's
        // tag; a recycled view reuses that holder and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list, null);
            vh = new ViewHolder();
            vh.top = (TextView) convertView.findViewById(R.id.top);
            vh.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
            vh.middle = (TextView) convertView.findViewById(R.id.middle);
            vh.bottom = (TextView) convertView.findViewById(R.id.bottom);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Null and empty text both hide the view. Setting VISIBLE again is needed because a
        // recycled view may have been hidden for an earlier row.
        if (list.getTop() != null && list.getTop().length() != 0) {
            vh.top.setVisibility(View.VISIBLE);
            vh.top.setText(list.getTop());
        } else {
            vh.top.setVisibility(View.GONE);
        }

        if (list.getMiddle() != null && list.getMiddle().length() != 0) {
            vh.middle.setVisibility(View.VISIBLE);
            vh.middle.setText(list.getMiddle());
        } else {
            vh.middle.setVisibility(View.GONE);
        }

        if (list.getBottom() != null && list.getBottom().length() != 0) {
            vh.bottom.setVisibility(View.VISIBLE);
            vh.bottom.setText(list.getBottom());
            // For picture types the bottom text is used as the image URL, and the launcher icon
            // shows until the load finishes. For any other type the picture is hidden, as it also
            // is whenever the bottom text is empty.
            if(listType == NEListType.PICTUREWEB || listType==NEListType.PICTURE){
                Picasso.with(context).load(list.getBottom()).placeholder(R.mipmap.ic_launcher).into(vh.ivPicture);
                vh.ivPicture.setVisibility(View.VISIBLE);
            }else{
                vh.ivPicture.setVisibility(View.GONE);
            }

        } else {
            vh.bottom.setVisibility(View.GONE);
            vh.ivPicture.setVisibility(View.GONE);
        }

        // Only call lists and web-style lists react to a click; the bottom text holds the numbers or the link,
        // and a row without it does nothing
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only null returns early. An empty string still passes, and "".split(",")
                        // gives one empty entry, so a call row with empty text yields a one-item
                        // dialog.
                        if (list.getBottom() == null) {
                            return;
                        }
                        if (listType == NEListType.CALL) {
                            // Example: "111, 222" splits into "111" and " 222". Only the log
                            // output is trimmed; the array passed to the dialog keeps the
                            // untrimmed entries.
                            String[] numbers = list.getBottom().split(",");
                            for (int i = 0; i < numbers.length; i++) {
                                showLog(numbers[i].trim());
                            }
                            showCallDialog(numbers);
                        } else if (listType == NEListType.WEB || listType == NEListType.USGS) {
                            // The bottom text is handed to the browser intent as given, with no
                            // check that it parses as a web address.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.getBottom()));
                            context.startActivity(browserIntent);
                        } else if (listType == NEListType.SPARROW) {
                        } else if (listType == NEListType.PICTUREWEB) {
                        } else if (listType == NEListType.QA) {
                        } else if (listType == NEListType.PICTURE) {
                        } else if (listType == NEListType.NONE) {
                        }
                    }
                }
        );

        return convertView;
    }

    /**
     * Wraps the value in :: markers so leading or trailing spaces are visible on standard output.
     */
    private void showLog(String s) {
        System.out.println("NUMBERS ::" + s + "::");
    }

    /**
     * Builds a single-choice dialog that lists the numbers in their given order. Picking one dials
     * it at once with ACTION_CALL, while CANCEL only dismisses the dialog.
     */
    private void showCallDialog(String[] numbers) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setIcon(R.mipmap.ic_launcher);
        builderSingle.setTitle("WHICH NUMBER TO CALL");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice);

        for (int q = 0; q < numbers.length; q++) {
            arrayAdapter.add(numbers[q]);
        }

        builderSingle.setNegativeButton(
                "CANCEL",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index in the adapter, and it matches the
                        // order in which the numbers were added.
                        final String callNumber = arrayAdapter.getItem(which);
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // The chosen entry is placed after the tel: scheme exactly as it is,
                        // including any spaces.
                        callIntent.setData(Uri.parse("tel:" + callNumber));
                        context.startActivity(callIntent);
                    }
                });
        builderSingle.show();
    }
}
