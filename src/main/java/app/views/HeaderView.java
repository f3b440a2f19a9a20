/*
 * Final view type that adds nothing to its base view.
 */
package app.views;

import app.viewtree.ViewBase;

public final class HeaderView extends ViewBase {
}
