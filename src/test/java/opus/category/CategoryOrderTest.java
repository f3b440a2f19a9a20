/*
 * Covers two category rules: the key AppEntry builds from its package and user serial, with
 * parseKey reading it back, and the order a CalculatorTabFragment comparator gives CategoryInfo
 * entries from a stored map of name to rank.
 */
package opus.category;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

public class CategoryOrderTest {

    @Test
    public void appKeyNamesOtherUsersAndParsesBack() {
        AppEntry work = new AppEntry();
        work.packageName = "com.example.mail";
        work.userSerial = 10;
        assertEquals("com.example.mail:10", work.getKey());
        assertArrayEquals(new String[]{"com.example.mail", "10"}, AppEntry.parseKey(work.getKey()));
        // A key without a ":serial" suffix parses with "0" as its user part.
        assertArrayEquals(new String[]{"com.example.mail", "0"}, AppEntry.parseKey("com.example.mail"));
    }

    @Test
    public void storedOrderSortsCategoriesAndKeepsUnlistedLast() {
        List<CategoryInfo> categories = new ArrayList<>(Arrays.asList(
                new CategoryInfo(0, "Games", "games.txt", "ic_cat_games"),
                new CategoryInfo(1, "Music", "music.txt", "ic_cat_music"),
                new CategoryInfo(-1, "Tools", "tools.txt", "ic_cat_tools")));
        LinkedHashMap<String, Integer> order = new LinkedHashMap<>();
        order.put("Tools", 0);
        order.put("Games", 1);
        // Tools has rank 0 and Games rank 1 in the map, while Music has no entry, so the expected
        // order is Tools, Games, then Music last.
        Collections.sort(categories, new CalculatorTabFragment(order, 0));
        assertEquals("Tools", categories.get(0).name);
        assertEquals("Games", categories.get(1).name);
        assertEquals("Music", categories.get(2).name);
    }
}
