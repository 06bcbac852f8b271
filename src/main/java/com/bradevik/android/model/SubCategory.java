package com.bradevik.android.model;

import org.simpleframework.xml.Root;

/**
 * A sub-category entry of a main category; the same fields as SPSubCategory, under the name the
 * SubCategoryData caches and SearchResult use.
 */
@Root(strict=false)
public class SubCategory extends SPSubCategory {

    /**
     * Generic constructor needed by the simple xml parser.
     */
    public SubCategory() {
    }
}
