package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;

/**
 * Lists the services being booked on BookScreen (its selectedServices, read on every bind, so a
 * removal shows after the notify calls): name, MRP, the offer and the price after the offer.
 * The cross of a row asks whether to remove that service (BookScreen.confirmRemove).
 */
class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {
	final BookScreen bookScreen;

	ServiceAdapter(BookScreen bookScreen) {
		this.bookScreen = bookScreen;
	}

	@Override
	public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.partners_cardviewlayout, parent, false);
		return new ServiceViewHolder(this, row);
	}

	@Override
	public void onBindViewHolder(final ServiceViewHolder holder, int position) {
		PartnerServiceModel service = bookScreen.selectedServices.get(position);
		String fees = service.getPatientFees();
		String discount = service.getDiscount();

		holder.serviceName.setText(service.getTestName1());

		// "FREE" is shown as is; an empty fee or "0" means no MRP is known
		if (fees.equalsIgnoreCase("FREE")) {
			holder.servicePrice.setText(fees);
		} else if (fees.isEmpty() || fees.equals("0")) {
			holder.servicePrice.setText("MRP- Not available");
		} else {
			holder.servicePrice.setText("MRP- " + fees + "/-");
		}

		// a discount longer than 5 characters is a flat offer shown as is, a shorter one a percent
		if (discount == null || discount.isEmpty()) {
			holder.serviceDiscount.setText("");
		} else if (discount.length() > 5) {
			holder.serviceDiscount.setText(discount);
		} else {
			holder.serviceDiscount.setText(Math.round(Double.parseDouble(discount)) + "% OFF");
		}

		if (service.getFinalHSOffer() != null && !service.getFinalHSOffer().isEmpty()
				&& !fees.equalsIgnoreCase("FREE")) {
			holder.hsPrice.setText("HSPrice- " + service.getFinalHSOffer() + "/-");
		} else {
			holder.hsPrice.setText("");
		}

		holder.cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = holder.getAdapterPosition();
				if (current != RecyclerView.NO_POSITION) {
					bookScreen.confirmRemove(current);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return bookScreen.selectedServices == null ? 0 : bookScreen.selectedServices.size();
	}
}
