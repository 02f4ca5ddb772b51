/*
 * Row listener with two overloads: one for a plain tap, one carrying an order id and remarks.
 */
package com.norvalia.InterfaceLib;

/** Row actions of a list: a plain click, or an action on an order with remarks (e.g. topup reversal). */
public interface OnItemClickListener {
    void onItemClick(int position);

    void onItemClick(long orderId, String remarks, int position);
}
