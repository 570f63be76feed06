// Stand-in for the sign-in library's account chooser: the same form as AddAccountActivity.
package com.melvevex.oauth;

public class ChooseAccountActivity extends AddAccountActivity {
}
