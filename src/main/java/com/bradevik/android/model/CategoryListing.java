package com.bradevik.android.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One category row: a home-wheel category or sub-category, a suggested category of the
 * favourite-category search, or a state lottery (longName holds the state code).
 */
@Root(name="category", strict=false)
public class CategoryListing {

	/** Category id; empty for entries searched by name. */
	@Element(required = false)
	private String id;

	@Element(required = false)
	private String name;

	@Element(required = false)
	private String longName;

	/**
	 * Generic constructor needed by the simple xml parser.
	 */
	public CategoryListing() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}
}
