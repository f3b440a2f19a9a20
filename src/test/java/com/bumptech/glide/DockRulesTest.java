/*
 * Builds home grid items of several types at chosen dock cells, passes lists of them to the static
 * methods of d and checks the list, cell row, index and item those calls give back.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.home.HomeGridItem;
import app.home.ItemType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Dock rules of the merged helper: one launchable item per cell 0..3, and the first free cell. */
public class DockRulesTest {

    private static HomeGridItem item(ItemType type, int cellX) {
        // The package name is built from the cell, so cell 0 gives "pkg.0"; every item starts with
        // cellY 2, and the first test expects the kept APP to read 0 afterwards.
        return new HomeGridItem(type, "pkg." + cellX, null, 0L, cellX, 2);
    }

    @Test
    public void keepsFirstLaunchableItemOfEachDockCell() {
        HomeGridItem app = item(ItemType.APP, 0);
        // A second APP at cell 0 shares that cell with the first, and the item at cellX 4 lies
        // beyond the dock's last cell.
        HomeGridItem second = item(ItemType.APP, 0);
        HomeGridItem widget = item(ItemType.WIDGET, 1);
        HomeGridItem folder = item(ItemType.FOLDER, 3);
        HomeGridItem outside = item(ItemType.APP, 4);

        ArrayList kept = d.f(new ArrayList<>(Arrays.asList(app, second, widget, folder, outside)));

        assertEquals(Arrays.asList(app, folder), kept);
        assertEquals(0, app.cellY);
        assertEquals(1, d.j(kept));
        assertSame(folder, d.q(3, kept));
    }

    @Test
    public void fullDockHasNoFreeCell() {
        // Each of cells 0 to 3 holds one APP, SHORTCUT or FOLDER item, so the expected result of
        // d.j is -1.
        ArrayList dock = new ArrayList<>(Arrays.asList(item(ItemType.APP, 0), item(ItemType.APP, 1),
                item(ItemType.SHORTCUT, 2), item(ItemType.FOLDER, 3)));
        assertEquals(-1, d.j(dock));
    }
}
