package com.ixtenix.felis.core.info

import androidx.annotation.Keep

@Keep
enum class AppBuildType {
    UNKNOWN,
    DEBUG,
    PROD,
    RELEASE;
}
