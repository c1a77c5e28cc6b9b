/*
 * Each time the receipt fragment resumes, sets its top logo and chooses which ticket-use screen it
 * opens, then lets the base class resume.
 */
package co.tallato.oneticket.MVP.view.settings_screen.purchase_history;

import co.tallato.App;
import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.oneticket.MVP.view.use_tickets.UseTicketsScreen;

public class ReceiptFragmentScreen extends ReceiptFragment {
    @Override
    public void onResume() {

        setTopLogoDrawableId(R.drawable.ot_side_menu_image);
        // With exactly one route the ticket-use screen is created directly with an empty argument.
        // Zero routes or several routes go through trip selection first.
        if(App.getNumberOfDifferentRoutes() == 1) {
            setUseTicketScreen(UseTicketsScreen.newInstance(""));
        } else {
            setUseTicketScreen(SelectTripsScreen.newInstance());
        }


        super.onResume();
    }
}
