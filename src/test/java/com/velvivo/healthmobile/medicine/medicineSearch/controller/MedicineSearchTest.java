package com.velvivo.healthmobile.medicine.medicineSearch.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.velvivo.healthmobile.medicine.AppTest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.medicineDetail.controller.MedicineDetailActivity;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;

import org.junit.Test;

/** J19: search a medicine by name, by salt or by generic name; open it or hand it back. */
public class MedicineSearchTest extends AppTest {

    static SearchView searchViewOf(View v) {
        if (v instanceof SearchView) {
            return (SearchView) v;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                SearchView s = searchViewOf(((ViewGroup) v).getChildAt(k));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    static ListView results(MedicineSearchActivity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.medic_list);
        waitFor(() -> list.getAdapter() != null || list.getEmptyView() != null);
        return list;
    }

    @Test
    public void searchByNameListsMatchesAndATapOpensTheDetails() throws Exception {
        Intent intent = new Intent(app(), MedicineSearchActivity.class).putExtra("searchName", "Febrinil");
        MedicineSearchActivity screen = start(MedicineSearchActivity.class, intent);
        idle();
        SearchView search = searchViewOf(screen.getWindow().getDecorView());
        assertNotNull(search);
        ListView list = results(screen);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(MedicineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Febrinil 500", ((MedicineSearchResponse) detail.getParcelableExtra("medicine")).brandsName);
    }
}
