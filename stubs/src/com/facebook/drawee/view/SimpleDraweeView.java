// Stand-in for the image library's image view, under the name the fragments use (stubs/): setting
// a controller shows its image, a resource at once, a URL's image once fetched off the main thread.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
	private DraweeController controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraweeController getController() {
		return controller;
	}

	public void setController(final DraweeController controller) {
		this.controller = controller;
		if (controller.request.uri == null) {
			setImageResource(controller.request.resourceId);
			return;
		}
		setImageDrawable(null);
		// Fetches afresh on a new thread for every call, with none of the library's memory or disk
		// caching; a failed fetch is only logged and leaves the view blank.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream stream = new URL(controller.request.uri.toString()).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(stream);
					post(new Runnable() {
						@Override
						public void run() {
							if (SimpleDraweeView.this.controller == controller) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception ex) {
					Log.e("SimpleDraweeView", "image " + controller.request.uri, ex);
				}
			}
		}).start();
	}
}
