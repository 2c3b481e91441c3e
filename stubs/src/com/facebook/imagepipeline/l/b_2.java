// Stand-in for the image library's image request builder, under the shortened name the fragments
// use (stubs/): a request for a resource id or for a URL.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class b_2 {
	public final Uri uri;
	public final int resourceId;

	private b_2(Uri uri, int resourceId) {
		this.uri = uri;
		this.resourceId = resourceId;
	}

	public static b_2 a(Uri uri) {
		return new b_2(uri, 0);
	}

	public static b_2 a(int resourceId) {
		return new b_2(null, resourceId);
	}

	/**
	 * Builds the request.
	 */
	public b_2 a() {
		return this;
	}
}
