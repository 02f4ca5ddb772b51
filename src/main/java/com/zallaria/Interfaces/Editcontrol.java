package com.zallaria.Interfaces;

/**
 * Callback that passes one bank account's details as plain strings, in this argument order.
 */
public interface Editcontrol {
     public void onEdit(String bankName, String branchName, String accountNo, String holderName,
                        String ifsc, String accountType, String autono);
}
