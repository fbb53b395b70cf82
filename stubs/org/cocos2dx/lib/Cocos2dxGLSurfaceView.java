// Stand-in for the cocos2d-x engine's GL view (outside code, not rebuilt): it draws nothing; the
// events queued for the engine run in order on one thread of its own, the stand-in GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView instance;

	private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "GLThread");
		thread.setDaemon(true);
		return thread;
	});
	private EditText textField;
	private Cocos2dxRenderer renderer;

	public Cocos2dxGLSurfaceView(Context context) {
		this(context, null);
	}

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void setTextField(EditText textField) {
		this.textField = textField;
	}

	/**
	 * This only stores the renderer; the engine's own view also passes it to setRenderer.
	 */
	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void queueEvent(Runnable r) {
		glThread.execute(r);
	}
}
