/*
 * Cart list adapter in which each row stands for a group of products. The group's first product
 * supplies the label and unit price, and the group size is the quantity. Rows are recycled through
 * a holder kept in the view tag. The minus icon hands the group's first product to the callback,
 * which owns the removal; with no callback the icon is hidden.
 */
package co.tallato.oneticket.MVP.view.buy_tickets;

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
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Product;
import co.tallato.sdk.ProductEvent;

import java.util.ArrayList;

public class BuyTicketsCartAdapter extends BaseAdapter {
    /**
     * Each inner list is one cart line, and getView reads its first element, so inner lists must
     * not be empty; the outer list is the caller's own reference.
     */
    private ArrayList<ArrayList<Product>> products;

    private Context context;

    private static final String TAG = "BuyTicketsCartAdapter";
    private BuyTicketsCartAdapter.AdapterCallback callback;

    public BuyTicketsCartAdapter(Activity activity, ArrayList<ArrayList<Product>> products, BuyTicketsCartAdapter.AdapterCallback callback) {
        this.context = activity.getApplicationContext();
        this.products = products;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole group list for the row, not a single product.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Product current_product = products.get(position).get(0);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        BuyTicketsCartAdapter.ViewHolder viewHolder;

        // A recycled view already carries the holder set in its tag below, so the view lookups run
        // only for newly inflated rows.
        if (view != null)
            viewHolder = (BuyTicketsCartAdapter.ViewHolder) view.getTag();
        else {
            view = layoutInflater.inflate(R.layout.row_cart_row, viewGroup, false);
            viewHolder = new BuyTicketsCartAdapter.ViewHolder(view);

            viewHolder.type = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.route_info = (TextView) view.findViewById(R.id.tv_route_info);
            viewHolder.quantity = (TextView) view.findViewById(R.id.tv_quantity);
            viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.minus = (ImageView) view.findViewById(R.id.iv_minus);

            view.setTag(viewHolder);
        }
        final int count = products.get(position).size();
        // The venue name from the first product event is shown only for this organization; the
        // cast assumes getProductEvents holds ProductEvent objects.
        if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            String venueName = ((ProductEvent) current_product.getProductEvents().get(0)).getVenueName();
            viewHolder.route_info.setText(venueName);
        }
        viewHolder.type.setText(current_product.getLabelName());
        viewHolder.quantity.setText(count + "");
        // The line total is quantity times unit sale price: a group of 3 products priced 250
        // passes 750 to the formatter with the configured currency.
        viewHolder.price.setText(Utils.changePennyToGBP(count * current_product.getSalePrice(), AppConstants.getCurrency()));
        if (callback != null) {
            // The listener is set again on every bind, so a recycled row removes the product it
            // now shows rather than the one it showed before.
            viewHolder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Remove an item here
                    callback.itemRemoved(current_product);
                }
            });
        } else {
            // Without a callback there is nothing to report a removal to; callback never changes
            // after construction, so hiding the icon stays consistent.
            viewHolder.minus.setVisibility(View.GONE);
        }

        return view;
    }


    public interface AdapterCallback {
        void itemRemoved(Product current_product);
    }

    static class ViewHolder {
        TextView type;
        TextView route_info;
        TextView quantity;
        TextView price;

        ImageView minus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
