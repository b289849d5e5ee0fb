// Stands in for com.tbruyelle.rxpermissions2.RxPermissions of the RxPermissions library (not served by Maven
// Central): request/requestEach/ensure answer, through rxjava2, from the Activity's real permission state
// (granted or not, and whether the Activity would show a rationale). It shows no system dialog.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class RxPermissions {
	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	/** One answer per permission, in the order asked. */
	public Observable<Permission> requestEach(final String... permissions) {
		// Unlike RxPermissions, which asks the user and answers after the reply, this answers at
		// once from the current permission state.
		return Observable.fromArray(permissions).map(new Function<String, Permission>() {
			@Override
			public Permission apply(String name) {
				return check(name);
			}
		});
	}

	/** One answer: true when every permission is granted. */
	public Observable<Boolean> request(final String... permissions) {
		return requestEach(permissions).all(new io.reactivex.functions.Predicate<Permission>() {
			@Override
			public boolean test(Permission p) {
				return p.granted;
			}
		}).toObservable();
	}

	/** For each item of the upstream, the answer of request(permissions). */
	public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
		return new ObservableTransformer<T, Boolean>() {
			@Override
			public ObservableSource<Boolean> apply(Observable<T> upstream) {
				return upstream.flatMap(new Function<T, ObservableSource<Boolean>>() {
					@Override
					public ObservableSource<Boolean> apply(T o) {
						return request(permissions);
					}
				});
			}
		};
	}

	public boolean isGranted(String permission) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	private Permission check(String name) {
		if (isGranted(name))
			return new Permission(name, true, false);
		return new Permission(name, false, activity.shouldShowRequestPermissionRationale(name));
	}
}
