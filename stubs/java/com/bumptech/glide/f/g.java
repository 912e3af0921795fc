// Stand-in for Glide's RequestOptions (obfuscated f.g): the real RequestOptions; h() = circleCrop().
package com.bumptech.glide.f;

import com.bumptech.glide.request.RequestOptions;

public class g extends RequestOptions {
    public g h() {
        return (g) circleCrop();
    }
}
