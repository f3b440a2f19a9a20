package app.search;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.home.HomeGridItem;
import app.home.HomeGridPersistence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Home grid page: an app added to the page takes the first free cell and is saved in the page file. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void addedAppIsPlacedAndSaved() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment page = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("page_id", "test_page");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        page.addAppToGrid(0L, "com.example.mail", "com.example.mail.Main");
        page.addAppToGrid(0L, "com.example.maps", "com.example.maps.Main");
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);

        ArrayList<HomeGridItem> saved = HomeGridPersistence.loadPageById(activity, "test_page");
        assertEquals(2, saved.size());
        assertEquals("com.example.maps", saved.get(1).packageName);
        assertEquals(1, saved.get(1).cellX);
        assertEquals(0, saved.get(1).cellY);
    }
}
