/*
 * Finishes the DailogeNotice passed to the constructor when the clicked view is tapped, closing
 * the dialog.
 */
package com.bralalor.filakorea.push;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	CloseClickListener(DailogeNotice notice){
		this.notice = notice;
	}

	@Override
	public void onClick(View v) {
		notice.finish();
		
	}
	
	DailogeNotice notice;
	
}
