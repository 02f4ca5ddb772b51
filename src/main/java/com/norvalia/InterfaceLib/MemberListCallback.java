/*
 * Callback that delivers the parsed child member list as MemebrListGeSe rows.
 */
package com.norvalia.InterfaceLib;

import com.norvalia.BeansLib.MemebrListGeSe;

import java.util.ArrayList;

/** Receives the child member list. */
public interface MemberListCallback {
    void run(ArrayList<MemebrListGeSe> list);
}
