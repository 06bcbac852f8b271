package com.bradevik.android.model;

import java.io.Serializable;

/**
 * The model class for storing amenity data.
 */
public class Amenity implements Serializable {

    /** The id. */
    public String id;

    /** The name. */
    public String name;

    /** The value. */
    public String value;

    /** The description. */
    public String description;

}
