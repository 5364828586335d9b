/*
 * Event object carrying one integer amount, set once at construction.
 */
package com.jallavel.youfushejiao.chat.bean;

public class EvenSiMAAGE {

    public int getMoney() {
        return money;
    }

    int money;

    public EvenSiMAAGE(int money) {

        this.money = money;
    }
}
