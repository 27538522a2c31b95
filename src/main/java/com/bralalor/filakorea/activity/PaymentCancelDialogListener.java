/*
 * On a dialog button press it shows a short payment-cancelled toast, then finishes the home
 * activity, closing that screen.
 */
package com.bralalor.filakorea.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class PaymentCancelDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    PaymentCancelDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
