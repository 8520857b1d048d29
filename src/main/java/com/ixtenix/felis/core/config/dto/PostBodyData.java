package com.ixtenix.felis.core.config.dto;

/**
 * The body of the remote config request. No part of it is gathered yet, so it goes out as an
 * empty object.
 */
public final class PostBodyData {
}
