/*
 * Shows operators in a spinner, each with its name and a logo found by prefix plus operator id, in
 * both the closed spinner and its dropdown. The logo lookup in showLogo is shared with the
 * operator grid adapter, so both screens resolve logos the same way.
 */
package com.zallaria.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.squareup.picasso.Picasso;
import com.zallaria.R;

import java.io.File;
import java.util.ArrayList;

/** Operator spinner: name and logo (drawable or saved file prefix+OprID, else the placeholder). */
public class SPAdapterRecharge extends ArrayAdapter<OperatorListGeSe> {

    private final int layoutResourceId;
    /**
     * Joined with each operator's OprID to name its logo.
     */
    private final String prefix;

    public SPAdapterRecharge(Context context, int layoutResourceId, ArrayList<OperatorListGeSe> data, String prefix) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.prefix = prefix;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        OperatorListGeSe opr = getItem(position);
        ((TextView) row.findViewById(R.id.opr_name)).setText(opr.getServiceName());
        showLogo(getContext(), (ImageView) row.findViewById(R.id.opr_image), prefix + opr.getOprID());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows reuse the same layout and binding as the closed spinner.
        return getView(position, convertView, parent);
    }

    /** The logo named like "pr7": a bundled drawable, else <Pictures or data>/<AppName>/pr7.jpg, else the placeholder. */
    static void showLogo(Context context, ImageView view, String name) {
        // getIdentifier returns 0 when no drawable has this name.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // The folder is the public Pictures directory when external storage is mounted, otherwise
        // the system data directory.
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : Environment.getDataDirectory();
        // The path is built before the drawable check, though it is used only when no drawable
        // exists.
        File file = new File(base.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + name + ".jpg");
        // Picasso loads in the background and shows the placeholder meanwhile; a failed load also
        // ends on the placeholder.
        if (resId != 0)
            Picasso.get().load(resId).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(view);
        else if (file.exists())
            Picasso.get().load(file).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(view);
        else
            Picasso.get().load(R.drawable.imagenotavailable).fit().into(view);
    }
}
