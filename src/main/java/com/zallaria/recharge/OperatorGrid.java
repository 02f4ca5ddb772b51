/*
 * Maps the TAG extra to a service type, a prefix and a target screen. OperatorList loads the
 * matching operators with that prefix. Prepaid, DTH and postpaid show a three-column RecyclerView
 * whose adapter calls back into callMethod with this class as its SelectedOperator. Other
 * categories leave target null and use a GridView whose item clicks open OSerDynamicDetail. Both
 * paths leave through open, which finishes this screen.
 */
package com.zallaria.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.AdapterUtilityServices;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.InterfaceLib.SelectedOperator;
import com.norvalia.OSerDynamicDetail;
import com.zallaria.BaseActivity;
import com.zallaria.HomePage;
import com.zallaria.R;
import com.zallaria.adapter.SPAdapterRechargeone;

import java.util.ArrayList;

/**
 * The operators of one home-screen category (extra "TAG": the category label, or "DTH" / "DTH Recharge"),
 * from the local operator table. Prepaid, DTH and postpaid operators open their recharge screen; bill
 * services open the bill form (OSerDynamicDetail).
 */
public class OperatorGrid extends BaseActivity implements SelectedOperator {

    /** Category labels and their service types (SERVICETYPE of the operator table). */
    private static final int[] LABELS = {R.string.electricity, R.string.gas, R.string.lbl_waterbill, R.string.lbl_landline,
            R.string.internet, R.string.insurance, R.string.fasttag, R.string.lbl_loan, R.string.emi, R.string.otherutility};
    /**
     * Parallel to LABELS: index i pairs a label with its type, so gas gives "6". Both arrays must
     * keep the same length and order.
     */
    private static final String[] TYPES = {"5", "6", "7", "8", "9", "10", "11", "12", "13", "14"};

    ArrayList<OperatorListGeSe> operators;
    /**
     * One of "pr", "d", "po" or "u". It is passed to OperatorList and the adapters, and to
     * OSerDynamicDetail as "pre".
     */
    String prefix;
    /**
     * Stays null for the bill categories, which is what picks the GridView path below.
     */
    Class<?> target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_grid);
        String tag = getIntent().getStringExtra("TAG");
        // A missing TAG is treated as "", which matches no category and ends with an empty list.
        if (tag == null) tag = "";
        String serviceType = "";
        if (tag.equals(getString(R.string.lbl_prepaid))) {
            serviceType = getString(R.string.prepaidserviceid);
            prefix = "pr";
            target = Prepaid.class;
        } else if (tag.equals("DTH") || tag.equals("DTH Recharge") || tag.equals(getString(R.string.lbl_dth))) {
            tag = getString(R.string.lbl_dth);
            serviceType = getString(R.string.dthserviceid);
            prefix = "d";
            target = DTH.class;
        } else if (tag.equals(getString(R.string.lbl_postpaid))) {
            serviceType = getString(R.string.postpaidserviceid);
            prefix = "po";
            target = Postpaid.class;
        } else {
            prefix = "u";
            // The loop does not stop at a match, so if two labels had the same text the later type
            // would win. A tag with no match leaves serviceType empty.
            for (int i = 0; i < LABELS.length; i++)
                if (tag.equals(getString(LABELS[i]))) serviceType = TYPES[i];
        }
        Updatetollfrg(tag);
        // An empty service type skips the lookup, and the "no operator" text becomes visible.
        operators = serviceType.isEmpty() ? new ArrayList<OperatorListGeSe>() : OperatorList(this, serviceType, prefix, "OperatorGrid");
        findViewById(R.id.txt_nooperator).setVisibility(operators.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView grid = findViewById(R.id.operator_rv);
        GridView utilityGrid = findViewById(R.id.utility_grid);
        if (target != null) {
            utilityGrid.setVisibility(View.GONE);
            grid.setLayoutManager(new GridLayoutManager(this, 3));
            grid.setAdapter(new SPAdapterRechargeone(this, R.layout.gridview_operator_row, operators, prefix, this));
        } else {
            grid.setVisibility(View.GONE);
            final String title = tag;
            utilityGrid.setAdapter(new AdapterUtilityServices(this, R.layout.utility_service_row, operators));
            // The click position indexes operators, the same list that backs the grid's adapter.
            utilityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent in = new Intent(OperatorGrid.this, OSerDynamicDetail.class);
                    in.putExtra("serid", operators.get(position).getServiceId());
                    in.putExtra("sernm", operators.get(position).getServiceName());
                    in.putExtra("pre", prefix);
                    open(in);
                }
            });
        }
    }

    @Override
    public void callMethod(String operName, String serviceId, String oprId, String oprCode, String planLink) {
        Intent in = new Intent(this, target);
        String help = "";
        for (OperatorListGeSe o : operators)
            if (serviceId.equals(o.getServiceId()) && o.getOprcuscarno() != null) help = o.getOprcuscarno();
        in.putExtra("serid", serviceId);
        in.putExtra("oprCode", oprCode);
        in.putExtra("serName", operName);
        in.putExtra("oprid", oprId);
        in.putExtra("planLink", planLink);
        in.putExtra("operhelp", help);
        open(in);
    }

    /**
     * Finishes this screen after starting the next one, so back from the next screen does not
     * return here.
     */
    private void open(Intent in) {
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
