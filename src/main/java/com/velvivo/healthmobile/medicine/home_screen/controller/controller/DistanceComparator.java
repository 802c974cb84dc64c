/*
 * Orders PartnerList items by ascending distance, so a sort that uses it puts the nearest partner
 * first.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.controller;

import com.velvivo.healthmobile.medicine.home_screen.controller.modal.PartnerList;

import java.util.Comparator;

class DistanceComparator
        implements Comparator {

    DistanceComparator(PartnerListingActivity p) {
        partnerActivity = p;
    }

    /**
     * The Comparator is raw, so each argument is cast; an element that is not a PartnerList throws
     * ClassCastException here.
     */
    public int compare(Object aObj, Object bObj) {
        return compareDistance((PartnerList) aObj,
                (PartnerList) bObj);
    }

    // comparing by distance
    public int compareDistance(PartnerList smartPhoneA,
                                PartnerList smartPhoneB) {
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        if (smartPhoneA.getDistance().doubleValue() == smartPhoneB.getDistance().doubleValue()) {
            return EQUAL;
        }
        // Example: distances 2.5 and 1.0 give 1, so A sorts after B; distances 1.0 and 2.5 fall to
        // the else branch and give -1.
        if (smartPhoneA.getDistance() > smartPhoneB.getDistance()) {
            return AFTER;
        } else {
            return BEFORE;
        }
    }

    final PartnerListingActivity partnerActivity;
}
