/*
 * Spinner adapter that only forwards the layout, the text view id and the list of strings to
 * ArrayAdapter.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Spinner of plain texts, each shown in the given text view of the row layout. */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int layout, int textViewId, ArrayList<String> items) {
        super(context, layout, textViewId, items);
    }
}
