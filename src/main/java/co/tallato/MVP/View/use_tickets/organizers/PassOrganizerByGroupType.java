/*
 * Groups passes into rows by the key each WrappedPass reports for itself, with rows ordered by
 * that string.
 */
package co.tallato.MVP.View.use_tickets.organizers;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;

public class PassOrganizerByGroupType extends PassPreOrganizer{
    @Override
    protected String getSortingKey(WrappedPass wrappedPass) {
        return wrappedPass.getSortingKey();
    }
}
