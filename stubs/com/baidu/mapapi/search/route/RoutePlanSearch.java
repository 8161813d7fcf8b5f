// Plain stand-in for the Baidu search SDK (a renderer, a device and a map service that can't be had here):
// RoutePlanSearch plays the map service's route planner, answering on the main looper as a real async search
// does: a transit search whose two nodes have points finds one line straight from start to end; otherwise
// it is not found. destroy() drops the listener, so answers still on their way go nowhere.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result;
		if (option.from != null && option.from.location != null && option.to != null
				&& option.to.location != null) {
			result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR,
					Collections.singletonList(new TransitRouteLine(option.from.location,
							option.to.location)));
		} else {
			result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
