/*
 * Serializable wrapper holding a single SPResponse in its response field.
 */
package com.bradevik.android.model;

import java.io.Serializable;

public class Response implements Serializable {
    public SPResponse response;
}
