/*
 * Builds the order summary rows on the purchase confirmation screen. Each entry of the outer list
 * is a group of products, and a row shows the first product's label, the group size as the
 * quantity, the total price for the group, and a route line. The route line is the venue name when
 * the SDK organization is "One Ticket" and the event name otherwise. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package co.tallato.oneticket.MVP.view.confirm_purchase;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Product;
import co.tallato.sdk.ProductEvent;

import java.util.ArrayList;

public class ConfirmPurchaseProductAdapter extends BaseAdapter {
    private static final String TAG = ConfirmPurchaseProductAdapter.class.getSimpleName();

    private Context context;
    /**
     * Each inner list is one row; its size is the quantity and its first element supplies the
     * label, unit price and event.
     */
    private ArrayList<ArrayList<Product>> products;

    public ConfirmPurchaseProductAdapter(Activity context, ArrayList<ArrayList<Product>> products) {
        // Only the application context is kept, which is enough here because rows are inflated
        // through LayoutInflater.from rather than an Activity.
        this.context = context.getApplicationContext();
        this.products = products;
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
        ViewHolder viewHolder;

        // Needs a non-empty group whose product has at least one event; otherwise get(0) throws
        // IndexOutOfBoundsException.
        Product product = products.get(position).get(0);
        String routeInfo;

        if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            routeInfo = ((ProductEvent) product.getProductEvents().get(0)).getVenueName();
        } else {
            routeInfo = ((ProductEvent) product.getProductEvents().get(0)).getEventName();
        }

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView =  inflater.inflate(R.layout.row_confirm_purchase, parent, false);
            // The constructor binds the annotated fields with ButterKnife, and the findViewById
            // lines below assign the same fields again with the same ids.
            viewHolder = new  ViewHolder(convertView);

            viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.routeInfo = (TextView) convertView.findViewById(R.id.tv_route_info);

            convertView.setTag(viewHolder);
        }

        int quantity = products.get(position).size();

        viewHolder.type.setText(product.getParentLabelName());
        // Concatenating with an empty string passes a String, so setText does not treat the number
        // as a string resource id.
        viewHolder.quantity.setText("" + products.get(position).size());
        // The price is the first product's sale price times the group size; for example 3 items at
        // 250 pass 750, along with the app currency, to Utils.changePennyToGBP for display.
        viewHolder.price.setText(Utils.changePennyToGBP(product.getSalePrice() * quantity, AppConstants.getCurrency()));
        viewHolder.routeInfo.setText(routeInfo);

        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tv_type)
        TextView type;
        @BindView(R.id.tv_price)
        TextView price;
        @BindView(R.id.tv_quantity)
        TextView quantity;
        @BindView(R.id.tv_route_info)
        TextView routeInfo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
