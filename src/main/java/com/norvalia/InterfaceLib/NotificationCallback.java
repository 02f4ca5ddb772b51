/*
 * Callback that passes the fetched notification texts back as a string list.
 */
package com.norvalia.InterfaceLib;

import java.util.ArrayList;

/** Receives the notification texts. */
public interface NotificationCallback {
    void run(ArrayList<String> list);
}
