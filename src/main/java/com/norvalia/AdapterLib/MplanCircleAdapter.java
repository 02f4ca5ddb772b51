/*
 * Adapts a list of CircleListGeSe into rows of a caller-given layout, putting each entry's circle
 * name into the row's desc TextView.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.CircleListGeSe;
import com.norvalia.R;

import java.util.ArrayList;

/** The circle names of the plan list. */
public class MplanCircleAdapter extends ArrayAdapter<CircleListGeSe> {

    private final int layoutResourceId;

    public MplanCircleAdapter(Context context, int layoutResourceId, ArrayList<CircleListGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one. Otherwise the layout is inflated
        // against parent without attaching it, so parent's layout parameters still apply.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        ((TextView) row.findViewById(R.id.desc)).setText(getItem(position).getCircleName());
        return row;
    }
}
