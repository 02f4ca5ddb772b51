/*
 * Reuses AsynctaskTopupList's request and row parsing for request type GTRL. It sends no member
 * code and fills the topup-by and status columns instead of firm and member code. Only the tags
 * and the place the result is stored differ from the parent.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;

import java.util.ArrayList;

/**
 * GetTopupReceiveList: this member's own topup orders between two dates (d/M/yyyy) with a status
 * (-1 all, 0 pending, 1 accepted, 2 rejected). On success listArray holds the rows and totalamt the
 * reply's TOTAL.
 */
public class AsynctaskTopupReceiveList extends AsynctaskTopupList {

    /**
     * Hides the parent's listArray, so AsynctaskTopupList.listArray is left untouched by this
     * request.
     */
    public static ArrayList<TopupReceiveListGeSe> listArray = new ArrayList<>();
    public static String totalamt = "";

    public AsynctaskTopupReceiveList(Context context, TopupReceiveCallback cb, String from, String to, int status,
                                     String orderDateKey, String orderAmtKey, String payModeKey, String topupDateKey,
                                     String topupAmtKey, String topupByKey, String statusKey) {
        // status is appended as a number, so -1 gives "<STATUS>-1</STATUS>".
        super(context, cb, "GTRL", "<FDATE>" + from + "</FDATE><TDATE>" + to + "</TDATE><STATUS>" + status + "</STATUS>",
                null, null, orderDateKey, orderAmtKey, payModeKey, topupDateKey, topupAmtKey, topupByKey, statusKey);
    }

    @Override
    void keep(ArrayList<TopupReceiveListGeSe> rows, String total) {
        listArray = rows;
        totalamt = total;
    }
}
