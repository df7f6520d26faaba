/*
 * Holds a 10-row by 9-column grid of signed piece codes, a stack of moves made, and the piece each
 * move took. It generates moves from that grid. make() records a move with its captured piece, so
 * undo() can restore both squares exactly. keepsGeneralSafe tries a move in place through the
 * unrecorded apply/revert pair. Legal moves come in two stages: pieceMoves lists each piece's
 * geometric moves, then each one is played, tested with inCheck and generalsFacing, and taken
 * back. The grid is indexed [row][col] internally, while every public method takes (col, row).
 */
package com.lanrilia.hhgtchinachessthree.ui.chess.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * Xiangqi position and rules. Squares are (col 0..8, row 0..9); black starts on rows 0..4, red on
 * rows 5..9. A piece is side * type: red pieces are positive, black negative, 0 is an empty square.
 * Plain Java, so the rules can be tested without Android.
 */
public class Board {
    /**
     * A piece code is side * type, so negating a side gives the opponent, as inCheck does with
     * -side.
     */
    public static final int RED = 1;
    public static final int BLACK = -1;

    /**
     * Types 1..7 also index RED_NAMES and BLACK_NAMES, whose index 0 is a space so each character
     * lines up with its type.
     */
    public static final int KING = 1;
    public static final int ADVISOR = 2;
    public static final int ELEPHANT = 3;
    public static final int HORSE = 4;
    public static final int ROOK = 5;
    public static final int CANNON = 6;
    public static final int PAWN = 7;

    public static final int COLS = 9;
    public static final int ROWS = 10;

    private static final String RED_NAMES = " 帅仕相马车炮兵";
    private static final String BLACK_NAMES = " 将士象马车炮卒";
    /**
     * Files 0..8 of a back rank; initial() negates each entry for black on row 0 and uses it
     * unchanged for red on row 9.
     */
    private static final int[] BACK_RANK = {ROOK, HORSE, ELEPHANT, ADVISOR, KING, ADVISOR, ELEPHANT, HORSE, ROOK};
    /**
     * Each pair is (dcol, drow).
     */
    private static final int[][] ORTHO = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    private static final int[][] DIAG = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    /**
     * Each jump is two squares along one axis and one along the other; the horse case finds its
     * blocking leg from whichever component has size 2.
     */
    private static final int[][] KNIGHT = {{1, 2}, {-1, 2}, {1, -2}, {-1, -2}, {2, 1}, {2, -1}, {-2, 1}, {-2, -1}};

    /**
     * Indexed [row][col], the reverse of the (col, row) order the public methods take.
     */
    private final int[][] squares = new int[ROWS][COLS];
    /**
     * history and captures grow and shrink together: captures.get(i) is the code that
     * history.get(i) overwrote on its target square (0 if empty), which undo needs to put back.
     */
    private final List<Move> history = new ArrayList<>();
    private final List<Integer> captures = new ArrayList<>();

    public static Board empty() {
        return new Board();
    }

    /**
     * For example, column 1 gets -HORSE on row 0 and HORSE on row 9. Cannons go on columns 1 and 7
     * of rows 2 and 7. Pawns go on columns 0, 2, 4, 6 and 8 of rows 3 and 6.
     */
    public static Board initial() {
        Board b = new Board();
        for (int c = 0; c < COLS; c++) {
            b.put(c, 0, -BACK_RANK[c]);
            b.put(c, 9, BACK_RANK[c]);
        }
        for (int c : new int[]{1, 7}) {
            b.put(c, 2, -CANNON);
            b.put(c, 7, CANNON);
        }
        for (int c = 0; c < COLS; c += 2) {
            b.put(c, 3, -PAWN);
            b.put(c, 6, PAWN);
        }
        return b;
    }

    /** Copies the position and its move history. */
    public Board copy() {
        // Rows are copied element by element, so the two boards share no row arrays. Move fields
        // are final, so sharing Move objects between the histories cannot let one board change the
        // other's.
        Board b = new Board();
        for (int r = 0; r < ROWS; r++) {
            System.arraycopy(squares[r], 0, b.squares[r], 0, COLS);
        }
        b.history.addAll(history);
        b.captures.addAll(captures);
        return b;
    }

    /**
     * No bounds check: coordinates outside onBoard throw ArrayIndexOutOfBoundsException.
     */
    public int get(int col, int row) {
        return squares[row][col];
    }

    public void put(int col, int row, int piece) {
        squares[row][col] = piece;
    }

    public void clear(int col, int row) {
        squares[row][col] = 0;
    }

