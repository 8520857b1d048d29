package app.exceptions

/** A failed inventory fetch carries the networking error code (see app.inventory3.InventoryNetworking). */
typealias FetchException = CodedException
