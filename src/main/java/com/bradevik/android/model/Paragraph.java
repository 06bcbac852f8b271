/*
 * Maps a P element, keeping only its text content in value.
 */
package com.bradevik.android.model;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "P")
public class Paragraph {
    @Text
    public String value;
}
