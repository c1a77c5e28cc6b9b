/*
 * Binds each receipt line of a RecyclerView from two parallel lists. The product at a position
 * supplies the title, sub-type and first event name, and the order item at the same position
 * supplies the price and discount. The constructor takes the products, and setOrderItems must
 * supply the matching order items before any row binds. Rows always hide the date and the overflow
 * icon, and the discount views show only for a nonzero discount.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.OrderItem;
import co.tallato.sdk.Product;
import co.tallato.sdk.ProductEvent;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.ArrayList;

/**
 * An Adapter for the Recycler View listing the tickets of a receipt.
 */

public class ReceiptFragmentAdapter extends RecyclerView.Adapter<ReceiptFragViewHolder> {
	private final String TAG = this.getClass().getSimpleName();
	private ArrayList<Product> products;
	/**
	 * Set separately from products and read by the same position, so it must hold at least as many
	 * entries as products.
	 */
	private ArrayList<OrderItem> orderItems;

	public ReceiptFragmentAdapter(ArrayList<Product> row_data) {
		this.products = row_data;
	}

	public void setOrderItems(ArrayList<OrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	@Override
	public ReceiptFragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ReceiptFragViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.receipt_ticket_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ReceiptFragViewHolder holder, int position) {
		// Positions come from getItemCount, which counts products only, so
		// orderItems.get(position) fails if orderItems is null or shorter.
		Product productItem = products.get(position);
		OrderItem orderItem = orderItems.get(position);

		// The French label is used only when the device language is "fr" and one exists; clearing
		// the content description lets accessibility read the shown text.
		if (Utils.getCurrentDeviceLanguage().equals("fr") && productItem.getFrenchParentLabelName() != null) {
			holder.ticketTitle.setText(productItem.getFrenchParentLabelName());
			holder.ticketTitle.setContentDescription(null);
		} else {
			holder.ticketTitle.setText(productItem.getLabelName());
			// The spoken label expands "oneRide" and drops hyphens, so "oneRide-Adult" becomes
			// "one rideAdult".
			holder.ticketTitle.setContentDescription(productItem.getLabelName().replace("oneRide", "one ride").replace("-", ""));
		}

		holder.ticketSubType.setText(" (" + productItem.getSubTypeName() + ")");
		// Shows the order item's original price in pennies, formatted with the configured currency
		// symbol and code; any discount appears on its own row.
		holder.ticketPrice.setText(Utils.changePennyToDollar(orderItem.getOriginalPrice(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));

		if ("One Ticket".equals("York")) {
			holder.ticketPrice.setContentDescription(holder.ticketPrice.getText().toString().replace("$","").replace("CAD","Canadian Dollars"));
		} else if ("One Ticket".equals("Union Pearson Express")) {
			holder.ticketPrice.setContentDescription(Utils.getAccessibilityTextCAD(holder.ticketPrice.getText().toString()));
		} else {
			holder.ticketPrice.setContentDescription(holder.ticketPrice.getText().toString());
		}

		if (App.isUsesOriginAndDestination() && !"One Ticket".equals("York")) {
			// Assumes at least one product event, because get(0) throws on an empty list.
			ProductEvent productEvent = (ProductEvent) productItem.getProductEvents().get(0); //get the first product event
			String eventName = productEvent.getEventName(); //The string will be ABC DEF ? GHI JKL, we are interested in the '?'
			// Each "?" becomes " - ", so "A ? B" shows as "A  -  B".
			holder.ticketDirection.setText(eventName.replace("?", " - "));
		} else {
			holder.ticketDirection.setVisibility(View.GONE);
		}

		//Hide the date completely
		holder.date_ll.setVisibility(View.GONE);

        String discount = String.valueOf(orderItem.getDiscount());

        // A zero discount hides both the amount and its label, and any nonzero amount shows them.
        if (discount != null && orderItem.getDiscount() != 0) {
            holder.discount.setVisibility(View.VISIBLE);
            holder.discountlabel.setVisibility(View.VISIBLE);
			String discountAmount = Utils.changePennyToDollar(orderItem.getDiscount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency());
			// The leading "-" makes the amount read as a deduction from the price.
			holder.discount.setText("-" + discountAmount);
			if ("One Ticket".equals("York")) {
				holder.discount.setContentDescription(holder.discount.getText().toString().replace("$", "").replace("CAD", "Canadian Dollars"));
			} else if ("One Ticket".equals("Union Pearson Express")) {
				holder.discount.setContentDescription(Utils.getAccessibilityTextCAD(holder.discount.getText().toString()));
			}
			holder.discountlabel.setText(R.string.discount);
		} else {
			holder.discount.setVisibility(View.GONE);
			holder.discountlabel.setVisibility(View.GONE);
		}

		//Hide the three dots
		holder.ticketMoreImg.setVisibility(View.GONE);

		holder.ticketMoreImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new BottomSheet.Builder(App.getActivity()).sheet(R.menu.phistory_bottom_sheet_list).listener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch (i) {
							case R.id.email:
								Log.d(TAG, "onClick email clicked");
								break;
						}
					}
				}).show();
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null products list gives an empty list instead of an exception.
		if (products != null)
			return products.size();
		else
			return 0;
	}
}
