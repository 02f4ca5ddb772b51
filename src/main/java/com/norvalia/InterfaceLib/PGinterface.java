/*
 * Callback that delivers the parsed pattern or group rows as PatternGroupGeSe objects.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.PatternGroupGeSe;

import java.util.ArrayList;

/** Receives the pattern or group list. */
public interface PGinterface {
    void run(ArrayList<PatternGroupGeSe> list);
}
