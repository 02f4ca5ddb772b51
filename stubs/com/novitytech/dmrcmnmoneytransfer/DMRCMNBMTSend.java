// Stand-in for the maker's DMRCMN money transfer module (com.novitytech.dmrcmnmoneytransfer), which cannot be had: shows which module it stands for.
package com.novitytech.dmrcmnmoneytransfer;

import com.norvalia.BeansLib.StateData;

import java.util.ArrayList;

public class DMRCMNBMTSend {
    /** The state list the money-transfer screens share (filled by the app's callers). */
    public static ArrayList<StateData> stateArray = new ArrayList<>();
}
