/*
 * Gson model of one prescription image: the JSON key "imageURL" fills imageUrl, which stays null
 * when the key is absent.
 */
package com.velvivo.healthmobile.medicine.viewprescription.model;

import com.google.gson.annotations.SerializedName;

public class PrescriptionImage {
    
    @SerializedName("imageURL")
    private String imageUrl;
    
    public String getImageUrl() {
        return imageUrl;
    }
}
