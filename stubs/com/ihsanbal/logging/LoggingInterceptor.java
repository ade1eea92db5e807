// Stand-in for com.github.ihsanbal:LoggingInterceptor, which no registry here serves: only the members the app
// calls. It hands the logging to okhttp's own logging-interceptor at the level set.
package com.ihsanbal.logging;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor mDelegate = new HttpLoggingInterceptor();

    private LoggingInterceptor(Level level) {
        mDelegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }

    public static class Builder {
        private Level mLevel = Level.NONE;

        public Builder setLevel(Level level) {
            mLevel = level;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(mLevel);
        }
    }
}
