// Stand-in for the image library's controller builder, under the shortened name the fragments use
// (stubs/).
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public final class c_2 {
	private b_2 request;

	public c_2 a(b_2 request) {
		this.request = request;
		return this;
	}

	/**
	 * Whether an animated image plays at once; the stand-in shows still images only.
	 */
	public c_2 a(boolean autoPlayAnimations) {
		return this;
	}

	/**
	 * The controller to replace; the stand-in builds a new one all the same.
	 */
	public c_2 a(a_2 oldController) {
		return this;
	}

	public a_2 c() {
		return new a_2(request);
	}
}
