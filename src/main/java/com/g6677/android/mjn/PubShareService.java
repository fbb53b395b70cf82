/*
 * Keeps one lazily created instance that lets classes share the registered game handler and an
 * optional progress dialog. getInstance is synchronized so concurrent first calls still yield one
 * instance; the fields are plain unsynchronized references.
 */
package com.g6677.android.mjn;

import android.app.ProgressDialog;

/**
 * @note 单例模式
 */
public class PubShareService {
	private static PubShareService INSTANCE = null;
	private GameHandlerInterface gameHandler;
	// pub loading view
	private ProgressDialog pubLoadingView;

	private PubShareService() {

	}

	public static synchronized PubShareService getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PubShareService();
		}
		return INSTANCE;
	}

	public GameHandlerInterface getGameHandler() {
		// Null until FruitJuice.onCreate calls setGameHandler.
		return gameHandler;
	}

	public void setGameHandler(GameHandlerInterface gameHandler) {
		this.gameHandler = gameHandler;
	}

	public ProgressDialog getPubLoadingView() {
		return pubLoadingView;
	}

	public void setPubLoadingView(ProgressDialog pubLoadingView) {
		this.pubLoadingView = pubLoadingView;
	}

}
