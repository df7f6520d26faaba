/*
 * Checks Board's move rules and ChessAi on hand-built positions. kings places the red general on
 * row 9 and the black one on row 0 as a negated value, and the other pieces are added one by one.
 * targets takes legalMoves for the piece's own side, keeps only the moves that start from the
 * given square, and renders their destinations as sorted "col,row" strings that are compared with
 * sets built by squares. Red advances towards row 0, and the river lies between rows 4 and 5.
 */
package com.lanrilia.hhgtchinachessthree.ui.chess;

import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.ADVISOR;
import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.BLACK;
import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.CANNON;
import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.ELEPHANT;
import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.HORSE;
import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.KING;
import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.PAWN;
import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.RED;
import static com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board.ROOK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.ChessAi;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Move;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

/** Xiangqi rules of the game screen, on positions set up square by square. */
public class BoardRulesTest {

    /** Two generals on different files, so they neither face nor attack anything. */
    private static Board kings(int redKingCol, int blackKingCol) {
        Board b = Board.empty();
        b.put(redKingCol, 9, KING);
        b.put(blackKingCol, 0, -KING);
        return b;
    }

    /** Where the piece on (col,row) may legally go, as "col,row" strings. */
    private static Set<String> targets(Board b, int col, int row) {
        Set<String> out = new TreeSet<>();
        // The side is taken from the piece on the square, so black pieces list black's moves.
        for (Move m : b.legalMoves(Board.sideOf(b.get(col, row)))) {
            if (m.fromCol == col && m.fromRow == row) out.add(m.toCol + "," + m.toRow);
        }
        return out;
    }

    private static Set<String> squares(String... s) {
        return new TreeSet<>(Set.of(s));
    }

    @Test
    public void elephantStaysHomeAndNeedsAFreeEye() {
        Board b = kings(4, 3);
        b.put(2, 5, ELEPHANT);
        b.put(3, 6, PAWN); // the eye towards (4,7)
        // (0,3) and (4,3) lie across the river.
        assertEquals(squares("0,7"), targets(b, 2, 5));
        // The black elephant's diagonals (4,2) and (8,2) stay on black's side, while (4,6) and
        // (8,6) cross the river. Its eyes (5,3) and (7,3) are free.
        b.put(6, 4, -ELEPHANT);
        assertEquals(squares("4,2", "8,2"), targets(b, 6, 4));
    }

    @Test
    public void horseIsStoppedByABlockedLeg() {
        Board b = kings(4, 3);
        b.put(4, 4, HORSE);
        b.put(4, 5, PAWN); // the leg towards (3,6) and (5,6)
        // Of the horse's eight jumps from (4,4), only the two through (4,5) are lost. The others
        // pass free legs at (4,3), (3,4) and (5,4).
        assertEquals(squares("3,2", "5,2", "2,3", "6,3", "2,5", "6,5"), targets(b, 4, 4));
    }

    @Test
    public void cannonCapturesOverExactlyOneScreen() {
        Board b = kings(4, 3);
        b.put(0, 9, CANNON);
        b.put(2, 9, -PAWN);  // no screen in between
        b.put(0, 6, PAWN);   // the screen
        b.put(0, 3, -PAWN);  // one screen away
        b.put(0, 0, -ROOK);  // two screens away
        // Without capturing, the cannon slides like a rook and stops before (2,9) and (0,6). A
        // capture needs exactly one piece in between, so (0,3) is taken but (2,9) and (0,0) are
        // not.
        assertEquals(squares("1,9", "0,8", "0,7", "0,3"), targets(b, 0, 9));
    }

    @Test
    public void rookSlidesUntilThePathIsBlocked() {
        Board b = kings(4, 3);
        b.put(0, 5, ROOK);
        b.put(0, 7, PAWN);
        b.put(0, 2, -PAWN);
        b.put(3, 5, -PAWN);
        // Down the file the rook stops before its own pawn at (0,7). Up the file and along the row
        // it runs until it can capture (0,2) and (3,5).
        assertEquals(squares("0,6", "0,4", "0,3", "0,2", "1,5", "2,5", "3,5"), targets(b, 0, 5));
    }

    @Test
    public void soldiersGoSidewaysOnlyAfterTheRiverAndNeverBack() {
        Board b = kings(4, 3);
        b.put(2, 6, PAWN);
        b.put(6, 4, PAWN);
        b.put(2, 3, -PAWN);
        b.put(6, 5, -PAWN);
        // A red soldier at row 6 has not crossed, so it only steps forward. At row 4 it has
        // crossed and may also go sideways. Black soldiers mirror this, moving towards higher
        // rows.
        assertEquals(squares("2,5"), targets(b, 2, 6));
        assertEquals(squares("6,3", "5,4", "7,4"), targets(b, 6, 4));
        assertEquals(squares("2,4"), targets(b, 2, 3));
        assertEquals(squares("6,6", "5,5", "7,5"), targets(b, 6, 5));
    }

