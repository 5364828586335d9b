/*
 * Wraps a single count, size, exposed as a public field and through a getter.
 */
package com.jallavel.youfushejiao.find.http.param;

public class Friendcirclenum {

    public int size;

    public int getSize() {
        return size;
    }
}
