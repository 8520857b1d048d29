package com.ixtenix.inventory.navidad.core.adapters

/** Marks a network adapter whose ads a debug build may inspect; it adds no members. */
interface Debuggable
