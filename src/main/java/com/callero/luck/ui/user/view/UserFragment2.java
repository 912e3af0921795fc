package com.callero.luck.ui.user.view;

import com.callero.luck.ui.luck.LuckMeFragment;

/** The "me" tab of the normal tab set: the same screen as the shield set's LuckMeFragment. */
public class UserFragment2 extends LuckMeFragment {
}
