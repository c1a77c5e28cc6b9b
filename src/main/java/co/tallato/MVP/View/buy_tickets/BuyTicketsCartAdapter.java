/*
 * Shows the shopping cart in a list, one row per group of identical products. Each row takes its
 * label and unit price from the group's first product, shows the group size as the quantity, and
 * shows unit price times size as the total. The minus button hands the group's first product to
 * the callback. When no callback is given, the button is hidden and the cart is display-only.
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

public class BuyTicketsCartAdapter extends BaseAdapter {
	
	private static final String TAG = "BuyTicketsCartAdapter";
	/**
	 * Each inner list must hold at least one product, because getView reads element 0 of it.
	 */
	private ArrayList<ArrayList<Product>> products;
	private Context context;
	private AdapterCallback callback;

	public BuyTicketsCartAdapter(Activity activity, ArrayList<ArrayList<Product>> products,
	                             AdapterCallback callback)
	{
		this.context = activity.getApplicationContext();
		this.products = products;
		this.callback = callback;
	}
	
	@Override
	public int getCount() {
		return products.size();
	}
	
	@Override
	public Object getItem(int position) {
		return products.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Product currentProduct = products.get(position).get(0);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Reused rows carry their ViewHolder in the tag set below, so view lookups happen only
		// when a row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.row_cart_row, parent, false);
			holder = new ViewHolder(convertView);
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.minus = (ImageView) convertView.findViewById(R.id.iv_minus);
			convertView.setTag(holder);
		}
		
		// Example: three products with a sale price of 250 give a quantity of 3 and an amount of
		// 750, which is passed to changePennyToDollar to be shown as currency.
		int numberOfItems = products.get(position).size();
		
		holder.type.setText(currentProduct.getLabelName());
		holder.quantity.setText(products.get(position).size() + "");
		holder.price.setText(Utils.changePennyToDollar(currentProduct.getSalePrice() * numberOfItems,
				AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
		
		/**
		 * If adapter callback is null then we have to hide the minus-button
		 */
		
		if (callback != null) {
			// A new listener is set on every bind, so a recycled row removes the group it now
			// shows rather than the one it was created for.
			holder.minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.itemRemoved(currentProduct);
				}
			});
		} else {
			holder.minus.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView type;
		TextView quantity;
		TextView price;
		ImageView minus;
		
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	public interface AdapterCallback {
		public void itemRemoved(Product product);
	}
}
