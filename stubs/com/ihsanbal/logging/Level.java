// Stand-in for com.github.ihsanbal:LoggingInterceptor, which no registry here serves: only the members the app calls.
package com.ihsanbal.logging;

public enum Level {
    NONE
}
