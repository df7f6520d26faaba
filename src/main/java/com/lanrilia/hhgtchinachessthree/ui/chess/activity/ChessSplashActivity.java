/*
 * Runs a game of Chinese chess against ChessAi on top of the BaseActivity presenter setup. A tap
 * on the ChessBoardView either selects one of the player's pieces (a positive square value) or
 * moves the selected piece. After a legal move, a copy of the position is searched on one
 * background thread, and the answer is applied on the UI thread only if searchId still matches. An
 * undo goes through ChessAds.showUndo before the board is rolled back. A player win with a login
 * token is reported once through the presenter's getUpRank, and leaving marks ChessAds as
 * returning from a game.
 */
package com.lanrilia.hhgtchinachessthree.ui.chess.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.jaydenxiao.common.base.BaseActivity;
import com.lanrilia.hhgtchinachessthree.R;
import com.lanrilia.hhgtchinachessthree.bean.BaseDataListBean;
import com.lanrilia.hhgtchinachessthree.bean.BaseWordListBean;
import com.lanrilia.hhgtchinachessthree.global.AppConstant;
import com.lanrilia.hhgtchinachessthree.global.MyApplication;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Board;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.ChessAi;
import com.lanrilia.hhgtchinachessthree.ui.chess.logic.Move;
import com.lanrilia.hhgtchinachessthree.ui.chess.view.ChessBoardView;
import com.lanrilia.hhgtchinachessthree.ui.main.contract.GameContract;
import com.lanrilia.hhgtchinachessthree.ui.main.model.GameModel;
import com.lanrilia.hhgtchinachessthree.ui.main.presenter.GamePresenter;
import com.lanrilia.hhgtchinachessthree.utils.PreferenceUtils;
import com.lanrilia.hhgtchinachessthree.utils.ad.ChessAds;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game against the computer: the player is red and moves first, the computer answers as black.
 */
public class ChessSplashActivity extends BaseActivity<GamePresenter, GameModel> implements GameContract.View {

