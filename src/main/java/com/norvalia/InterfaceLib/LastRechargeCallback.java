/*
 * A single method that receives the whole fetched list at once as an ArrayList.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.LastRechargeGeSe;

import java.util.ArrayList;

/** Receives the recent-transactions list; the status is in ResponseString. */
public interface LastRechargeCallback {
    void run(ArrayList<LastRechargeGeSe> list);
}
