/*
 * Groups passes into rows by their zone pairing string, so rows follow that string's natural
 * ordering.
 */
package co.tallato.MVP.View.use_tickets.organizers;

import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;

public class PassOrganizerByZone extends PassPreOrganizer{

    @Override
    protected String getSortingKey(WrappedPass pass) {
        return Utils.getZonePairings(pass.getPass());
    }
}