    private ChessBoardView boardView;
    private TextView tvStatus;
    private final Board board = Board.initial();
    /**
     * A single worker thread, so searches never overlap.
     */
    private final ExecutorService engine = Executors.newSingleThreadExecutor();
    /**
     * Search depth for ChessAi.bestMove, set once in initView from the saved level.
     */
    private int depth;
    /**
     * -1 in selectedCol and selectedRow means nothing is selected; onSquareTap checks only
     * selectedCol.
     */
    private int selectedCol = -1;
    private int selectedRow = -1;
    /**
     * True from the player's move until the answer is applied or an undo cancels the search; taps
     * are ignored meanwhile.
     */
    private boolean thinking;
    private boolean gameOver;
    private boolean winReported;
    // Bumped by undo, so an answer computed for a taken-back position is dropped.
    private int searchId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chess_game;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        String level = PreferenceUtils.getString(this, "list_computer_power", "0");
        depth = ChessAi.depthForLevel(level);
        // Only "4" and "2" get their own labels; any other stored value, including the default
        // "0", shows 初级.
        String name = "4".equals(level) ? "高级" : "2".equals(level) ? "中级" : "初级";
        ((TextView) findViewById(R.id.tv_chess_level)).setText("难度：" + name);
        tvStatus = findViewById(R.id.tv_chess_status);
        boardView = findViewById(R.id.chess_board);
        boardView.setBoard(board);
        boardView.setOnSquareTapListener(this::onSquareTap);
        findViewById(R.id.iv_back).setOnClickListener(v -> leave());
        findViewById(R.id.btn_chess_undo).setOnClickListener(v -> askUndo());
        tvStatus.setText("轮到红方");
    }

    private void onSquareTap(int col, int row) {
        if (gameOver || thinking) return;
        // A positive square holds the player's own piece, so tapping one always reselects instead
        // of moving onto it.
        if (board.get(col, row) > 0) {
            select(col, row);
            return;
        }
        // With nothing selected, a tap on any other square does nothing.
        if (selectedCol < 0) return;
        Move move = new Move(selectedCol, selectedRow, col, row);
        // The selection clears before the legality test, so after an illegal try the player must
        // select again.
        select(-1, -1);
        if (!board.isLegal(move)) {
            tvStatus.setText("走法不合法");
            Toast.makeText(this, "走法不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        board.make(move);
        boardView.setLastMove(move);
        // Tested right after the player's move, so a won game never starts a search.
        if (board.hasLost(Board.BLACK)) {
            finishGame(true);
            return;
        }
        thinking = true;
        tvStatus.setText("电脑思考中");
        // For example, searchId 3 becomes 4; if undo raises it to 5 before this search ends,
        // onComputerMove sees 4 != 5 and drops the answer.
        final int id = ++searchId;
        // The worker searches a copy, which leaves the live board to the UI thread alone.
        final Board position = board.copy();
        engine.execute(() -> {
            Move answer = ChessAi.bestMove(position, Board.BLACK, depth);
            runOnUiThread(() -> onComputerMove(id, answer));
        });
    }

    private void onComputerMove(int id, Move answer) {
        // Drops an answer once the activity is closing, or when an undo has moved searchId on.
        if (isFinishing() || isDestroyed() || id != searchId) return;
        thinking = false;
        board.make(answer);
        boardView.setLastMove(answer);
        if (board.hasLost(Board.RED)) {
            finishGame(false);
        } else {
            tvStatus.setText(board.inCheck(Board.RED) ? "将军!" : "轮到红方");
        }
    }

    private void select(int col, int row) {
        selectedCol = col;
        selectedRow = row;
        boardView.setSelected(col, row);
    }

    private void finishGame(boolean playerWon) {
        gameOver = true;
        String message = playerWon ? "你赢了！" : "电脑获胜";
        tvStatus.setText((playerWon ? "红方胜，" : "黑方胜，") + message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // One win per game reaches the ranking, even if the player undoes and wins again.
        if (playerWon && !winReported && !MyApplication.access_token.isEmpty()) {
            // Set before the request, so a second win in this game sends nothing, even if the
            // first report failed.
            winReported = true;
            Map<String, Object> map = new HashMap<>();
            map.put("appCode", AppConstant.APP_CODE);
            map.put("app_sso_token", MyApplication.access_token);
            map.put("score", "1");
            mPresenter.getUpRank(map);
        }
    }

    private void askUndo() {
        // Checked before the ad, so no ad is shown when there is nothing to take back.
        if (board.historySize() == 0) {
            Toast.makeText(this, "没有可以悔的棋", Toast.LENGTH_SHORT).show();
            return;
        }
        // undo is passed as the action to run after the ad; when it runs is up to
        // ChessAds.showUndo.
        ChessAds.INSTANCE.showUndo(this, this::undo);
    }

    /** Goes back to the position before the player's last move; red moves are the even plies. */
    private void undo() {
        // Checked again because this runs later, after the ad.
        if (board.historySize() == 0) {
            Toast.makeText(this, "没有可以悔的棋", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancels any search still in flight, so its answer never lands on the rolled-back board.
        searchId++;
        thinking = false;
        // Clearing gameOver lets play continue after a finished game has been taken back.
        gameOver = false;
        // Undoes until an even number of plies remains, which means red is to move: 4 plies undo
        // to 2, and 5 plies (a red win with no answer) undo to 4.
        do {
            board.undo();
        } while (board.historySize() % 2 != 0);
        select(-1, -1);
        boardView.setLastMove(board.lastMove());
        tvStatus.setText(board.inCheck(Board.RED) ? "将军!" : "轮到红方");
    }

    private void leave() {
        // Tells ChessAds that this exit came from the game before the activity closes.
        ChessAds.INSTANCE.setReturningFromGame(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through leave instead of the default handling, so it sets the same ChessAds
        // flag.
        leave();
    }

    @Override
    protected void onDestroy() {
        // Stops the worker; an answer already posted to the UI thread is then dropped by the
        // isDestroyed check in onComputerMove.
        engine.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void returnUpRank(BaseDataListBean bean) {
        // Only a reply with code "200" shows a toast; other replies pass silently.
        if (bean != null && "200".equals(bean.getCode())) {
            Toast.makeText(this, "已计入排行", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void returnActiveInfo(BaseDataListBean bean) {
    }

    @Override
    public void returnThisRank(BaseDataListBean bean) {
    }

    @Override
    public void returnAllRank(BaseWordListBean bean) {
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
    }
}
