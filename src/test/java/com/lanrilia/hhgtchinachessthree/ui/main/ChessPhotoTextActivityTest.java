/*
 * Exercises the photo-text screen under Robolectric. The first test waits for the grid's first tab
 * to load and switches tabs with the collect-list button. It then taps an entry and follows the
 * started intent into the bitmap viewer, checking that the cover arrives and that back closes the
 * viewer. The second test points the API host at a local HttpServer that answers with a non-200
 * code, and checks that the list already shown stays in place. The static busyHits counter is
 * shared by the server's handler and the test's polling, and answering resets it, so it counts
 * hits for one server at a time.
 */
package com.lanrilia.hhgtchinachessthree.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.OfficeDataBean;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ChessBitmapActivity;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.ChessPhotoTextActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class ChessPhotoTextActivityTest extends AppTestBase {

    @Test
    public void tabsLoadTheirImagesAndATapShowsTheImageUntilBack() {
        ChessPhotoTextActivity screen = start(ChessPhotoTextActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_sort_right);
        // Titles are read from the adapter's data, not from views, so this waits only for the load
        // and not for layout.
        idleUntil(() -> titleAt(grid, 0).equals("图解当头炮"));
        assertEquals("图解马后炮", titleAt(grid, 1));

        click(screen.findViewById(R.id.btn_fragment_history_collect_list));
        idleUntil(() -> titleAt(grid, 0).equals("图解铁门栓"));
        assertEquals(2, grid.getAdapter().getItemCount());
        // The bean's path is captured before the tap so the extra handed to the viewer can be
        // compared with what the grid actually holds.
        String image = ((OfficeDataBean) ((BaseQuickAdapter) grid.getAdapter()).getItem(0)).getImageFilePath();

        tap(grid, 0);
        Intent opened = nextStarted();
        assertEquals(ChessBitmapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(image, opened.getStringExtra("image"));
        // The path is an absolute URL on the test server, so the viewer has to fetch it over HTTP.
        assertEquals(server().baseUrl() + "files/cover4.png", image);

        ChessBitmapActivity bitmap = start(ChessBitmapActivity.class, opened);
        ImageView view = bitmap.findViewById(R.id.iv_activity_chess_bitmap);
        // Polled because the cover comes over the network; the condition passes for any bitmap, so
        // the next assertion tells the cover apart from the error image.
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        // Not the error drawable (#dddddd): the cover itself arrived.
        assertNotEquals(0xFFDDDDDD, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
        click(bitmap.findViewById(R.id.iv_back));
        assertTrue(bitmap.isFinishing());
    }

    @Test
    public void aReplyWhoseCodeIsNot200KeepsTheShownList() throws Exception {
        ChessPhotoTextActivity screen = start(ChessPhotoTextActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_sort_right);
        idleUntil(() -> titleAt(grid, 0).equals("图解当头炮"));

        // The JSON code field is the string "500" while the HTTP status stays 200, so only the
        // app's own check of the code can reject this reply.
        HttpServer busy = answering("{\"code\":\"500\",\"msg\":\"系统繁忙\"}");
        try {
            // The host is switched only after the first tab has loaded, so the initial list still
            // comes from the shared test server and only the tab switch reaches this one.
            System.setProperty("chess.api.host", "http://127.0.0.1:" + busy.getAddress().getPort() + "/");
            click(screen.findViewById(R.id.btn_fragment_history_collect_list));
            // A hit proves the tab request reached this server and not the default one.
            idleUntil(() -> busyHits[0] > 0);
            // The extra idle time lets the reply be parsed and delivered to the main thread, so a
            // replaced list would already be visible to the assertions below.
            idleFor(200);
            assertEquals("图解当头炮", titleAt(grid, 0));
            assertEquals(2, grid.getAdapter().getItemCount());
        } finally {
            busy.stop(0);
        }
    }

    /**
     * A one-element array lets the handler lambda increment the count; the handler runs on the
     * HttpServer's own threads, hence the synchronized block there.
     */
    private static final int[] busyHits = new int[1];

    private static HttpServer answering(String json) throws Exception {
        busyHits[0] = 0;
        // Port 0 lets the system choose a free port, which the test reads back through
        // getAddress().
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count and not the character count; the Chinese message
            // makes the two differ.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            // The hit is counted only after the body is written and the stream closed, so a
            // nonzero count means the full reply was sent.
            synchronized (busyHits) {
                busyHits[0]++;
            }
        });
        http.start();
        return http;
    }

    private static String titleAt(RecyclerView grid, int pos) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        OfficeDataBean item = (OfficeDataBean) adapter.getItem(pos);
        // Returns "" where getItem gives null for a position past the data, so idleUntil can poll
        // before the load without a NullPointerException.
        return item == null ? "" : item.getTitle();
    }

    private static void tap(RecyclerView grid, int pos) {
        // A view holder exists only once the row is laid out, so the tap waits for layout as well
        // as data.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(pos) != null);
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** A ButterKnife click; its debounce flag comes back only when the main looper runs. */
    private static void click(View view) {
        view.performClick();
        // Running the looper right after each click means consecutive click calls in one test each
        // register.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