    @Test
    public void generalsAndAdvisorsStayInTheirPalace() {
        Board b = kings(3, 5);
        b.put(5, 7, ADVISOR);
        b.put(3, 2, -ADVISOR);
        // The palace covers columns 3 to 5 and rows 7 to 9 for red, 0 to 2 for black. Any step out
        // of it, such as the general to (2,9) or the advisor to (6,6), is dropped.
        assertEquals(squares("3,8", "4,9"), targets(b, 3, 9));
        assertEquals(squares("4,8"), targets(b, 5, 7));
        assertEquals(squares("4,0", "5,1"), targets(b, 5, 0));
        assertEquals(squares("4,1"), targets(b, 3, 2));
    }

    @Test
    public void generalsMayNotFaceOnAnOpenFile() {
        Board b = kings(4, 3);
        // Moving the red general to file 3 would leave it facing the black general on (3,0) with
        // nothing in between.
        assertFalse(b.isLegal(new Move(4, 9, 3, 9)));
        assertTrue(b.isLegal(new Move(4, 9, 4, 8)));

        Board screened = kings(4, 4);
        screened.put(4, 5, ROOK);
        assertFalse(screened.generalsFacing());
        // Both generals stand on file 4. The rook may move along the file, but leaving it would
        // uncover them.
        assertFalse(screened.isLegal(new Move(4, 5, 0, 5)));
        assertTrue(screened.isLegal(new Move(4, 5, 4, 3)));
    }

    @Test
    public void noMoveMayLeaveOnesOwnGeneralInCheck() {
        Board b = kings(4, 3);
        b.put(5, 2, -ROOK);
        // The black rook on file 5 covers (5,9).
        assertFalse(b.isLegal(new Move(4, 9, 5, 9)));
        assertTrue(b.isLegal(new Move(4, 9, 4, 8)));

        // A pinned horse may not step off the rook's file.
        b.put(4, 8, HORSE);
        b.put(4, 2, -ROOK);
        assertTrue(targets(b, 4, 8).isEmpty());

        // In check, only moves that end the check are allowed.
        Board checked = kings(4, 3);
        checked.put(4, 3, -ROOK);
        checked.put(0, 5, ROOK);
        assertTrue(checked.inCheck(RED));
        // The black rook on (4,3) checks down file 4. The red rook's only legal move is to block
        // it at (4,5).
        assertEquals(squares("4,5"), targets(checked, 0, 5));
    }

    @Test
    public void aSideWithoutMovesHasLost() {
        // Checkmate: the two rooks hold rows 0 and 1.
        Board mate = kings(4, 3);
        mate.put(0, 0, ROOK);
        mate.put(0, 1, ROOK);
        assertTrue(mate.inCheck(BLACK));
        assertTrue(mate.hasLost(BLACK));
        assertFalse(mate.hasLost(RED));

        // Stalemate: not in check, but (3,1) is covered and (4,0) would face the red general.
        Board stale = kings(4, 3);
        stale.put(0, 1, ROOK);
        assertFalse(stale.inCheck(BLACK));
        assertTrue(stale.hasLost(BLACK));
        assertFalse(stale.hasLost(RED));
    }

    @Test
    public void computerPlaysLegallyAndSearchesForMaterial() {
        // At levels "0" and "4" the chosen move from the opening is legal and belongs to black.
        // The history stays at zero, so the search takes back every move it tries.
        Board start = Board.initial();
        for (String level : new String[]{"0", "4"}) {
            Move m = ChessAi.bestMove(start, BLACK, ChessAi.depthForLevel(level));
            assertTrue(level + ": " + m, start.isLegal(m) && Board.sideOf(start.get(m.fromCol, m.fromRow)) == BLACK);
        }
        assertEquals(0, start.historySize());

        Board free = kings(4, 3);
        free.put(8, 0, -ROOK);
        free.put(8, 5, HORSE);
        // At depth 1 the black rook takes the horse on (8,5) down the open file, because nothing
        // guards the horse.
        assertEquals(new Move(8, 0, 8, 5), ChessAi.bestMove(free, BLACK, 1));

        // The pawn is guarded by the red rook behind it: taking it loses the rook.
        Board guarded = kings(4, 3);
        guarded.put(8, 0, -ROOK);
        guarded.put(8, 4, PAWN);
        guarded.put(8, 9, ROOK);
        assertNotEquals(new Move(8, 0, 8, 4), ChessAi.bestMove(guarded, BLACK, 1));
    }
}
