/*
 * ArrayAdapter that fills ListView rows with offline transaction reports. A holder is stored in
 * each row's tag, so recycled rows skip the view lookups. Binding copies the transaction fields,
 * colours the status text by value and shows the receipt button when the receipt status is
 * non-zero. Tapping the button checks connectivity and then starts ImageDownload for the row's
 * transaction number. The callback reads the shared ResponseString status and either opens the
 * file through BaseActivity.showFile or shows an error toast.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.AsyncLib.ImageDownload;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.OfflineReportGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.fileCallback;
import com.zallaria.BaseActivity;
import com.zallaria.R;

import java.io.File;
import java.util.ArrayList;

public class AdapterOfflineReport extends ArrayAdapter<OfflineReportGeSe> {
    ArrayList<OfflineReportGeSe> data = null;
    int layoutResourceId;
    Context context;
    BaseActivity baseActivity;
    public AdapterOfflineReport(Context context, int layoutResourceId, ArrayList<OfflineReportGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        baseActivity = new BaseActivity();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder = null;

        // A null convertView means the ListView has no row to reuse, so one is inflated and its
        // holder built. The context must be an Activity because of this cast.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();
            holder.txtTrnNo = (TextView) row.findViewById(R.id.trn_id);
            holder.txtMobNo = (TextView) row.findViewById(R.id.cust_mobileno);
            holder.txtTrnDate = (TextView) row.findViewById(R.id.trn_date);
            holder.txtAmount = (TextView) row.findViewById(R.id.amount);
            holder.txtStatus = (TextView) row.findViewById(R.id.status);
            holder.txtServiceName = (TextView) row.findViewById(R.id.service_name);
            holder.txtBillNo = (TextView) row.findViewById(R.id.bill_no);
            holder.txtCustNo = (TextView) row.findViewById(R.id.cust_no);
            holder.txtCustName = (TextView) row.findViewById(R.id.cust_name);
            holder.download_receipt = (Button) row.findViewById(R.id.download_receipt);

            row.setTag(holder);
        } else {
            // A reused row already carries its holder in the tag set below.
            holder = (listHolder) row.getTag();
        }

        // Declared final so the click listener can capture it. Because the listener is replaced on
        // every bind, a recycled row's button always refers to the record it currently shows.
        final OfflineReportGeSe currentBooking = data.get(position);
        holder.txtTrnNo.setText(currentBooking.getTrnNo());
        holder.txtTrnDate.setText(currentBooking.getTrnDate());
        holder.txtMobNo.setText(currentBooking.getCustomerMob());
        holder.txtAmount.setText(currentBooking.getAmount());
        holder.txtServiceName.setText(currentBooking.getService());
        holder.txtCustNo.setText(currentBooking.getCustomerNo());
        holder.txtCustName.setText(currentBooking.getCustomerName());
        holder.txtBillNo.setText(currentBooking.getBillNo());

        // Visibility is set in both directions because recycled rows keep their earlier state: 0
        // hides the button, while 1 or any other value shows it.
        if(currentBooking.getReceiptStatus() == 0 )
            holder.download_receipt.setVisibility(View.GONE);
        else
            holder.download_receipt.setVisibility(View.VISIBLE);

        // Comparisons ignore case, so "success" is drawn dark green, rgb(0,100,0). An unmatched
        // value such as "Reversed" falls to black. Every branch sets a colour so that recycled
        // rows are reset.
        if (currentBooking.getStatusText().equalsIgnoreCase("PENDING")){
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(currentBooking.getStatusText());
        }
        else if (currentBooking.getStatusText().equalsIgnoreCase("Success")){
            holder.txtStatus.setTextColor(Color.rgb(0,100,0));
            holder.txtStatus.setText(currentBooking.getStatusText());
        }
        else if (currentBooking.getStatusText().equalsIgnoreCase("Failed")){
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(currentBooking.getStatusText());
        }
        else if (currentBooking.getStatusText().equalsIgnoreCase("Hold")){
            holder.txtStatus.setTextColor(Color.YELLOW);
            holder.txtStatus.setText(currentBooking.getStatusText());
        }
        else if (currentBooking.getStatusText().equalsIgnoreCase("Refunded")){
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(currentBooking.getStatusText());
        }
        else if (currentBooking.getStatusText().equalsIgnoreCase("Under Queue")){
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(currentBooking.getStatusText());
        }
        else{
            holder.txtStatus.setTextColor(Color.BLACK);
            holder.txtStatus.setText(currentBooking.getStatusText());
        }


        // A new listener is attached on every bind and replaces the one left by the row's earlier
        // record.
        holder.download_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                try {
                    // Without a connection no download starts and the checkinternet message is
                    // shown instead.
                    if (BasePage.isInternetConnected(context)) {

                        // ImageDownload receives the context, a callback and the transaction
                        // number. It is then started by calling onPreExecute with
                        // "GetOfflineTransactionReceipt".
                        new ImageDownload(context, new fileCallback() {
                            @Override
                            public void run(File file) {
                                // A status code of "0" with a file opens that file. "0" with a
                                // null file reports that the file was not saved. Any other code
                                // shows the message from ResponseString.getStmsg().
                                if (ResponseString.getStcode().equalsIgnoreCase("0")) {
                                    if (file != null) {
                                        baseActivity.showFile(file,context);
                                    } else {
                                        BasePage.toastValidationMessage(context, "File Not Save Successfully", R.drawable.error);
                                    }
                                } else {
                                    BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                                }
                            }
                        },currentBooking.getTrnNo()).onPreExecute("GetOfflineTransactionReceipt");

                    } else {
                        BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception e) {
                    // Any exception from the click is printed and swallowed, so the list stays
                    // usable.
                    e.printStackTrace();
                }
            }
        });
        return row;
    }

    /**
     * Static holder with no adapter reference; one instance is kept in each row's tag.
     */
    static class listHolder {
        TextView txtTrnNo, txtTrnDate, txtMobNo, txtAmount, txtStatus,
                txtServiceName, txtBillNo, txtCustNo, txtCustName;
        Button download_receipt;
    }
}
