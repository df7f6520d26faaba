/*
 * Immutable value for one move. equals and hashCode compare all four coordinates, so moves from
 * Board's generators can be matched with List.contains, as isLegal does.
 */
package com.lanrilia.hhgtchinachessthree.ui.chess.logic;

/**
 * A move from one square to another, squares given as (col 0..8, row 0..9), row 0 at black's side.
 */
public final class Move {
    public final int fromCol;
    public final int fromRow;
    public final int toCol;
    public final int toRow;

    public Move(int fromCol, int fromRow, int toCol, int toRow) {
        this.fromCol = fromCol;
        this.fromRow = fromRow;
        this.toCol = toCol;
        this.toRow = toRow;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Move)) return false;
        Move m = (Move) o;
        return fromCol == m.fromCol && fromRow == m.fromRow && toCol == m.toCol && toRow == m.toRow;
    }

    @Override
    public int hashCode() {
        // Column and row factors of 9 and 10 keep on-board moves distinct. For example,
        // (1,0)->(2,2) gives ((10+0)*9+2)*10+2 = 922.
        return ((fromCol * 10 + fromRow) * 9 + toCol) * 10 + toRow;
    }

    @Override
    public String toString() {
        return "(" + fromCol + "," + fromRow + ")->(" + toCol + "," + toRow + ")";
    }
}
