// Stand-in for Fast Android Networking's Priority (com.androidnetworking.common), which Maven does not serve.
package com.androidnetworking.common;

/**
 * The library also has LOW, MEDIUM and IMMEDIATE.
 */
public enum Priority { HIGH }
