/*
 * Shows the user's saved cards in a RecyclerView and deletes them through a server request.
 * setCards supplies the list; onBindViewHolder fills each row with a brand icon from
 * CreditCardFactory, the nickname and the brand with the last four digits. remove sends a
 * DeleteCardRequest for the card at a position; only on success is that card dropped from the list
 * and the view refreshed, and the callback is told once no cards remain. Results and errors go to
 * a Snackbar on the given view, or to a Toast when that view is null.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Card;
import co.tallato.sdk.DeleteCardRequest;

import java.util.ArrayList;

public class CreditCardAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Implemented by the host screen, which is told when a successful delete leaves no cards.
     */
    public interface AdapterCallback {
        void cardsListIsEmpty();
    }

    private ArrayList<Card> cards;
    private Context context;
    private CreditCardAdapter.AdapterCallback callback;

    public CreditCardAdapter(Context context, CreditCardAdapter.AdapterCallback adapterCallback) {
        this.context = context;
        callback = adapterCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.payment_methods_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Card card = cards.get(i);
        viewHolder.linearLayoutSwipeDel.setContentDescription("swipe to delete or tap on undo to cancel");
        viewHolder.cardImage.setImageDrawable(CreditCardFactory.getCreditCardDrawable(context, card.getTypeName()));
        viewHolder.cardTitle.setText(card.getNickname());
        // A Visa card ending in 1234 shows as "Visa - *1234".
        viewHolder.cardBody.setText(String.format("%s - *%s", card.getTypeName(), card.getLastFour()));
    }

    public void remove(final View view, final int position) {
        // With three cards, positions 0 to 2 pass (2 >= position) and position 3 is ignored
        // without a request.
        if (cards.size() - 1 >= position) {
            // The card object is captured now and later removed by identity, so the right card
            // goes even if the list shifts while the request is in flight.
            final Card card = cards.get(position);
            new DeleteCardRequest(App.getActivity(), new DeleteCardRequest.DeleteCardRequestListener() {
                @Override
                public void onDeleteCardRequestSuccess() {
                    if (view != null)
                        Snackbar.make(view, R.string.card_removed, Snackbar.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, R.string.card_removed, Toast.LENGTH_SHORT).show();
                    cards.remove(card);
                    notifyDataSetChanged();
                    // Checked only after a successful removal, so the callback fires when the last
                    // card has just been deleted.
                    if (callback != null && ((cards == null) || (cards.size() <= 0)))
                        callback.cardsListIsEmpty();

                }

                @Override
                public void onDeleteCardRequestError(BMErrors errors) {
                    if (view != null)
                        Snackbar.make(view, "Error: " + ((BMError) errors.getErrors().get(0)).getMessage(), Snackbar.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Error: " + ((BMError) errors.getErrors().get(0)).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, App.getContext().getResources().getString(R.string.removing_card), card).execute();
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so the adapter can be attached before
        // setCards.
        return cards != null ? cards.size() : 0;
    }

    /**
     * Stores the reference without notifying the RecyclerView, so the caller must trigger a
     * refresh itself.
     */
    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it are seen by
     * the adapter.
     */
    public ArrayList<Card> getCardsFromAdapter(){
        return this.cards;
    }
}
