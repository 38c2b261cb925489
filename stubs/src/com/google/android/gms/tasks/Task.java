// Stand-in for Google Play services' Task: a task that is already done, with a result or an exception.
// Listeners are called on the main looper (Robolectric runs them when the main looper idles).
package com.google.android.gms.tasks;

import android.app.Activity;

import stubs.Stubs;

public class Task<TResult> {
	private final TResult result;
	private final Exception exception;

	public Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
		if (exceptionType.isInstance(exception))
			throw exceptionType.cast(exception);
		if (exception != null)
			throw new RuntimeException(exception);
		return result;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		if (exception == null)
			Stubs.post(() -> listener.onSuccess(result));
		return this;
	}

	public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
		return addOnSuccessListener(listener);
	}

	public Task<TResult> addOnFailureListener(OnFailureListener listener) {
		if (exception != null)
			Stubs.post(() -> listener.onFailure(exception));
		return this;
	}

	public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
		Stubs.post(() -> listener.onComplete(this));
		return this;
	}
}
