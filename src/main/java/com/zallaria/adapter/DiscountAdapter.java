/*
 * Binds a list of discount matrix rows into a RecyclerView and, when a row's view link is tapped,
 * fetches the slab breakdown for that service. The type string given at construction picks the
 * layout for every row. For "1" and "2" the service name is split into name, minimum and maximum
 * amount, and for "1" also a charge. Any other type keeps the plain layout with a view link. Each
 * tap calls SlabViewDiaog with the adapter's pattern ID and the row's service name. That method
 * shows a dialog at once, fills it when the asynchronous SOAP reply arrives, and hands the parsed
 * slabs to DiscountSlabAdapter.
 */
package com.zallaria.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.zallaria.BaseActivity;
import com.zallaria.R;
import com.zallaria.reports.DiscountMatrix;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.MyViewHolder> {
    BaseActivity baseActivity = new BaseActivity();
    Context context;
    int layoutResourceId;
    /**
     * Rows to show, kept by reference from the caller and indexed directly by onBindViewHolder and
     * getItemCount, so it must not be null.
     */
    ArrayList<DiscountMatrix.discountMatrixGeSe> data = null;
    String url;
    /**
     * Scratch value overwritten on every bind with the row's parsed discount; it only picks the
     * text colour and carries nothing from one row to the next.
     */
    double discount;
    /**
     * Sent as PATID in every slab request, whichever row is tapped.
     */
    int patternID;
    /**
     * Layout selector compared as a string: "1" and "2" switch rows to the split layout, and any
     * other value keeps the plain layout with the view link.
     */
    String type;

    public DiscountAdapter(Context context,int layoutResourceId, ArrayList<DiscountMatrix.discountMatrixGeSe> data,int patternID,String type) {

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        this.url = url;
        this.discount = discount;
        this.patternID = patternID;
        this.type = type;

    }
    @NonNull
    @Override
    public DiscountAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId,parent,false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // set the data in items

        final DiscountMatrix.discountMatrixGeSe item = data.get(holder.getAdapterPosition());
         // The view link is hidden for both split layouts; every other type shows it so the slab
         // dialog can be opened.
         if(type.equals("1") || type.equals("2")){
             holder.tv_view.setVisibility(View.GONE);
         }else{
             holder.tv_view.setVisibility(View.VISIBLE);
         }
        holder.txtService.setText(item.getServiceName());

        // Type "1" expects names shaped "<name>- <min>To <max>, Charge:<charge>". For example,
        // "Withdrawal- 100To 500, Charge:5" splits on "- " into "Withdrawal" and "100To 500,
        // Charge:5", then on "To " into "100" and "500, Charge:5", then on ", " into "500" and
        // "Charge:5"; removing "Charge:" leaves "5". A name lacking any of these separators throws
        // ArrayIndexOutOfBoundsException.
        if(type.equals("1")){
            String[] nameParts;
            String name;

            String[] rangeParts;
            String range;

            String[] maxParts;

            // Swaps the holder's default recharge layout for the split layout.
            holder.rechargelayout.setVisibility(View.GONE);
            holder.aeps_layout.setVisibility(View.VISIBLE);
            nameParts = item.getServiceName().split("- ");
            name = nameParts[0];
            range = nameParts[1];

            rangeParts = range.split("To ");
            String minAmount = rangeParts[0];
            String maxAmount = rangeParts[1];

            maxParts = maxAmount.split(", ");
            maxAmount = maxParts[0];
            String charge = maxParts[1];
            holder.tv_servicename.setText(name);
            holder.tv_minamt.setText(minAmount);
            holder.tv_maxamt.setText(maxAmount);

            charge = charge.replace("Charge:","");
            holder.tv_charge.setText(charge);
            holder.tv_discount_p.setText(item.getDiscount() + " " + item.getDiscountType());
        }


        // Type "2" uses the same name and range split without the charge part, so "Withdrawal-
        // 100To 500" gives "Withdrawal", "100" and "500", and the charge row is hidden. Any text
        // after the maximum stays in the maximum field.
        if(type.equals("2")){
            String[] nameParts;
            String name;

            String[] rangeParts;
            String range;



            holder.rechargelayout.setVisibility(View.GONE);
            holder.layout_charge.setVisibility(View.GONE);
            holder.aeps_layout.setVisibility(View.VISIBLE);
            nameParts = item.getServiceName().split("- ");
            name = nameParts[0];
            range = nameParts[1];


            rangeParts = range.split("To ");
            String minAmount = rangeParts[0];
            String maxAmount = rangeParts[1];

            holder.tv_servicename.setText(name);
            holder.tv_minamt.setText(minAmount);
            holder.tv_maxamt.setText(maxAmount);

            holder.tv_discount_p.setText(item.getDiscount() + " " + item.getDiscountType());

        }




        // The discount string must parse as a number, or a NumberFormatException escapes the bind.
        discount = Double.parseDouble(item.getDiscount());

        // Only the colour depends on the sign: positive is green, negative red, zero black. The
        // text in each case is the discount and discount type joined by a space, so "2.5" and "%"
        // give "2.5 %".
        if(discount > 0){
            holder.txtDiscount.setTextColor(Color.parseColor("#006600"));
            holder.txtDiscount.setText(item.getDiscount() + " " + item.getDiscountType());
        }
        else if (discount < 0){
            holder.txtDiscount.setTextColor(Color.RED);
            holder.txtDiscount.setText(item.getDiscount() + " " + item.getDiscountType());
        }else{
            holder.txtDiscount.setTextColor(Color.BLACK);
            holder.txtDiscount.setText(item.getDiscount() + " " + item.getDiscountType());
        }

        // Whatever the member level, the dialog gets the adapter's pattern ID and this row's full,
        // unsplit service name.
        holder.tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Constants.membertype >= Constants.rtlevel){
                    SlabViewDiaog(patternID,item.getServiceName());
                }else {
                    SlabViewDiaog(patternID,item.getServiceName());
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every view once; the recharge layout starts visible and the split layout hidden,
     * which bindings of type "1" and "2" reverse.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtService, txtDiscount,tv_view;

        LinearLayout rechargelayout,aeps_layout,layout_charge,layout_discountp;
        TextView tv_servicename, tv_minamt, tv_maxamt, tv_charge, tv_discount_p;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtService = (TextView) itemView.findViewById(R.id.service_name);
            txtDiscount = (TextView) itemView.findViewById(R.id.discount);
            tv_view = (TextView) itemView.findViewById(R.id.tv_view);
            rechargelayout = (LinearLayout) itemView.findViewById(R.id.rechargelayout);
            aeps_layout = (LinearLayout) itemView.findViewById(R.id.aeps_layout);

            layout_charge = (LinearLayout) itemView.findViewById(R.id.layout_charge);

            tv_servicename = (TextView) itemView.findViewById(R.id.tv_servicename);
            tv_minamt = (TextView) itemView.findViewById(R.id.tv_minamt);
            tv_maxamt = (TextView) itemView.findViewById(R.id.tv_maxamt);
            tv_charge = (TextView) itemView.findViewById(R.id.tv_charge);

            layout_discountp = (LinearLayout) itemView.findViewById(R.id.layout_discountp);
            tv_discount_p = (TextView) itemView.findViewById(R.id.tv_discount_p);
             rechargelayout.setVisibility(View.VISIBLE);
             aeps_layout.setVisibility(View.GONE);

        }



    }

    /**
     * Opens a cancelable, untitled dialog and asks the server for one service's slab pattern. The
     * dialog is shown right away with its slab area hidden, and the callback later fills it,
     * dismisses it or leaves it as it is.
     */
    private void SlabViewDiaog(int patternid,String servicename){
        final Dialog slabDialog = new Dialog(context);
        Objects.requireNonNull(slabDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        slabDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before setContentView, as Android requires for
        // window features.
        slabDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        slabDialog.setContentView(R.layout.view_slab_layout);
        slabDialog.setCancelable(true);


        RecyclerView recyclerView = (RecyclerView) slabDialog.findViewById(R.id.recyclerview);
        RelativeLayout relatvielayout = slabDialog.findViewById(R.id.relatvielayout);

        // Kept hidden until at least one slab has been parsed.
        relatvielayout.setVisibility(View.GONE);
        try {
            // The progress dialog opened here is closed in onResponse or onError.
            BasePage.showProgressDialog(context);
            // The request wraps the values from ResponseString.getMobno and getSmspwd, the pattern
            // ID and the service name in a SOAP envelope for the GetDiscount_SlabPattern
            // operation.
            String requestXml = "<MRREQ><REQTYPE>GDSP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() +
                    "</SMSPWD><PATID>" + patternid + "</PATID><SNAME>" + servicename + "</SNAME></MRREQ>";

            String requestData = BasePage.soapRequestdata(requestXml, "GetDiscount_SlabPattern");
            // The call is asynchronous, so the code after this try block, including show(), runs
            // before either callback.
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetDiscount_SlabPattern")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    BasePage.closeProgressDialog();
                    JSONObject jsonObject = null;
                    try {
                        // keep only the JSON part of the SOAP response
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        // A reply with no braces, or whose braces don't enclose valid JSON,
                        // leaves jsonObject null, which leads to the "Data Parsing Error" toast
                        // below.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    ArrayList<DiscoutSlabgese> slabs = new ArrayList<>();


                    if (jsonObject != null) {
                        JSONObject object = null;
                        try {
                            // Expects {"MRRESP":{"STCODE":...,"STMSG":...}}, where an STCODE of 0
                            // means success.
                            object = jsonObject.getJSONObject("MRRESP");
                            int stcode = object.getInt("STCODE");
                            if (stcode == 0) {


                                if (slabs.size() > 0) {
                                    slabs.clear();
                                }
                                // On success STMSG is either an array of slab objects or a single
                                // object for one slab. Both shapes map the keys SN, DP, DR,
                                // MINAMT, MAXAMT and SPNAME to the same fields.
                                if (object.get("STMSG") instanceof JSONArray) {

                                    JSONArray jsonArray1 = object.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);

                                        DiscoutSlabgese discoutSlabgese = new DiscoutSlabgese();
                                        discoutSlabgese.setServiceName(jsonObject1.getString("SN"));
                                        discoutSlabgese.setDiscPer(jsonObject1.getString("DP"));
                                        discoutSlabgese.setDiscRs(jsonObject1.getString("DR"));
                                        discoutSlabgese.setMinAmt(jsonObject1.getString("MINAMT"));
                                        discoutSlabgese.setMaxAmt(jsonObject1.getString("MAXAMT"));
                                        discoutSlabgese.setSlabPatternName(jsonObject1.getString("SPNAME"));
                                        slabs.add(discoutSlabgese);
                                    }

                                } else {
                                    JSONObject jsonObject1 = object.getJSONObject("STMSG");

                                    DiscoutSlabgese discoutSlabgese = new DiscoutSlabgese();
                                    discoutSlabgese.setServiceName(jsonObject1.getString("SN"));
                                    discoutSlabgese.setDiscPer(jsonObject1.getString("DP"));
                                    discoutSlabgese.setDiscRs(jsonObject1.getString("DR"));
                                    discoutSlabgese.setMinAmt(jsonObject1.getString("MINAMT"));
                                    discoutSlabgese.setMaxAmt(jsonObject1.getString("MAXAMT"));
                                    discoutSlabgese.setSlabPatternName(jsonObject1.getString("SPNAME"));
                                    slabs.add(discoutSlabgese);
                                }

                                // The slabs are shown as a horizontal list inside the dialog.
                                if (slabs.size() > 0) {
                                    relatvielayout.setVisibility(View.VISIBLE);
                                    DiscountSlabAdapter discountSlabAdapter = new DiscountSlabAdapter(context, slabs, R.layout.discount_slablist_row);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(discountSlabAdapter);
                                    BasePage.closeProgressDialog();
                                }else{
                                    relatvielayout.setVisibility(View.GONE);
                                }

                            } else {
                                // On a nonzero STCODE, STMSG is a message string, shown as an
                                // error toast after the dialog is dismissed.
                                relatvielayout.setVisibility(View.GONE);
                                slabDialog.dismiss();
                                BasePage.toastValidationMessage(context, object.getString("STMSG"), R.drawable.error);

                            }

                        } catch (Exception ex) {
                            // A missing key or a wrong type in the reply ends up here; the dialog
                            // stays open with the slab area hidden.
                            ex.printStackTrace();
                            BasePage.closeProgressDialog();
                        }

                    } else {

                        BasePage.toastValidationMessage(context, "Data Parsing Error", R.drawable.error);
                    }
                    // Reached on every path through onResponse, so the progress dialog is closed
                    // even when parsing failed.
                    BasePage.closeProgressDialog();
                }

                @Override
                public void onError(ANError anError) {
                    // A network or HTTP failure dismisses the dialog and shows the generic error
                    // string.
                    BasePage.closeProgressDialog();
                    slabDialog.dismiss();
                    BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                }
            });
        }catch (Exception ex){
            // An exception while building or sending the request is only logged; the dialog is
            // still shown below.
            ex.printStackTrace();
        }



        slabDialog.show();
    }

}
