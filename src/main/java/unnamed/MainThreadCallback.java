/*
 * Adapts a ResponseSink so that responses are handled on the main thread. Calls on this object are
 * always posted to the main thread, where they reach the subclass hooks onStringEvent and
 * onHeaderEvent. Calls on the wrapper field go to the delegate instead, and run on the calling
 * thread when isOnUnity reports true. getStatus reads the delegate directly on the caller's
 * thread.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public abstract class MainThreadCallback implements ResponseSink {

	/**
	 * The wrapper reads this field through the outer instance on every call, so assigning a new
	 * delegate also redirects the wrapper.
	 */
	ResponseSink delegate;
	protected ResponseSink wrapper;

	public MainThreadCallback(ResponseSink delegate) {
		this.delegate = delegate;
		wrapper = new ResponseSink() {
			@Override
			public int getStatus() {
				return MainThreadCallback.this.delegate.getStatus();
			}

			@Override
			public void onResponse(final int status, final String message, final byte[] data) {
				Runnable command = new Runnable() {
					@Override
					public void run() {
						MainThreadCallback.this.delegate.onResponse(status, message, data);
					}
				};
				// Runs inline on the calling thread when isOnUnity is true; otherwise it is queued
				// for the main thread.
				if (SakashoSystem.isOnUnity()) {
					command.run();
				} else {
					SakashoSystem.postOnMainThread(command, true);
				}
			}

			@Override
			public void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
				Runnable command = new Runnable() {
					@Override
					public void run() {
						MainThreadCallback.this.delegate.onResponseWithHeaders(status, headers, data);
					}
				};
				if (SakashoSystem.isOnUnity()) {
					command.run();
				} else {
					SakashoSystem.postOnMainThread(command, true);
				}
			}
		};
	}

	@Override
	public final int getStatus() {
		return delegate.getStatus();
	}

    @Override
	public final void onResponse(final int status, final String message, final byte[] data) {
		// Unlike the wrapper, this always posts, whatever isOnUnity returns, and goes to the
		// subclass hook rather than the delegate.
		SakashoSystem.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				onStringEvent(status, message, data);
			}
		}, true);
    }

    @Override
    public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
		SakashoSystem.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				onHeaderEvent(status, headers, data);
			}
		}, true);
    }

    protected abstract void onStringEvent(final int status, final String body, final byte[] data);
    protected abstract void onHeaderEvent(final int status, final HttpHeader [] headers, final byte[] data);
}
