package com.zallaria;

/**
 * The start screen shown when logging out could not reach the service (BaseActivity.logout):
 * the login screen, so the member can log in again.
 */
public class LoginEnquiryTab extends LoginActivity {
}
