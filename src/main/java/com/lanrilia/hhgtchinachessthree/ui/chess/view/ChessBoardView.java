/*
 * Paints a Board on a grid whose cell size fits the view, and turns taps back into squares. The
 * setters only store state and request a redraw. onDraw paints lines, palace diagonals and river
 * text, then the last-move dot, the pieces, and the rings, so rings sit over pieces. xOf and yOf
 * are the one mapping from squares to pixels, shared by drawing and touch handling. Board row 0 is
 * drawn at the top, which puts red's back rank, row 9, at the bottom.
 */
package com.lanrilia.hhgtchinachessthree.ui.chess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Move;

/**
 * Draws a Board with red at the bottom and reports taps as board squares.
 */
public class ChessBoardView extends View {

    /**
     * Called only for taps that land on a board point.
     */
    public interface OnSquareTapListener {
        void onSquareTap(int col, int row);
    }

    /**
     * linePaint is shared by grid, piece outlines and rings. drawPiece and ring change its colour
     * or width and then set it back.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Board board;
    private Move lastMove;
    /**
     * -1 means nothing is selected; onDraw tests only selectedCol.
     */
    private int selectedCol = -1;
    private int selectedRow = -1;
    private OnSquareTapListener listener;

    public ChessBoardView(Context context) {
        this(context, null);
    }

    public ChessBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0x5D, 0x40, 0x37));
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBoard(Board board) {
        this.board = board;
        invalidate();
    }

    public void setSelected(int col, int row) {
        selectedCol = col;
        selectedRow = row;
        invalidate();
    }

    public void setLastMove(Move move) {
        lastMove = move;
        invalidate();
    }

    public void setOnSquareTapListener(OnSquareTapListener listener) {
        this.listener = listener;
    }

    /** Distance between two board lines; the 9×10 points fit the view with half a cell of margin. */
    public float cellSize() {
        // For example, a 900x1200 view gives min(100, 120) = 100. Before layout both sizes are 0,
        // so this is 0.
        return Math.min(getWidth() / (float) Board.COLS, getHeight() / (float) Board.ROWS);
    }

    public float xOf(int col) {
        float cell = cellSize();
        // Centres the board horizontally. With width 900 and cell 100, the offset is 0, so col 0
        // sits at x 50 and col 8 at x 850.
        return (getWidth() - cell * Board.COLS) / 2f + cell * (col + 0.5f);
    }

    public float yOf(int row) {
        float cell = cellSize();
        // With height 1200 and cell 100, the offset is (1200-1000)/2 = 100, so row 0 sits at y 150
        // and row 9 at y 1050.
        return (getHeight() - cell * Board.ROWS) / 2f + cell * (row + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        // Skips drawing until the view has a size.
        if (cell <= 0) return;
        canvas.drawColor(Color.rgb(0xEE, 0xCF, 0x9A));
        linePaint.setStrokeWidth(Math.max(1f, cell / 30f));
        for (int r = 0; r < Board.ROWS; r++) {
            canvas.drawLine(xOf(0), yOf(r), xOf(8), yOf(r), linePaint);
        }
        for (int c = 0; c < Board.COLS; c++) {
            // Inner files stop at the river; the two edge files run through it.
            if (c == 0 || c == 8) {
                canvas.drawLine(xOf(c), yOf(0), xOf(c), yOf(9), linePaint);
            } else {
                canvas.drawLine(xOf(c), yOf(0), xOf(c), yOf(4), linePaint);
                canvas.drawLine(xOf(c), yOf(5), xOf(c), yOf(9), linePaint);
            }
        }
        // top 0 marks black's palace on rows 0..2 and top 7 marks red's on rows 7..9; each gets
        // two crossing diagonals from file 3 to file 5.
        for (int top : new int[]{0, 7}) {
            canvas.drawLine(xOf(3), yOf(top), xOf(5), yOf(top + 2), linePaint);
            canvas.drawLine(xOf(5), yOf(top), xOf(3), yOf(top + 2), linePaint);
        }
        textPaint.setTextSize(cell * 0.5f);
        textPaint.setColor(Color.rgb(0x5D, 0x40, 0x37));
        // Shifting by half of ascent + descent centres the text vertically midway between rows 4
        // and 5.
        float riverY = (yOf(4) + yOf(5)) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText("楚 河", xOf(2), riverY, textPaint);
        canvas.drawText("汉 界", xOf(6), riverY, textPaint);

        // The from square gets a small translucent dot under the pieces; the to square is ringed
        // after the pieces.
        if (lastMove != null) {
            fillPaint.setColor(Color.argb(0x80, 0x42, 0xA5, 0xF5));
            canvas.drawCircle(xOf(lastMove.fromCol), yOf(lastMove.fromRow), cell * 0.2f, fillPaint);
        }
        // Without a board, only the grid and markers are drawn.
        if (board == null) return;
        float radius = cell * 0.45f;
        textPaint.setTextSize(cell * 0.55f);
        for (int r = 0; r < Board.ROWS; r++) {
            for (int c = 0; c < Board.COLS; c++) {
                int piece = board.get(c, r);
                if (piece != 0) drawPiece(canvas, c, r, piece, radius);
            }
        }
        if (lastMove != null) {
            ring(canvas, lastMove.toCol, lastMove.toRow, radius, Color.rgb(0x42, 0xA5, 0xF5));
        }
        if (selectedCol >= 0) {
            ring(canvas, selectedCol, selectedRow, radius, Color.rgb(0x2E, 0x7D, 0x32));
        }
    }

    private void drawPiece(Canvas canvas, int c, int r, int piece, float radius) {
        int color = Board.sideOf(piece) == Board.RED ? Color.rgb(0xC6, 0x28, 0x28) : Color.BLACK;
        float x = xOf(c);
        float y = yOf(r);
        fillPaint.setColor(Color.rgb(0xFA, 0xEB, 0xD7));
        canvas.drawCircle(x, y, radius, fillPaint);
        linePaint.setColor(color);
        canvas.drawCircle(x, y, radius, linePaint);
        // Restored because onDraw never resets the line colour before drawing the next piece or
        // the grid on the next frame.
        linePaint.setColor(Color.rgb(0x5D, 0x40, 0x37));
        textPaint.setColor(color);
        canvas.drawText(Board.nameOf(piece), x, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    private void ring(Canvas canvas, int c, int r, float radius, int color) {
        // Stroke width is set only once at the start of onDraw, so the widened ring stroke must be
        // put back before anything else is drawn.
        float width = linePaint.getStrokeWidth();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width * 3);
        canvas.drawCircle(xOf(c), yOf(r), radius + width * 2, linePaint);
        linePaint.setStrokeWidth(width);
        linePaint.setColor(Color.rgb(0x5D, 0x40, 0x37));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = cellSize();
            if (cell > 0) {
                // Rounds to the nearest point. With cell 100 and xOf(0) = 50, a tap at x 180 gives
                // round(1.3) = 1.
                int col = Math.round((event.getX() - xOf(0)) / cell);
                int row = Math.round((event.getY() - yOf(0)) / cell);
                // Taps beyond the grid round to negative or too-large indices and are dropped.
                if (Board.onBoard(col, row) && listener != null) listener.onSquareTap(col, row);
            }
            performClick();
        }
        // Returning true keeps the gesture coming to this view, so the ACTION_UP arrives.
        return true;
    }
}
