/*
 * Callback that delivers the parsed operator and service rows as OperatorListGeSe objects.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.OperatorListGeSe;

import java.util.ArrayList;

/** Receives the operator/service list. */
public interface operatorListCallback {
    void run(ArrayList<OperatorListGeSe> list);
}
