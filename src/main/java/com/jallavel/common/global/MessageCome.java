/*
 * Holds a message count, a type number and two flags for new messages and new friends, set in the
 * constructor and exposed publicly only through getters.
 */
package com.jallavel.common.global;

public class MessageCome {

    boolean hasnewmessagge;
    boolean hasnewfriend;

    int numtye;
    public int getNumtye() {
        return numtye;
    }

    long messageNum;
    public long getMessageNum() {
        return messageNum;
    }

    public MessageCome(long num, int type, boolean hasmessagge, boolean hasfriend) {
        hasnewmessagge = hasmessagge;
        hasnewfriend = hasfriend;
        numtye = type;
        messageNum = num;
    }

    public boolean isHasnewfriend() {
        return hasnewfriend;
    }

    public boolean isHasnewmessagge() {
        return hasnewmessagge;
    }
}
