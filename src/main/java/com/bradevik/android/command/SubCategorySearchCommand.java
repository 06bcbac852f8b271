package com.bradevik.android.command;

/**
 * Request for the sub-categories of a home-wheel category near the address, with images of the
 * screen's density ("scale").
 */
public class SubCategorySearchCommand extends SearchCommand {

    private String category;

    /** Density folder name of the images, e.g. "xhdpi". */
    private String scale;

    public SubCategorySearchCommand() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
