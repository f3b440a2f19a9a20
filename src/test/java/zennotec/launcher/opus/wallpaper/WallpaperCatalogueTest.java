package zennotec.launcher.opus.wallpaper;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.wallpaper.ActionLimiter;
import zennotec.launcher.opus.WallpaperActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A37/E1: the catalogue screen loads the featured page from the catalogue server into its grid. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCatalogueTest {
    HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        ActionLimiter.instance = null;
    }

    @Test
    public void featuredTabLoadsTheServersPage() throws Exception {
        List<String> queries = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/wallpapers", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"success\":true,\"data\":[{\"_id\":\"w1\",\"title\":\"Dunes\",\"type\":\"static\","
                    + "\"isFeatured\":true,\"category\":{\"_id\":\"c1\",\"name\":\"Nature\"},"
                    + "\"media\":{\"thumbnailUrl\":\"http://127.0.0.1:9/t.jpg\",\"imageUrl\":\"http://127.0.0.1:9/i.jpg\"}}],"
                    + "\"pagination\":{\"page\":1,\"pages\":3,\"total\":41,\"limit\":20}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(ActionLimiter.BASE_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ActionLimiter.instance = null;

        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.gridItems.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("w1", activity.gridItems.get(0).getId());
        assertTrue(queries.get(0), queries.get(0).contains("isFeatured=true"));
        assertEquals(3, ActionLimiter.getInstance().totalPages);
    }
}
