/*
 * Holds one photo's numeric ID, file path and a mutable selection flag, serializable through Java
 * serialization.
 */
package com.common.bean;

import java.io.Serializable;

/**
 * 存储一个照片的数据
 */
public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 8682674788506891598L;
	public long photoID;
	public String path;

	public boolean isSelect;

	public PhotoItem(long id, String path) {
		this.photoID = id;
		this.path = path;
	}
}
