package com.jallavel.youfushejiao.find.mvp;

/**
 * The outcome of a publish: 1 circle post sent, 4 circle post failed, 2 plaza post sent, 3 plaza
 * post failed.
 */
public class Pubevent {
    private final int tst;

    public Pubevent(int tst) {
        this.tst = tst;
    }

    public int getTst() {
        return tst;
    }
}
