package ads.request

/** The selection an ad provider loads in (HbRendererAdSelectorProcessor's name for it). */
typealias SelectorControllerContext = RequestContext
