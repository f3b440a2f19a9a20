package app.webapp.pin;

import app.home.HomeGridItem;

/**
 * One pinned site waiting to be applied to the page whose id is {@code pageId}.
 */
public final class PendingPin {

	/**
	 * Never empty when loaded from the stored queue; blank ids are skipped.
	 */
	public final String pageId;
	public final HomeGridItem item;

	public PendingPin(String pageId, HomeGridItem item) {
		this.pageId = pageId;
		this.item = item;
	}
}
