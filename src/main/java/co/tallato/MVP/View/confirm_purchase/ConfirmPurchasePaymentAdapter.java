/*
 * Supplies one list row per Card, showing its nickname, a resource prefix followed by its last
 * four digits, and an icon chosen from its type name. New rows are inflated and their child
 * lookups are cached in a ViewHolder stored as the row's tag. Recycled rows take the holder back
 * from that tag and are only refilled.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.R;
import co.tallato.sdk.Card;

import java.util.ArrayList;

public class ConfirmPurchasePaymentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, so getCount and getView always read the caller's current list.
     */
    private ArrayList<Card> cards;

    public ConfirmPurchasePaymentAdapter(Context context, ArrayList<Card> cards) {
        this.mContext = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and do not stay attached to a
        // particular card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Casts the context, so the adapter must be built with an Activity or this line throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Passing false leaves adding the row to the ListView while still using parent for the
            // layout params.
            convertView = inflater.inflate(R.layout.row_payment_method, parent, false);
            holder = new ViewHolder();
            holder.tv_card_nickname = (TextView) convertView.findViewById(R.id.tv_card_nickname);
            holder.mCardNumber = (TextView) convertView.findViewById(R.id.tv_card_info);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_card_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_card_nickname.setText(cards.get(position).getNickname());
        // Joins the resource string and the last four digits directly, so the prefix must include
        // any separator, as in prefix + "4242".
        holder.mCardNumber.setText(mContext.getResources().getString(R.string.view_payment_dummy_info) + cards.get(position).getLastFour());
        holder.mImageView.setImageDrawable(CreditCardFactory.getCreditCardDrawable(mContext, cards.get(position).getTypeName()));

        return convertView;
    }

    public static class ViewHolder {
        TextView tv_card_nickname;
        TextView mCardNumber;
        ImageView mImageView;
    }
}
