/*
 * Drives the game screen as a user would. It opens the game from the main screen's PK tab with the
 * privacy agreement already stored, reads the activity's private board by reflection, and taps
 * squares by sending touch down and up at the board view's coordinates. The first test plays a
 * move, waits with idleUntil for the computer's reply, tries an illegal move, undoes and leaves.
 * The second test sets up a mate in one on the live board and checks that the win is posted to the
 * ranking path, using a token from the server's login.
 */
package com.lanrilia.hhgtchinachessthree.ui.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanrilia.hhgtchinachessthree.AppTestBase;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.chess.activity.ChessSplashActivity;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Move;
import com.lanrilia.hhgtchinachessthree.ui.chess.view.ChessBoardView;
import com.lanrilia.hhgtchinachessthree.ui.main.activity.MainActivity;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.lanrilia.hhgtchinachessthree.utils.ad.ChessAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChessSplashActivityTest extends AppTestBase {

    /** The game as the PK tab's start button opens it (level "0"). */
    private static ChessSplashActivity openFromPkTab() {
        // With the agreement stored first, the main screen starts past the privacy step, so its
        // tabs respond.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MainActivity.PRIVACY_AGREED_KEY, true);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_main_tab_pk).performClick();
        main.findViewById(R.id.btn_fragment_pk_start).performClick();
        // Robolectric only records the started activity, so the Intent is taken from the shadow
        // application and the activity is built from it by hand.
        Intent next = nextStarted();
        assertEquals(ChessSplashActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChessSplashActivity.class, next).setup().get();
    }

    /**
     * Returns the activity's live Board, so on-screen moves and direct edits share one state.
     */
    private static Board board(ChessSplashActivity game) throws Exception {
        java.lang.reflect.Field f = ChessSplashActivity.class.getDeclaredField("board");
        f.setAccessible(true);
        return (Board) f.get(game);
    }

    private static String status(ChessSplashActivity game) {
        return ((TextView) game.findViewById(R.id.tv_chess_status)).getText().toString();
    }

    /**
     * A down event and an up event 50 ms later at the square's coordinates make one tap. The first
     * tap selects a piece and the second names its destination.
     */
    private static void tap(ChessSplashActivity game, int col, int row) {
        ChessBoardView view = game.findViewById(R.id.chess_board);
        float x = view.xOf(col);
        float y = view.yOf(row);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Flattened row by row, at index r * COLS + c, so whole positions compare with
     * assertArrayEquals.
     */
    private static int[] squares(Board b) {
        int[] out = new int[Board.COLS * Board.ROWS];
        for (int r = 0; r < Board.ROWS; r++) {
            for (int c = 0; c < Board.COLS; c++) out[r * Board.COLS + c] = b.get(c, r);
        }
        return out;
    }

    @Test
    public void levelZeroGameMovesAnswersRefusesUndoesAndLeaves() throws Exception {
        ChessSplashActivity game = openFromPkTab();
        assertEquals("难度：初级", ((TextView) game.findViewById(R.id.tv_chess_level)).getText().toString());
        assertEquals("轮到红方", status(game));
        Board board = board(game);

        // 炮二平五: the cannon goes to the centre file; the computer answers.
        tap(game, 1, 7);
        tap(game, 4, 7);
        // The status switches to the thinking text right after the red move, and back to red's
        // turn only once the reply has been made.
        assertEquals("电脑思考中", status(game));
        idleUntil(() -> "轮到红方".equals(status(game)));
        // The reply is checked against a fresh board with only red's move applied, because the
        // game's board already holds the reply. Two history entries are red's move and black's
        // answer.
        Board expected = Board.initial();
        expected.make(new Move(1, 7, 4, 7));
        Move answer = board.lastMove();
        assertEquals(2, board.historySize());
        assertEquals(Board.CANNON, board.get(4, 7));
        assertTrue(String.valueOf(answer), expected.isLegal(answer)
                && Board.sideOf(expected.get(answer.fromCol, answer.fromRow)) == Board.BLACK);

        // A rook cannot move diagonally.
        tap(game, 0, 9);
        tap(game, 1, 8);
        // A refused move shows the same text in the status and in a toast, and leaves the history
        // at two.
        assertEquals("走法不合法", status(game));
        assertEquals("走法不合法", ShadowToast.getTextOfLatestToast());
        assertEquals(2, board.historySize());

        // Ads are off (fewer than 3 opens): undo runs at once and restores the opening position.
        game.findViewById(R.id.btn_chess_undo).performClick();
        idleFor(100);
        assertEquals(0, board.historySize());
        assertArrayEquals(squares(Board.initial()), squares(board));
        assertEquals("轮到红方", status(game));

        // The flag is cleared first, so the assertion shows that the back button sets it, as well
        // as finishing the activity.
        ChessAds.INSTANCE.setReturningFromGame(false);
        game.findViewById(R.id.iv_back).performClick();
        assertTrue(ChessAds.INSTANCE.getReturningFromGame());
        assertTrue(game.isFinishing());
    }

    @Test
    public void loggedInWinIsSentToTheRanking() throws Exception {
        ChessSplashActivity game = openFromPkTab();
        // Set after the screen opens but before the winning move, so the result post carries this
        // token.
        MyApplication.access_token = login("13800000001");
        Board board = board(game);
        // Empties every square of the live board, so only the pieces placed below remain.
        for (int r = 0; r < Board.ROWS; r++) {
            for (int c = 0; c < Board.COLS; c++) board.clear(c, r);
        }
        // Mate in one: the rook on (0,1) holds row 1, the other rook closes row 0.
        board.put(5, 9, Board.KING);
        board.put(3, 0, -Board.KING);
        board.put(0, 1, Board.ROOK);
        board.put(8, 5, Board.ROOK);
        int before = server().count("api/getUpRank");

        // The rook moves from (8,5) to (8,0) and checks along row 0. (4,0) is on that row, (3,1)
        // is covered by the other rook and (2,0) is outside the palace.
        tap(game, 8, 5);
        tap(game, 8, 0);
        assertEquals("红方胜，你赢了！", status(game));
        // The ranking post finishes later than the status change, so the test waits for its toast
        // and then counts exactly one new request.
        idleUntil(() -> "已计入排行".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, server().count("api/getUpRank"));
    }

    /** A token the stand-in server knows, as the login screen would get it. */
    private static String login(String phone) throws Exception {
        // Logs in through the server's HTTP API and pulls the token out of the JSON reply with a
        // regular expression. If no token is found, the test fails.
        URL url = new URL(server().baseUrl() + "api/login?appCode=chess&password=pw&phonenumber=" + phone);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            Matcher m = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }
}
