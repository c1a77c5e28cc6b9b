/*
 * Lists purchasable products one per row, with label and unit price, and reports a tap on a row's
 * plus icon to the callback with that row's product. Rows reuse a holder stored in the view tag.
 * The list can be refilled in place or emptied; emptying also refreshes the list view.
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
import co.tallato.sdk.Product;

import java.util.ArrayList;

public class BuyTicketsProductAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with its argument, so setProductArrayList and
     * clearAdapter change the list the caller passed in.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();
    private Context context;
    private static final String TAG = "BuyTicketsProductAdapter";
    private AdapterCallback callback;

    public BuyTicketsProductAdapter(Activity activity, ArrayList<Product> productArrayList, AdapterCallback callback) {
        this.context = activity.getApplicationContext();
        this.productArrayList = productArrayList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return this.productArrayList.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Product current_product = productArrayList.get(position);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewHolder viewHolder;

        // Recycled rows bring their holder through the tag; only new rows are inflated and looked
        // up.
        if (view != null)
            viewHolder = (ViewHolder) view.getTag();
        else {
            view = layoutInflater.inflate(R.layout.row_buy_tickets, viewGroup, false);
            viewHolder = new ViewHolder(view);

            viewHolder.type = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.plus = (ImageView) view.findViewById(R.id.iv_plus);

            view.setTag(viewHolder);
        }
        viewHolder.type.setText(current_product.getLabelName());
        // Shows the single-unit sale price, unlike the cart adapter, which multiplies by quantity.
        viewHolder.price.setText(Utils.changePennyToGBP(current_product.getSalePrice(), AppConstants.getCurrency()));
        // The listener is rebound on each call, so a recycled row adds the product it currently
        // displays.
        viewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Add an item here
                callback.itemAdded(current_product);
            }
        });
        return view;
    }

    /**
     * Copies the elements into the held list instead of replacing the reference; unlike
     * clearAdapter, it does not notify the list view of the change.
     */
    public void setProductArrayList(ArrayList<Product> productArrayList) {
        this.productArrayList.clear();
        this.productArrayList.addAll(productArrayList);
    }

    public void clearAdapter() {
        productArrayList.clear();
        this.notifyDataSetChanged();
    }


    public interface AdapterCallback {
        void itemAdded(Product current_product);
    }

    static class ViewHolder {
        TextView type;
        TextView price;
        ImageView plus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
