package app.render

/** The bid's tracking info for its renderer: tracking.TrackingInfo under the name FetchCallback imports. */
typealias RendererInfo = tracking.TrackingInfo
