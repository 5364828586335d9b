// QQ open SDK replacement: the keys of a login answer and the login request code.
package com.tencent.connect.common;

public class Constants {
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_OPEN_ID = "openid";
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final int REQUEST_LOGIN = 11101;
}
