/*
 * A plain data holder for one sticker group: its name, ref and thumb strings and its list of image
 * paths.
 */
package com.elvaren.noa.camera.model;

import java.util.ArrayList;

/** One group of the sticker list: its name, header picture, list thumbnail and sticker paths. */
public class StickerGroup {

	private String name;
	private String ref;
	private String thumb;
	private ArrayList images;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * The list itself is returned, so changes made by the caller show up in this group.
	 */
	public ArrayList getImages() {
		return images;
	}

	public void setImages(ArrayList images) {
		this.images = images;
	}
}
