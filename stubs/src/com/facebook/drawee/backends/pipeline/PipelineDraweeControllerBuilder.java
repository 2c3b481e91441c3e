// Stand-in for the image library's controller builder (stubs/).
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class PipelineDraweeControllerBuilder {
	private ImageRequestBuilder request;

	/**
	 * The library's builder takes a built ImageRequest here; this stub keeps the builder itself.
	 */
	public PipelineDraweeControllerBuilder setImageRequest(ImageRequestBuilder request) {
		this.request = request;
		return this;
	}

	/**
	 * Whether an animated image plays at once; the stand-in shows still images only.
	 */
	public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
		return this;
	}

	/**
	 * The controller to replace; the stand-in builds a new one all the same.
	 */
	public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
		return this;
	}

	public DraweeController build() {
		return new DraweeController(request);
	}
}
