package com.ixtenix.engine.permissions

/**
 * The runtime permissions that MainActivity hands the engine (getPermissions()); no caller in the
 * app uses a member of it.
 */
interface PermissionsBinding
