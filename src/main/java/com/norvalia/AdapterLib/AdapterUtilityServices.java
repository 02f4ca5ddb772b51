/*
 * Lists utility services in a list, one row per OperatorListGeSe, each showing the service name
 * and an icon. getView reuses recycled rows through a cached listHolder. The icon comes from a
 * bundled drawable named "u" plus the service id, then from a file named after the service id
 * under extBaseDir, and otherwise a placeholder is shown.
 */
package com.norvalia.AdapterLib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AdapterUtilityServices extends ArrayAdapter<OperatorListGeSe> {

    Context context;
    int layoutResourceId;
    ArrayList<OperatorListGeSe> data = null;
    BasePage baseP;
    File extBaseDir, iconFile;

    /**
     * The storage choice matches the history adapter: public Pictures when BasePage reports
     * external storage is usable, otherwise the data directory.
     */
    public AdapterUtilityServices(Context context, int layoutResourceId, ArrayList<OperatorListGeSe> data) {
        super(context, layoutResourceId, data);
        
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

        baseP = new BasePage();
    
        
        if (baseP.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        listHolder holder;

        // The context must be an Activity for this cast. Recycled rows reuse the holder from their
        // tag, so only the title and icon are set below.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();


            holder.imgIcon = row.findViewById(R.id.img);
            holder.txtTitle = row.findViewById(R.id.heading);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (listHolder) row.getTag();

        }


        OperatorListGeSe operator = data.get(position);
        holder.txtTitle.setText(operator.getServiceName());

        // The file name has no prefix, unlike the drawable name: service id 12 looks for drawable
        // u12, then the file <base>/<appName>/12.jpg.
        iconFile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + operator.getServiceId() + ".jpg");

        int resID = context.getResources().getIdentifier("u"+operator.getServiceId(), "drawable", context.getPackageName());

        if (resID != 0) {
            Picasso.get().load(resID).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
        } else {
            if (iconFile.exists()) {
                Picasso.get().load(iconFile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
            } else {
                Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
            }
        }
        return row;

    }

    static class listHolder {
        ImageView imgIcon;
        TextView txtTitle;
    }
}
