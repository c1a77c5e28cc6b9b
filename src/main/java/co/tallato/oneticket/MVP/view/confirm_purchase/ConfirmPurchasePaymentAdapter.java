/*
 * Adapts a list of saved payment cards into list rows, each showing the card's nickname, its last
 * four digits after a fixed string resource, and an icon picked from the card's type name. Row
 * views are reused through a tag-held ViewHolder, so each layout is inflated and looked up only
 * once.
 */
package co.tallato.oneticket.MVP.view.confirm_purchase;

import android.app.Activity;
import android.content.Context;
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

    /**
     * Must be an Activity, because getView casts it to one to reach its layout inflater; any other
     * Context fails with a ClassCastException on the first new row.
     */
    private Context mContext;
    private ArrayList<Card> cards;

    public ConfirmPurchasePaymentAdapter(Context context, ArrayList<Card> cards){
        mContext = context;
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
        // The row id is simply the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a ViewHolder stored as the tag; recycled rows read the holder back
        // from the tag.
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_payment_method, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_card_nickname = (TextView) convertView.findViewById(R.id.tv_card_nickname);
            viewHolder.mCardNumber = (TextView) convertView.findViewById(R.id.tv_card_info);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_card_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_card_nickname.setText(cards.get(position).getNickname());
        viewHolder.mCardNumber.setText(mContext.getResources().getString(R.string.view_payment_dummy_info) + cards.get(position).getLastFour());

        // The drawable comes from CreditCardFactory, keyed on the card's type name.
        viewHolder.mImageView.setImageDrawable(CreditCardFactory.getCreditCardDrawable(mContext, cards.get(position).getTypeName()));
        return convertView;
    }

    public static class ViewHolder {

        TextView tv_card_nickname;
        TextView mCardNumber;
        ImageView mImageView;
    }
}
