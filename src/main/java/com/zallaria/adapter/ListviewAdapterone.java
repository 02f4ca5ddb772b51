/*
 * Fills each option row with the item's name and, when its SERVICEID contains "ic_", uses the
 * drawable of that name as the icon.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaria.R;
import com.zallaria.beans.listview_data;

/** A plain list of titled rows with an icon named by SERVICEID (as in ListviewAdapter), for option dialogs. */
public class ListviewAdapterone extends ArrayAdapter<listview_data> {

    private final int layoutResourceId;

    public ListviewAdapterone(Activity context, int layoutResourceId, listview_data[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, since its layout inflater is used for new rows.
        View row = convertView != null ? convertView : ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
        listview_data item = getItem(position);
        ((TextView) row.findViewById(R.id.txtTitle)).setText(item.getName());
        // getIdentifier looks the name up among this package's drawables and returns 0 when none
        // exists.
        if (item.getSERVICEID().contains("ic_"))
            ((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(getContext().getResources().getIdentifier(item.getSERVICEID(), "drawable", getContext().getPackageName()));
        return row;
    }
}