    public static int sideOf(int piece) {
        // Gives RED, BLACK, or 0 for an empty square, so an empty square never matches either
        // side.
        return Integer.signum(piece);
    }

    public static int typeOf(int piece) {
        return Math.abs(piece);
    }

    public static String nameOf(int piece) {
        if (piece == 0) return "";
        // For example, -4 picks the character at index 4 of BLACK_NAMES.
        return String.valueOf((piece > 0 ? RED_NAMES : BLACK_NAMES).charAt(typeOf(piece)));
    }

    public static boolean onBoard(int col, int row) {
        return col >= 0 && col < COLS && row >= 0 && row < ROWS;
    }

    /** The squares a side's general and advisors never leave: rows 7..9 for red, 0..2 for black. */
    private static boolean inPalace(int side, int col, int row) {
        return col >= 3 && col <= 5 && (side == RED ? row >= 7 && row <= 9 : row >= 0 && row <= 2);
    }

    private static boolean ownHalf(int side, int row) {
        // Elephants may not end a move outside their own half, and pawns gain sideways steps once
        // they stand outside it.
        return side == RED ? row >= 5 : row <= 4;
    }

    public void make(Move m) {
        // No legality check: whatever sits on the from square moves, and whatever was on the to
        // square is recorded as captured.
        captures.add(apply(m));
        history.add(m);
    }

    /** Takes back the last move made with make(); returns false when there is none. */
    public boolean undo() {
        // With nothing to undo, the board is left untouched.
        if (history.isEmpty()) return false;
        // Both lists are popped from the end, so the move and its captured piece stay paired.
        Move m = history.remove(history.size() - 1);
        revert(m, captures.remove(captures.size() - 1));
        return true;
    }

    public int historySize() {
        return history.size();
    }

