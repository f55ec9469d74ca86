// Stand-in for Google sign-in (com.google.android.gms:play-services-auth), GoogleSignInAccount.
// The sign-in stand-in never makes one: nobody is signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;

    private GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
