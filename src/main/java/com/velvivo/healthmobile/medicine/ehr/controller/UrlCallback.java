package com.velvivo.healthmobile.medicine.ehr.controller;

/**
 * Receives a URL string; EhrActivity passes it the selected record's createdBy value.
 */
public interface UrlCallback {
    public void setUrl(String url);
}
