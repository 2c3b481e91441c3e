// Stand-in for the image library's entry point and controller, under the shortened name the
// fragments use (stubs/): a_2.a.b() gives a new controller builder; a controller holds the request
// whose image a SimpleDraweeView shows.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public final class a_2 {
	public static final a_2 a = new a_2(null);
	public final b_2 request;

	a_2(b_2 request) {
		this.request = request;
	}

	public c_2 b() {
		return new c_2();
	}
}
