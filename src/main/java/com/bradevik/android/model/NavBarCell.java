/*
 * Plain holder for one navigation bar cell: a text label, a normal image and a highlight image,
 * each set through its setter or directly.
 */
package com.bradevik.android.model;

import android.graphics.drawable.Drawable;

public class NavBarCell  {
    public String text;
    public Drawable image;
    public Drawable highLight;

    public void setText(String text) {
        this.text = text;
    }

    public void setDrawable(Drawable image) {
        this.image= image;
    }

    public void setHighLight(Drawable highLight) {
        this.highLight = highLight;
    }
}
