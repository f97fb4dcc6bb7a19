/*
 * Pairs a winner with a prize as two strings; a plain holder whose fields stay null until set.
 */
package com.zalvafen.tyikty.beans;

public class ItemDataStatic {
    /**
     * 中奖用户
     */
    private String winner;
    private String prize;

    public String getPrize() {
        return prize;
    }

    public String getWinner() {
        return winner;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

}
