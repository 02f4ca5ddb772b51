/*
 * Feeds a grid of labelled icons from two parallel arrays: labels and drawable IDs. The count
 * comes from labels, so the ID array must be at least as long. getView inflates a new cell only
 * when no recycled view is given, and always binds position i's label and image.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaria.R;

public class MTGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private final String[] labels;
    private final int[] Imageid;
    /**
     * Scratch references overwritten on every getView; they hold nothing between calls.
     */
    TextView textView;
    ImageView imageView;

    public MTGridViewAdapter(Context c,String[] labels,int[] Imageid) {
        this.mContext = c;
        this.Imageid = Imageid;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    /**
     * No item object or stable ID is exposed; callers work by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridViewAndroid;
        // A null convertview means no recycled view is available, so a new cell is inflated
        // without a parent; otherwise the recycled cell is rebound.
        if (convertview == null) {
            gridViewAndroid = new View(mContext);
            gridViewAndroid = inflater.inflate(R.layout.mt_gridview_row, null);
            textView = (TextView) gridViewAndroid.findViewById(R.id.gridview_text);
            imageView = (ImageView)gridViewAndroid.findViewById(R.id.gridview_image);
        }
        else {
            gridViewAndroid =  convertview;
            textView = (TextView) gridViewAndroid.findViewById(R.id.gridview_text);
            imageView = (ImageView)gridViewAndroid.findViewById(R.id.gridview_image);
        }

        textView.setText(labels[i]);
        imageView.setImageResource(Imageid[i]);
        return gridViewAndroid;

    }
}
