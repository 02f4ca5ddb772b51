/*
 * Callback an operator grid fires with the picked operator's name, ids, code and plan link.
 */
package com.norvalia.InterfaceLib;

/** Called when an operator is picked from an operator grid. */
public interface SelectedOperator {
    void callMethod(String operName, String serviceId, String oprId, String oprCode, String planLink);
}
