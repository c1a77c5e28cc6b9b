/*
 * Lists the products on sale, one row each with its label and single-unit sale price. Each row has
 * a plus button that hands that row's product to the callback. Rows are recycled through a
 * ViewHolder kept in the view tag. setProductArrayList only swaps the backing list and sends no
 * change notification, so the list view refreshes only when the caller notifies it.
 */
package co.tallato.MVP.View.buy_tickets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.Product;

import java.util.ArrayList;

public class BuyTicketsProductAdapter extends BaseAdapter {

	private static final String TAG = "BuyTicketsProductAdapter";
	private ArrayList<Product> productArrayList;
	private Context context;
	/**
	 * Required to be non-null, because plus clicks call it with no check.
	 */
	private AdapterCallback callback;

	/**
	 * Replaces the reference only; getCount and getView read the new list on their next call.
	 */
	public void setProductArrayList(ArrayList<Product> productArrayList) {
		this.productArrayList = productArrayList;
	}

	public BuyTicketsProductAdapter(Activity activity, ArrayList<Product> productArrayList, AdapterCallback callback) {
		this.context = activity.getApplicationContext();
		this.productArrayList = productArrayList;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return productArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return productArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Product currentProduct = productArrayList.get(position);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.row_buy_tickets, parent, false);
			holder = new ViewHolder(convertView);
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.plus = (ImageView) convertView.findViewById(R.id.iv_plus);
			convertView.setTag(holder);
		}

		holder.type.setText(currentProduct.getLabelName());
		// The price is for one unit, converted from pennies using the app-wide currency symbol and
		// code.
		holder.price.setText(Utils.changePennyToDollar(currentProduct.getSalePrice(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));

		/**
		 * Add in cart logic is here
		 */
		holder.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is rebound on every getView, so a recycled row adds the product at
				// its current position.
				callback.itemAdded(currentProduct);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView type;
		TextView price;
		ImageView plus;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public interface AdapterCallback {
		public void itemAdded(Product product);
	}
}
