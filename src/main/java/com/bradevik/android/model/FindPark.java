package com.bradevik.android.model;

import java.io.Serializable;

/**
 * Placeholder class.
 */


public class FindPark implements Serializable {

}
