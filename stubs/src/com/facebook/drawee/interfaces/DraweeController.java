// Stand-in for the image library's controller (stubs/): it holds the request whose image a
// SimpleDraweeView shows.
package com.facebook.drawee.interfaces;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * A class holding its request, where the library's is an interface.
 */
public final class DraweeController {
	public final ImageRequestBuilder request;

	public DraweeController(ImageRequestBuilder request) {
		this.request = request;
	}
}
