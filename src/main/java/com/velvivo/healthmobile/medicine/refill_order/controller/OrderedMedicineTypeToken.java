/*
 * Keeps the generic type ArrayList<OrderedMedicineOfUser> through subclassing, so getType hands
 * Gson the full element type when Refill_Order parses the medicine list.
 */
package com.velvivo.healthmobile.medicine.refill_order.controller;

import com.velvivo.healthmobile.medicine.refill_order.model.OrderedMedicineOfUser;

import java.util.ArrayList;

class OrderedMedicineTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<OrderedMedicineOfUser>> {

        final Refill_Order order;

        OrderedMedicineTypeToken(Refill_Order order) {
            super();
            this.order = order;
        }

}
