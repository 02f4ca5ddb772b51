/*
 * Single-string callback run when a web-service request finishes, carrying the request's text
 * result.
 */
package com.norvalia.InterfaceLib;

/** Called when a web-service call ends; the status is in ResponseString. */
public interface callback {
    void run(String result);
}
