/*
 * Fills each row of a recharge-history list with one LastRechargeGeSe record: its transaction
 * number, date, customer number, amount, operator id, discounts and a status shown in a
 * status-specific colour. getView reuses recycled rows through a cached listHolder, then binds
 * text, picks which row actions are visible, and attaches click handlers for raising a complaint,
 * sharing a text summary and printing a receipt through BasePage. The operator icon is taken from
 * a bundled drawable if one exists, otherwise from a downloaded file under extBaseDir, and
 * otherwise a placeholder is shown while BasePage is asked to download it.
 */
package com.norvalia.AdapterLib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.CustomComplaintDialog;
import com.norvalia.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The context passed in must be an Activity, because getView and the complaint handler cast it to
 * one to get a layout inflater and a fragment manager.
 */
@SuppressLint("InflateParams")
public class AdapterLastRecharge extends ArrayAdapter<LastRechargeGeSe> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<LastRechargeGeSe> data = new ArrayList<>();
    /**
     * iconFile holds no per-row state: every getView call rebuilds it before reading it, so it
     * only carries the path for the row currently being bound.
     */
    private File iconFile, extBaseDir;
    private BasePage baseP;

    /**
     * The icon base directory is chosen once, here: the public Pictures directory when BasePage
     * reports external storage is usable, otherwise the data directory, and every later icon path
     * is built under it.
     */
    public AdapterLastRecharge(Context context, int layoutResourceId, ArrayList<LastRechargeGeSe> data) {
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

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row;
        listHolder holder;

        // A fresh row is inflated and its views are looked up once and kept in a holder stored as
        // the row's tag. A recycled row reuses that holder, so every view state set below has to
        // be reset on each bind.
        if (convertView == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();

            holder.txtcomplaint = row.findViewById(R.id.txt_complaint);
            holder.imgIcon = row.findViewById(R.id.opr_image);
            holder.imgdownload = row.findViewById(R.id.downloadrecip);
            holder.txtTrnNo = row.findViewById(R.id.trnNo);
            holder.txtMobNo = row.findViewById(R.id.mobNo);
            holder.txtTrnDate = row.findViewById(R.id.trndate);
            holder.txtAmount = row.findViewById(R.id.trnamount);
            holder.txtStatus = row.findViewById(R.id.trnstatus);
            // Read straight after inflation, before any status colour is applied, so this keeps
            // the layout's own text colours for statuses that match none of the known values.
            holder.statusColors = holder.txtStatus.getTextColors();
            holder.txtoprid = row.findViewById(R.id.oprid);
            holder.txtDiscR = row.findViewById(R.id.disc_R);
            holder.txtDiscP = row.findViewById(R.id.disc_P);
            holder.imgshare = row.findViewById(R.id.img_share);
            holder.discount_layout = row.findViewById(R.id.disc_layout);

            row.setTag(holder);

        } else {

            row = convertView;
            holder = (listHolder) row.getTag();

        }

        // The check uses only the global configured URL, so it gives the same result for every
        // row: the discount row is hidden when that URL contains any one of the four listed hosts.
        if (CommonSettingGeSe.getURL().contains("www.clientalpha.example") || CommonSettingGeSe.getURL().contains("www.clientbeta.example") || CommonSettingGeSe.getURL().contains("www.clientgamma.example") || CommonSettingGeSe.getURL().contains("www.clientdelta.example")) {
            holder.discount_layout.setVisibility(View.GONE);
        }


        final LastRechargeGeSe recharge = data.get(position);

        holder.txtTrnNo.setText(recharge.getTrnNo());
        holder.txtTrnDate.setText(recharge.getLTrnDate());
        holder.txtMobNo.setText(recharge.getCustomerno());
        holder.txtAmount.setText("Rs : " + recharge.getAmount());
        holder.txtoprid.setText(recharge.getOperatorId());
        holder.txtDiscR.setText("Rs : " + recharge.getRTDiscountR());
        holder.txtDiscP.setText(recharge.getRTDiscountP() + "%");
        // Matching ignores case, and getStatus() must not be null. For example "success" and
        // "SUCCESS" both get dark green, while an unlisted status such as "Reversed" gets the
        // saved default colours back.
        if (recharge.getStatus().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(recharge.getStatus());
        } else if (recharge.getStatus().equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0,100,0) );
            holder.txtStatus.setText(recharge.getStatus());
        } else if (recharge.getStatus().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(recharge.getStatus());
        } else if (recharge.getStatus().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.YELLOW);
            holder.txtStatus.setText(recharge.getStatus());
        } else if (recharge.getStatus().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(recharge.getStatus());
        } else if (recharge.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(recharge.getStatus());
        } else {
            holder.txtStatus.setTextColor(holder.statusColors);
            holder.txtStatus.setText(recharge.getStatus());
        }

        // Set both ways on every bind, because a recycled row may still show the complaint and
        // download controls from an earlier successful row.
        if (recharge.getStatus().equalsIgnoreCase("Success")) {
            holder.txtcomplaint.setVisibility(View.VISIBLE);
            holder.imgdownload.setVisibility(View.VISIBLE);
        }
        else{
            holder.txtcomplaint.setVisibility(View.GONE);
            holder.imgdownload.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind. It reads the record from data at click
        // time using the captured position, and any exception from building or showing the dialog
        // is only printed.
        holder.txtcomplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    CustomComplaintDialog complaintDialog = new CustomComplaintDialog(
                            context,
                            data.get(position).getTrnNo(),
                            data.get(position).getCustomerno());
                    complaintDialog.show(fm, "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The summary joins seven labelled fields, one per line. The intent is limited to one
        // target package, and Context.startActivity throws ActivityNotFoundException when nothing
        // in that package can handle it.
        holder.imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String statusstr = " Trn No : " + recharge.getTrnNo() + "\n Service : " + recharge.getServiceName() + "\n Customer Id/No. : " + recharge.getCustomerno() + "\n Trn ID : " + recharge.getOperatorId() + "\n Amount : " + recharge.getAmount() + "\n Status : " + recharge.getStatus() + "\n Date : " + recharge.getLTrnDate();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, statusstr);
                sharingIntent.setType("text/plain");
                sharingIntent.setPackage("com.whatsapp");
                context.startActivity(sharingIntent);
            }
        });

        // Operator image name depends on the service type
        String filename;
        int resID;
        // A service type of "1", "2" or "3" puts "pr", "d" or "po" in front of getImageOpr(), so
        // type "2" with image "5" gives "d5" and the file <base>/<appName>/d5.jpg. Any other type
        // uses the name "0" and a file named after the service id.
        switch (recharge.getServiceType()){
            case "1":
                filename = "pr" + recharge.getImageOpr();
                iconFile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + filename + ".jpg");
                break;
            case "2":
                filename = "d" + recharge.getImageOpr();
                iconFile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + filename + ".jpg");
                break;
            case "3":
                filename = "po" + recharge.getImageOpr();
                iconFile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + filename + ".jpg");
                break;
            default:
                filename = "0";
                iconFile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + recharge.getServiceId() + ".jpg");
                break;
        }

        // Returns 0 when no drawable with this name is bundled in the app package.
        resID = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());

        // Icons are tried in order: bundled drawable, then a file already on disk, then the
        // placeholder. Picasso shows the placeholder while loading and also when the load fails.
        if (resID != 0) {
            Picasso.get().load(resID).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
        } else {
            if (iconFile.exists()) {
                Picasso.get().load(iconFile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
                    // A download is requested only when neither a bundled drawable nor a file on
                    // disk exists, and it is passed the same filename that was used for the
                    // drawable lookup.
                    baseP.requestForImageDownload(context, recharge.getServiceId(), filename, "269");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The receipt is printed from the record captured at bind time, not re-read from data at
        // click time.
        holder.imgdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseP.doWebViewPrint(context, recharge.getTrnNo(), recharge.getLTrnDate(), recharge.getServiceName(), recharge.getCustomerno(), recharge.getStatus(), recharge.getAmount(), recharge.getOperatorId());
            }
        });

        return row;
    }

    /**
     * imgComplaint is never assigned here, and row actions use the txtcomplaint text view instead.
     */
    static class listHolder {
        ImageView imgIcon, imgshare, imgdownload, imgComplaint;
        TextView txtTrnNo, txtMobNo, txtTrnDate, txtAmount, txtStatus, txtoprid, txtDiscR, txtDiscP, txtcomplaint;
        LinearLayout discount_layout;
        ColorStateList statusColors;
    }
}
