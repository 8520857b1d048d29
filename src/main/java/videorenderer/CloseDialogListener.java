/*
 * OK handler for the close-confirmation dialog: clears the owner's finished flag, then closes the
 * renderer, sending the closed event.
 */
package videorenderer;

import android.content.DialogInterface;

public final class CloseDialogListener implements android.content.DialogInterface.OnClickListener {

	public final VideoRendererView owner;



	public CloseDialogListener(VideoRendererView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface di, int i) {
		owner.finished = false;
		owner.close();
	}
}
