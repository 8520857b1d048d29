package com.ixtenix.felis.core.config.domain

/**
 * Section of the remote config that Config hands out; only its type is used by the compiled callers.
 */
class IxbeNiaConfig
