/*
 * Watches a view hierarchy for added children, searches each added subtree for a c_2 view and
 * gives that view a new JwSurfaceTextureListener. The listener forwards every callback to the
 * view's own method of the same name, so behaviour stays the same except that, after the view
 * handles destruction, a field on it is set to null through a reflective accessor.
 */
package app.player.glue

import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import app.init.LoggerHolder
import app.felis.lazy.ReflectiveAccessor
import app.videogallery3.VideoGalleryMarkers
import com.longtailvideo.jwplayer.player.d.a.c_2

internal class JwTextureViewAttacher : ViewGroup.OnHierarchyChangeListener {
	override fun onChildViewAdded(
		parent: View,
		child: View
	) {
		LoggerHolder.getLogger().trace(VideoGalleryMarkers.marker, "view added: $child")
		findTextureView(child)?.apply {
			LoggerHolder.getLogger().trace("Replacing surface texture listener")
			surfaceTextureListener = JwSurfaceTextureListener(this)
		}
	}

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * match in child order; a null view, or a view that is neither c_2 nor a ViewGroup, gives
	 * null.
	 */
	fun findTextureView(view: View?): c_2? {
		if (view is c_2) {
			return view
		}
		if (view !is ViewGroup) {
			return null
		}
		for (i in 0 until view.childCount) {
			val textureView = findTextureView(view.getChildAt(i))
			if (textureView != null) {
				return textureView
			}
		}
		return null
	}

	override fun onChildViewRemoved(
		parent: View?,
		child: View?
	) {
		LoggerHolder.getLogger().trace(VideoGalleryMarkers.marker, "view removed: $child")
	}

	internal class JwSurfaceTextureListener(private val jwTextureView: c_2) : TextureView.SurfaceTextureListener {

		/**
		 * Resolved only on the first destroy callback and reused for later ones.
		 */
		private val surfaceField = lazy(ReflectiveAccessor.INDEX_4_SUPPLIER)

		override fun onSurfaceTextureAvailable(
			surface: SurfaceTexture,
			width: Int,
			height: Int
		) {
			LoggerHolder.getLogger().trace(VideoGalleryMarkers.marker, "surface texture available")
			jwTextureView.onSurfaceTextureAvailable(surface, width, height)
		}

		override fun onSurfaceTextureSizeChanged(
			surface: SurfaceTexture,
			width: Int,
			height: Int
		) {
			LoggerHolder.getLogger().trace(VideoGalleryMarkers.marker, "surface texture size changed")
			jwTextureView.onSurfaceTextureSizeChanged(surface, width, height)
		}

		override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
			LoggerHolder.getLogger().trace(VideoGalleryMarkers.marker, "surface texture destroyed")
			// The field is cleared inside also, after the view's own destroy handler has run, and
			// that handler's result is still returned unchanged.
			return jwTextureView.onSurfaceTextureDestroyed(surface).also {
				// Clear the surface reference held by the texture view
				this.surfaceField.value.set(this.jwTextureView, null)
			}
		}

		override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
			jwTextureView.onSurfaceTextureUpdated(surface)
		}
	}
}
