// Stand-in for the ihsanbal LoggingInterceptor (not served): logs each request and response to logcat.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

	private final Builder builder;

	private LoggingInterceptor(Builder builder) {
		this.builder = builder;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		if (!builder.loggable) {
			return chain.proceed(request);
		}
		Log.println(builder.level, builder.requestTag, request.method() + " " + request.url() + "\n" + request.headers());
		long start = System.nanoTime();
		Response response = chain.proceed(request);
		long tookMs = (System.nanoTime() - start) / 1_000_000;
		Log.println(builder.level, builder.responseTag,
				response.code() + " " + response.request().url() + " (" + tookMs + " ms)\n" + response.headers());
		return response;
	}

	public static class Builder {
		private boolean loggable;
		private int level = Log.INFO;
		private String requestTag = "Request";
		private String responseTag = "Response";

		public Builder loggable(boolean loggable) {
			this.loggable = loggable;
			return this;
		}

		public Builder log(int level) {
			this.level = level;
			return this;
		}

		public Builder request(String tag) {
			this.requestTag = tag;
			return this;
		}

		public Builder response(String tag) {
			this.responseTag = tag;
			return this;
		}

		public LoggingInterceptor build() {
			return new LoggingInterceptor(this);
		}
	}
}
