/*
 * Gives code in this module one shared SLF4J logger named "InventoryRenderer".
 */
package mraid

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal val log: Logger = LoggerFactory.getLogger("InventoryRenderer")