    public Move lastMove() {
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    private int apply(Move m) {
        // The returned value is the previous occupant of the target, 0 if it was empty.
        int captured = squares[m.toRow][m.toCol];
        squares[m.toRow][m.toCol] = squares[m.fromRow][m.fromCol];
        squares[m.fromRow][m.fromCol] = 0;
        return captured;
    }

    private void revert(Move m, int captured) {
        // Restores the position only if given exactly what apply returned for this move, with no
        // other change to these two squares in between.
        squares[m.fromRow][m.fromCol] = squares[m.toRow][m.toCol];
        squares[m.toRow][m.toCol] = captured;
    }

    /** Moves that follow each piece's movement, ignoring checks and facing generals. */
    public List<Move> pseudoLegalMoves(int side) {
        List<Move> moves = new ArrayList<>();
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                // Moves come grouped per piece in row-major order. The general's safety is not
                // considered here.
                if (sideOf(squares[r][c]) == side) pieceMoves(c, r, moves);
            }
        }
        return moves;
    }

    public List<Move> legalMoves(int side) {
        List<Move> legal = new ArrayList<>();
        // Each candidate is played and taken back on this board itself, so the grid changes
        // briefly during the call.
        for (Move m : pseudoLegalMoves(side)) {
            if (keepsGeneralSafe(m, side)) legal.add(m);
        }
        return legal;
    }

    /** True when the moving piece's side may make this move now. */
    public boolean isLegal(Move m) {
        // Off-board squares are rejected before get, which would otherwise throw.
        if (!onBoard(m.fromCol, m.fromRow) || !onBoard(m.toCol, m.toRow)) return false;
        int piece = get(m.fromCol, m.fromRow);
        if (piece == 0) return false;
        List<Move> own = new ArrayList<>();
        // The piece's own moves are regenerated and compared with Move.equals, so any unreachable
        // target is refused. The side checked is the piece's own side, not whose turn it is.
        pieceMoves(m.fromCol, m.fromRow, own);
        return own.contains(m) && keepsGeneralSafe(m, sideOf(piece));
    }

    /** A side without legal moves has lost, whether checkmated or stalemated. */
    public boolean hasLost(int side) {
        return legalMoves(side).isEmpty();
    }

    private boolean keepsGeneralSafe(Move m, int side) {
        // apply rather than make, so the trial move never enters history.
        int captured = apply(m);
        boolean ok = !inCheck(side) && !generalsFacing();
        revert(m, captured);
        return ok;
    }

    public boolean inCheck(int side) {
        int[] king = findKing(side);
        // With no general of that side on the board, this reports no check rather than failing.
        if (king == null) return false;
        // Uses the opponent's pseudo-legal moves, so a piece that is itself pinned still gives
        // check.
        for (Move m : pseudoLegalMoves(-side)) {
            if (m.toCol == king[0] && m.toRow == king[1]) return true;
        }
        return false;
    }

    /** The two generals on one file with nothing between them. */
    public boolean generalsFacing() {
        int[] red = findKing(RED);
        int[] black = findKing(BLACK);
        // Generals on different files, or a missing general, never face each other.
        if (red == null || black == null || red[0] != black[0]) return false;
        // Scans the squares strictly between the two generals, going down from black's row toward
        // red's.
        for (int r = black[1] + 1; r < red[1]; r++) {
            if (squares[r][red[0]] != 0) return false;
        }
        return true;
    }

    private int[] findKing(int side) {
        // Both generals live in a palace, so only those squares are searched.
        for (int r = 0; r < ROWS; r++) {
            for (int c = 3; c <= 5; c++) {
                // side * KING is 1 for red and -1 for black; the first match in row-major order
                // wins.
                if (squares[r][c] == side * KING) return new int[]{c, r};
            }
        }
        return null;
    }

    private void pieceMoves(int c, int r, List<Move> out) {
        int piece = squares[r][c];
        int side = sideOf(piece);
        // An empty square has type 0 and falls to default, adding nothing.
        switch (typeOf(piece)) {
            case KING:
                for (int[] d : ORTHO) {
                    if (inPalace(side, c + d[0], r + d[1])) addIfNotOwn(c, r, c + d[0], r + d[1], side, out);
                }
                break;
            case ADVISOR:
                for (int[] d : DIAG) {
                    if (inPalace(side, c + d[0], r + d[1])) addIfNotOwn(c, r, c + d[0], r + d[1], side, out);
                }
                break;
            case ELEPHANT:
                for (int[] d : DIAG) {
                    // Two diagonal steps; the square in between must be empty. Because the
                    // destination is checked with onBoard first, that midpoint is on the board
                    // too.
                    int tc = c + 2 * d[0], tr = r + 2 * d[1];
                    if (onBoard(tc, tr) && ownHalf(side, tr) && squares[r + d[1]][c + d[0]] == 0) {
                        addIfNotOwn(c, r, tc, tr, side, out);
                    }
                }
                break;
            case HORSE:
                for (int[] d : KNIGHT) {
                    int tc = c + d[0], tr = r + d[1];
                    if (!onBoard(tc, tr)) continue;
                    // The leg is the orthogonal square next to the horse in the long direction.
                    int legC = Math.abs(d[0]) == 2 ? c + d[0] / 2 : c;
                    int legR = Math.abs(d[1]) == 2 ? r + d[1] / 2 : r;
                    if (squares[legR][legC] == 0) addIfNotOwn(c, r, tc, tr, side, out);
                }
                break;
            case ROOK:
            case CANNON:
                boolean cannon = typeOf(piece) == CANNON;
                for (int[] d : ORTHO) {
                    int tc = c + d[0], tr = r + d[1];
                    // Set once a cannon passes its first piece; a rook stops at its first piece
                    // instead.
                    boolean screened = false;
                    while (onBoard(tc, tr)) {
                        int target = squares[tr][tc];
                        if (!screened) {
                            // Empty squares before any piece are moves for both rook and cannon.
                            if (target == 0) {
                                out.add(new Move(c, r, tc, tr));
                            } else if (cannon) {
                                screened = true;
                            } else {
                                if (sideOf(target) != side) out.add(new Move(c, r, tc, tr));
                                break;
                            }
                        } else if (target != 0) {
                            if (sideOf(target) != side) out.add(new Move(c, r, tc, tr));
                            break;
                        }
                        tc += d[0];
                        tr += d[1];
                    }
                }
                break;
            case PAWN:
                // Red advances toward row 0 and black toward row 9.
                int forward = side == RED ? -1 : 1;
                // A pawn on the far edge row has no forward step.
                if (onBoard(c, r + forward)) addIfNotOwn(c, r, c, r + forward, side, out);
                // For example, a red pawn on row 4 is past the river and gains col ± 1 steps; on
                // row 5 it can only advance.
                if (!ownHalf(side, r)) {
                    if (c > 0) addIfNotOwn(c, r, c - 1, r, side, out);
                    if (c < COLS - 1) addIfNotOwn(c, r, c + 1, r, side, out);
                }
                break;
            default:
                break;
        }
    }

    private void addIfNotOwn(int c, int r, int tc, int tr, int side, List<Move> out) {
        // Adds the move when the target is empty (side 0) or holds an enemy.
        if (sideOf(squares[tr][tc]) != side) out.add(new Move(c, r, tc, tr));
    }
}
