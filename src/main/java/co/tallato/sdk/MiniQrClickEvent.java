package co.tallato.sdk;

/**
 * Otto event: redraw the timed QR codes (posted on a tap on the mini QR and by the refresh timer).
 */
public class MiniQrClickEvent {
}
