/*
 * Plain Gson data holder for one health tip: id, name, content, like count and image URL are
 * filled from the JSON keys named in the SerializedName annotations, and content, like count and
 * image URL can only be read back.
 */
package com.velvivo.healthmobile.medicine.healthtips.controller.modal;

import com.google.gson.annotations.SerializedName;

public class HealthTip {
	
	public String getLabel() {
		return label;
	}

	public void setTipsId(int tipsId) {
		this.tipsId = tipsId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Has no annotation, so Gson matches it by the field name itself.
	 */
	private String label;
	
	@SerializedName("actualTipsID")
	private int tipsId;
	@SerializedName("tipsName")
	private String name;
	@SerializedName("tipsContent")
	private String content;
	@SerializedName("likeCount")
	private int likeCount;
	@SerializedName("androidImageURL")
	private String imageUrl;

	public int getTipsId() {
		return tipsId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
