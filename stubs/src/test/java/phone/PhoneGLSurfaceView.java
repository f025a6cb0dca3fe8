/*
 * Phone stand-in: the GPU thread of a GLSurfaceView. Robolectric starts none, so this plays its
 * part on the main looper: once the view is attached, onSurfaceCreated and onSurfaceChanged with
 * the view's size, then onDrawFrame every 16 ms of looper time and not sooner than 16 ms of real
 * time after the last one (the game measures its frames in real time). Events queued for the GPU
 * thread run at once.
 */
package phone;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class PhoneGLSurfaceView extends ShadowGLSurfaceView {
	private static final long FRAME_MILLIS = 16;

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private boolean surfaceCreated = false;
	private long lastFrameNanos = 0;

	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == String.class) {
					return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0 phone" : "phone";
				}
				if (type == boolean.class) {
					return false;
				}
				if (type == int.class) {
					return 0;
				}
				return null;
			});

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!surfaceCreated) {
				if (view.isAttachedToWindow() && view.getWidth() > 0) {
					EGL10 egl = (EGL10) EGLContext.getEGL();
					EGLConfig[] configs = new EGLConfig[1];
					egl.eglChooseConfig(egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), null, configs, 1, new int[1]);
					renderer.onSurfaceCreated(GL, configs[0]);
					renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
					surfaceCreated = true;
				}
			} else if (view.isAttachedToWindow()) {
				long wait = lastFrameNanos + FRAME_MILLIS * 1000000L - System.nanoTime();
				if (wait > 0) {
					try {
						Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				lastFrameNanos = System.nanoTime();
				renderer.onDrawFrame(GL);
			} else {
				return;
			}
			new Handler(Looper.getMainLooper()).postDelayed(this, FRAME_MILLIS);
		}
	};

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		new Handler(Looper.getMainLooper()).post(frame);
	}

	/**
	 * Ignored: frames always run every 16 ms, unlike GLSurfaceView's RENDERMODE_WHEN_DIRTY.
	 */
	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void requestRender() {
	}

	/**
	 * Runs at once on the caller's thread; GLSurfaceView queues it for its GL thread.
	 */
	@Implementation
	protected void queueEvent(Runnable event) {
		event.run();
	}
}
