/*
 * Serves an ExpandableListView from the static list: one group and one child per TRLDefaultGeSe,
 * both bound to the same item. Because context and list are static, every instance reads the data
 * of the last two-argument construction. This is why the no-argument instance used for onReferesh
 * works only after such a construction. The action button opens TRLCustomDialogActivity through
 * that stored context, which must therefore be an Activity.
 */
package com.zallaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.InterfaceLib.trlCallback;
import com.zallaria.R;
import com.zallaria.reports.TRLCustomDialogActivity;
import com.zallaria.reports.TopupRequestList;

import java.util.ArrayList;

/**
 * The child members' topup requests: a group row per request (firm and amount), its details as the
 * child row with a button opening the accept/reject dialog. The screen and list of the last 2-argument
 * construction are kept statically, so {@code new TRLExpandListAdapter().onReferesh()} reloads them.
 */
public class TRLExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Shared by all instances; each two-argument construction replaces it, and both the refresh
     * request and the dialog use it.
     */
    private static Context context;
    /**
     * Starts empty, so the group count is 0 until a list is supplied.
     */
    private static ArrayList<TRLDefaultGeSe> list = new ArrayList<>();

    /**
     * Leaves the static fields alone; it is meant for calling onReferesh on the state already
     * stored.
     */
    public TRLExpandListAdapter() {
    }

    public TRLExpandListAdapter(Context context, ArrayList<TRLDefaultGeSe> list) {
        TRLExpandListAdapter.context = context;
        TRLExpandListAdapter.list = list;
    }

    /** Loads the request list again (into the same list) and redraws TopupRequestList. */
    public void onReferesh() {
        // The callback ignores its result list and redraws TopupRequestList first, so the screen
        // is refreshed even when the request fails. The string arguments are the column names of
        // the requested report.
        new AsynctaskTopupRequestList(context, new trlCallback() {
            @Override
            public void run(ArrayList<TRLDefaultGeSe> result) {
                TopupRequestList.refereshActivity();
                // Any status code other than "0" counts as a failure, and the server's message is
                // shown as an error toast.
                if (!ResponseString.getStcode().equals("0")) {
                    BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                }
            }
        }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS",
                "ORDERDATE", "WT", "WTN").onPreExecute("GetTopupRequestList");
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each request has exactly one detail row, which shows the fields of the same item as its
        // group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With a single child, this id is always 0. Ids are not stable anyway, as hasStableIds
        // says.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // Uses the platform's two-line expandable item. text1 holds the firm and text2 the
            // formatted amount and date.
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        }
        TRLDefaultGeSe t = list.get(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(t.getFirmName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(parent.getContext().getString(R.string.fmt_trlgroup, t.getTopupAmount(), t.getOrderDate()));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trl_child_row, parent, false);
        }
        // Final so that the click listener below can capture this row's item.
        final TRLDefaultGeSe t = list.get(groupPosition);
        Context c = parent.getContext();
        ((TextView) view.findViewById(R.id.trl_mcode)).setText(c.getString(R.string.fmt_mcode, t.getMemberCode()));
        ((TextView) view.findViewById(R.id.trl_orderamt)).setText(c.getString(R.string.fmt_orderamt, t.getOrderAmount()));
        ((TextView) view.findViewById(R.id.trl_topupamt)).setText(c.getString(R.string.fmt_topupamt, t.getTopupAmount()));
        ((TextView) view.findViewById(R.id.trl_bank)).setText(c.getString(R.string.fmt_bank, t.getBankName()));
        ((TextView) view.findViewById(R.id.trl_paymode)).setText(c.getString(R.string.fmt_paymode, t.getPaymentMode()));
        ((TextView) view.findViewById(R.id.trl_disc)).setText(c.getString(R.string.fmt_disc, t.getDiscPer(), t.getDiscRs()));
        ((TextView) view.findViewById(R.id.trl_wallet)).setText(c.getString(R.string.fmt_wallet, t.getWalletName()));
        // The listener is set again on every bind, so a recycled child view opens the dialog for
        // the request it now shows.
        view.findViewById(R.id.trl_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static context and not parent.getContext(); the cast to Activity throws
                // if it is not one. The dialog gets the topup amount, order id and wallet of this
                // request.
                new TRLCustomDialogActivity(context, t.getTopupAmount(), t.getOrderId(), t.getWallet())
                        .show(((Activity) context).getFragmentManager(), "TopupRequestAction");
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the detail row receive selection and clicks.
        return true;
    }
}
