// Stand-in for the image library's image request builder (stubs/): a request for a resource id or
// for a URL.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public final class ImageRequestBuilder {
	public final Uri uri;
	public final int resourceId;

	private ImageRequestBuilder(Uri uri, int resourceId) {
		this.uri = uri;
		this.resourceId = resourceId;
	}

	public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
		return new ImageRequestBuilder(uri, 0);
	}

	public static ImageRequestBuilder newBuilderWithResourceId(int resourceId) {
		return new ImageRequestBuilder(null, resourceId);
	}

	/**
	 * Builds the request: the stand-in's request is its builder.
	 */
	public ImageRequestBuilder build() {
		return this;
	}
}
