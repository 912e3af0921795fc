package com.callero.luck.b;

import android.view.View;

public interface j {

    void onClick(View v, int position);
}
