/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.zallaria.Interfaces;

public interface FancyNumberInterface {
   void FancyNumberList();
}
