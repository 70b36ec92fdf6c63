// Stand-in for the host app's sign-in state (sign-in is not rebuilt): the user is signed in.
package com.weltetia.common.login;

public class LoginUserBase {

    public static boolean hasLogin() {
        return true;
    }
}
