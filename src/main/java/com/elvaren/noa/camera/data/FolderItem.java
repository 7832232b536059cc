/*
 * Plain mutable holder with a getter and a setter per field; both strings stay null until they are
 * set.
 */
package com.elvaren.noa.camera.data;

/** One media-store bucket with the file of its newest picture as the cover. */
public class FolderItem {

	private String bucketName;
	private String path;

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
