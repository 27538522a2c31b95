/*
 * Shows a short payment-cancelled toast and then finishes the home activity whenever the dialog
 * button it is attached to is pressed.
 */
package com.bralalor.filakorea.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class PaymentCancelListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    PaymentCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
