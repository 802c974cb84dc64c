/*
 * Filters a ServicesAdapter by a case-insensitive substring match on each service's first test
 * name. It publishes the matches as the adapter's visible list and tells the adapter's
 * FilterListener whether nothing matched.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

import android.widget.Filter;

import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;

import java.util.ArrayList;

class ServiceFilter extends Filter {

    final ServicesAdapter adapter;

    ServiceFilter(ServicesAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String filterString = constraint.toString().toLowerCase();

        FilterResults results = new FilterResults();

        // The filter always starts from the full list, so a shorter query widens the result again;
        // an empty query matches every service.
        final ArrayList<PartnerServiceModel> list = adapter.allServices;

        int count = list.size();
        final ArrayList<PartnerServiceModel> nlist = new ArrayList<PartnerServiceModel>(count);

        String filterableString;

        for (int i = 0; i < count; i++) {
            PartnerServiceModel model = list.get(i);

            filterableString = model.getTestName1();

            if (filterableString.toLowerCase().contains(filterString)) {
                nlist.add(model);
            }
        }

        results.values = nlist;
        results.count = nlist.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Only visibleServices is replaced, and the selection flags stay on the shared model
        // objects.
        adapter.visibleServices = (ArrayList<PartnerServiceModel>) results.values;
        adapter.notifyDataSetChanged();

        if(adapter.visibleServices !=  null) {
            adapter.filterListener.notifyFilteredListCount(adapter.visibleServices.isEmpty());
        }
    }
}
