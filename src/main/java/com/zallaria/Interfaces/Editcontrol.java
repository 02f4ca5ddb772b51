package com.zallaria.Interfaces;

/**
 * Callback that passes one request's details as plain strings, in this argument order.
 */
public interface Editcontrol {
     public void onEdit(String firmName, String mobile, String request, String servicetype,
                        String amount, String reason, String reqdate);
}
