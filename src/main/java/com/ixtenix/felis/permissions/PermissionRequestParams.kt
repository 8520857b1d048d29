package com.ixtenix.felis.permissions

/** The name the notification and ad code use for [Permission]. */
typealias PermissionRequestParams = Permission
