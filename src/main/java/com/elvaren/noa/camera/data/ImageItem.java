/*
 * Plain mutable holder with a getter and a setter per field. Before any setter runs, id is 0, path
 * is null and selected is false.
 */
package com.elvaren.noa.camera.data;

/** One picture of the media store: its row id, its file and whether it is marked in select mode. */
public class ImageItem {

	private int id;
	private String path;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
