package com.dalmedor.janrisun.farmingservice.widget.animatedicon;

/** Icons for {@link AnimatedIconView}. */
public class IconFactory {

    /**
     * Returns a new bell icon on each call, with its count at 0.
     */
    public static NotificationAlertIcon iconNotificationAlert() {
        return new NotificationAlertIcon();
    }
}
