/*
 * Click callback that also passes the position of the clicked item.
 */
package com.callero.luck.b;

import android.view.View;

public interface PositionClickListener {

    void onClick(View v, int position);
}
