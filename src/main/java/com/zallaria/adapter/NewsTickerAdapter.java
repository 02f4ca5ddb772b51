/*
 * Shows each string as one row, writing it into the txt_news view of the given layout through
 * ArrayAdapter's own binding.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallaria.R;

import java.util.ArrayList;

/** One text row per item (news or notification), shown in the layout's txt_news view. */
public class NewsTickerAdapter extends ArrayAdapter<String> {

    public NewsTickerAdapter(Context context, int layoutRes, ArrayList<String> items) {
        super(context, layoutRes, R.id.txt_news, items);
    }
}
