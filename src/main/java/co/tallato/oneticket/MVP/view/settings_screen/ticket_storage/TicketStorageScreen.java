package co.tallato.oneticket.MVP.view.settings_screen.ticket_storage;

import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;

/**
 * Ticket storage (device and cloud passes) as opened from the settings screen.
 */
public class TicketStorageScreen extends TicketStorageViewImpl {
}
