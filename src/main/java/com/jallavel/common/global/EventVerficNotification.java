/*
 * Holds one boolean fixed by the constructor and read through isVerfic.
 */
package com.jallavel.common.global;

/**
 * 是否认证通过
 */
public class EventVerficNotification {
    /**
     * Package-private, so classes in this package can also change it directly.
     */
    boolean isVerfic;
    public EventVerficNotification(boolean isVerfic){
        this.isVerfic=isVerfic;
    }
    public boolean isVerfic() {
        return isVerfic;
    }
}
