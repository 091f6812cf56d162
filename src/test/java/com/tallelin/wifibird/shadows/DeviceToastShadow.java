package com.tallelin.wifibird.shadows;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Makes Toast.makeText behave as on a device running an app with targetSdk <= 29:
 * the toast gets the platform's inflated text view (transient_notification, holding android.R.id.message).
 */
@Implements(Toast.class)
public class DeviceToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);   // keeps ShadowToast's text bookkeeping
        toast.setView(ToastPresenter.getTextToastView(context, text)); // the platform's own legacy view
        return toast;
    }
}
