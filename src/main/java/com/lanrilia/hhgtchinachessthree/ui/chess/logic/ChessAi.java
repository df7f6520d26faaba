package com.lanrilia.hhgtchinachessthree.ui.chess.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * Alpha-beta (negamax) search on material plus a small positional term. Deterministic: the same
 * position and depth always give the same move.
 */
public final class ChessAi {
    private static final int MATE = 100000;
    private static final int CAPTURE_PLIES = 4;
    // Indexed by piece type; the general is worth nothing since it is never captured in legal play.
    private static final int[] VALUE = {0, 0, 20, 20, 40, 90, 45, 10};

    private ChessAi() {
    }

    /** Depth in plies for a list_computer_power level: "0" → 1, "2" → 2, "4" → 3. */
    public static int depthForLevel(String level) {
        if ("4".equals(level)) return 3;
        if ("2".equals(level)) return 2;
        return 1;
    }

    /**
     * Returns the best legal move for side, or null when side has none. Works on a copy, so the
     * board passed in is left untouched.
     */
    public static Move bestMove(Board board, int side, int depth) {
        Board b = board.copy();
        List<Move> moves = ordered(b, b.legalMoves(side));
        Move best = null;
        int alpha = -MATE - 1;
        for (Move m : moves) {
            b.make(m);
            int score = -search(b, -side, Math.max(depth, 1) - 1, -MATE - 1, -alpha, 1);
            b.undo();
            if (best == null || score > alpha) {
                alpha = score;
                best = m;
            }
        }
        return best;
    }

    private static int search(Board b, int side, int depth, int alpha, int beta, int ply) {
        if (depth == 0) return captures(b, side, alpha, beta, CAPTURE_PLIES);
        List<Move> moves = b.legalMoves(side);
        // Nearer mates score higher, so the engine mates quickly and delays being mated.
        if (moves.isEmpty()) return -MATE + ply;
        for (Move m : ordered(b, moves)) {
            b.make(m);
            int score = -search(b, -side, depth - 1, -beta, -alpha, ply + 1);
            b.undo();
            if (score >= beta) return score;
            if (score > alpha) alpha = score;
        }
        return alpha;
    }

    /**
     * Follows the capture sequences left open at the search horizon, so a level-1 engine does not
     * grab a defended piece with its rook.
     */
    private static int captures(Board b, int side, int alpha, int beta, int plies) {
        int standPat = evaluate(b, side);
        if (standPat >= beta || plies == 0) return standPat;
        if (standPat > alpha) alpha = standPat;
        for (Move m : ordered(b, b.pseudoLegalMoves(side))) {
            if (victim(b, m) == 0) break;
            if (!b.isLegal(m)) continue;
            b.make(m);
            int score = -captures(b, -side, -beta, -alpha, plies - 1);
            b.undo();
            if (score >= beta) return score;
            if (score > alpha) alpha = score;
        }
        return alpha;
    }

    /** Captures of the most valuable pieces first, which makes the cut-offs come early. */
    private static List<Move> ordered(Board b, List<Move> moves) {
        List<Move> sorted = new ArrayList<>(moves);
        sorted.sort((x, y) -> victim(b, y) - victim(b, x));
        return sorted;
    }

    private static int victim(Board b, Move m) {
        return VALUE[Board.typeOf(b.get(m.toCol, m.toRow))];
    }

    /** Score of the position from side's point of view. */
    public static int evaluate(Board b, int side) {
        int score = 0;
        for (int r = 0; r < Board.ROWS; r++) {
            for (int c = 0; c < Board.COLS; c++) {
                int piece = b.get(c, r);
                if (piece != 0) score += Board.sideOf(piece) * (VALUE[Board.typeOf(piece)] + positional(piece, c, r));
            }
        }
        return score * side;
    }

    private static int positional(int piece, int c, int r) {
        // Rows counted from the piece's own back rank, so both sides share one table.
        int advance = Board.sideOf(piece) == Board.RED ? 9 - r : r;
        int central = 4 - Math.abs(c - 4);
        switch (Board.typeOf(piece)) {
            case Board.PAWN:
                return advance >= 5 ? 8 + central + (advance < 9 ? 2 : 0) : 0;
            case Board.HORSE:
                return central + (advance > 0 ? 2 : 0);
            case Board.CANNON:
                return c == 4 ? 3 : 0;
            case Board.ROOK:
                return advance > 0 ? 2 : 0;
            default:
                return 0;
        }
    }
}
