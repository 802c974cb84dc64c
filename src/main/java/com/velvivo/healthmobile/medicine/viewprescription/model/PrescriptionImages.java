/*
 * Gson model whose "prescriptionsImageURL" JSON array becomes the image list; getImages returns
 * null when the key is absent.
 */
package com.velvivo.healthmobile.medicine.viewprescription.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrescriptionImages {
    
    @SerializedName("prescriptionsImageURL")
    private List<PrescriptionImage> images;
    
    public List<PrescriptionImage> getImages() {
        return images;
    }
    
}
