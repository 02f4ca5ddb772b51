/*
 * Declares a callback pair: one plain notification and one call that carries an int.
 */
package com.zallaria.Interfaces;

public interface clearControl {
    void onClearControl();
    void selectCall(int i);
}
