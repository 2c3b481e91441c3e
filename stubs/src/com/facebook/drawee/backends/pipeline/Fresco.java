// Stand-in for the image library's entry point (stubs/): the library itself can't start under the
// host here, its native loader finding no library directory.
package com.facebook.drawee.backends.pipeline;

public final class Fresco {
	/**
	 * Needs no earlier Fresco.initialize call, which the library requires.
	 */
	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
