/*
 * Static store of the file list produced by a PDF search, shared with the screen that lets the
 * user pick one.
 */
package com.prinefen.MTBeans;

import java.util.ArrayList;

/** The PDF files found by AsyncSearchPDF: names and absolute paths, in the same order. */
public class PDFDetailsGeSe {
    private static ArrayList<String> pDFNames = new ArrayList<>(), pDFPaths = new ArrayList<>();

    public static ArrayList<String> getPDFNames() { return pDFNames; }
    /**
     * Names and paths are replaced separately; set both together so index i still refers to the
     * same file in each.
     */
    public static void setPDFNames(ArrayList<String> v) { pDFNames = v; }
    public static ArrayList<String> getPDFPaths() { return pDFPaths; }
    public static void setPDFPaths(ArrayList<String> v) { pDFPaths = v; }
}
