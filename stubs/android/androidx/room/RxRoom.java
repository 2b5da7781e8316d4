/*
 * Stand-in for androidx.room:room-rxjava2, which no registry here serves: the one member that
 * AnswerDao_Impl calls, handed on to RxJava.
 */
package androidx.room;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class RxRoom {
    /**
     * A Single that runs the query on each subscription; an EmptyResultSetException reaches the
     * subscriber's onError.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
