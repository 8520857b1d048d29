package io

/** The selection flow a selector runs in (HbAdSelector's name for it, as BaseAdSelectorController imports it). */
typealias SelectorControllerContext = AdRequestContext
