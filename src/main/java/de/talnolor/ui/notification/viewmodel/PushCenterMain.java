package de.talnolor.ui.notification.viewmodel;

/**
 * The push center (layout haf_screen_push_center_main): its tabs hold the messages and the
 * subscriptions, so the screen itself binds no values.
 */
public class PushCenterMain {
}
