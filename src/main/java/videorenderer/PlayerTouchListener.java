/*
 * Touch listener for the player view; it adds only a reference to its renderer view.
 */
package videorenderer;

import app.touch.TouchClickListener;

public class PlayerTouchListener extends TouchClickListener {

	public final VideoRendererView owner;

	public PlayerTouchListener(VideoRendererView owner) {
		super();
		this.owner = owner;
	}
}
