/*
 * Exposes a set of static coroutine helpers for flows. Each one forwards its arguments unchanged
 * to a static method of another class and returns whatever that call returns, doing no work of its
 * own. Every method takes the continuation as its last parameter and returns Object rather than a
 * typed result. The overloads share the letters a to e, so the parameter list at the call site
 * decides which target runs.
 */
package kotlinx.coroutines.flow;

import java.util.Collection;

import kotlin.v;

import kotlinx.coroutines.ah;
import kotlinx.coroutines.channels.u;

// Multi-file facade that delegates to the flow part classes.
@kotlin.j(a = {1, 1, 15}, b = {"kotlinx/coroutines/flow/FlowKt__BuildersKt", "kotlinx/coroutines/flow/FlowKt__ChannelsKt", "kotlinx/coroutines/flow/FlowKt__CollectKt", "kotlinx/coroutines/flow/FlowKt__CollectionKt", "kotlinx/coroutines/flow/FlowKt__ContextKt", "kotlinx/coroutines/flow/FlowKt__CountKt", "kotlinx/coroutines/flow/FlowKt__DelayKt", "kotlinx/coroutines/flow/FlowKt__DistinctKt", "kotlinx/coroutines/flow/FlowKt__EmittersKt", "kotlinx/coroutines/flow/FlowKt__ErrorsKt", "kotlinx/coroutines/flow/FlowKt__LimitKt", "kotlinx/coroutines/flow/FlowKt__MergeKt", "kotlinx/coroutines/flow/FlowKt__MigrationKt", "kotlinx/coroutines/flow/FlowKt__ReduceKt", "kotlinx/coroutines/flow/FlowKt__TransformKt", "kotlinx/coroutines/flow/FlowKt__ZipKt"})
public final class c {
    // Differs from the later overload that takes a flow, a three-argument function and a
    // continuation only by the extra initial value passed as the second argument. Both forward to
    // r.a, which tells them apart by their parameters.
    public static final <T, R> Object a(a_2<? extends T> flow, R initial, kotlin.jvm.a.q<? super R, ? super T, ? super kotlin.coroutines.b<? super R>, ? extends Object> operation, kotlin.coroutines.b<? super R> continuation) {
        return r.a(flow, initial, operation, continuation);
    }

    public static final <T, C extends Collection<? super T>> Object a(a_2<? extends T> flow, C collection, kotlin.coroutines.b<? super C> continuation) {
        return g.a(flow, collection, continuation);
    }

    public static final Object a(a_2<?> flow, kotlin.coroutines.b<? super v> continuation) {
        return f.a(flow, continuation);
    }

    // Has the same parameter types as method b below, apart from the continuation's type argument.
    // Both erase to the same signature, so they need different names, and giving them one name
    // would not compile.
    public static final <T> Object a(a_2<? extends T> flow, kotlin.jvm.a.m<? super T, ? super kotlin.coroutines.b<? super Boolean>, ? extends Object> predicate, kotlin.coroutines.b<? super Integer> continuation) {
        return h.a(flow, predicate, continuation);
    }

    public static final <S, T extends S> Object a(a_2<? extends T> flow, kotlin.jvm.a.q<? super S, ? super T, ? super kotlin.coroutines.b<? super S>, ? extends Object> operation, kotlin.coroutines.b<? super S> continuation) {
        return r.a(flow, operation, continuation);
    }

    public static final <T> Object a(a_2<? extends T> flow, b<? super T> collector, kotlin.coroutines.b<? super Throwable> continuation) {
        return l.a(flow, collector, continuation);
    }

    public static final <T> Object a(b<? super T> collector, u<? extends T> channel, kotlin.coroutines.b<? super v> continuation) {
        return e.a(collector, channel, continuation);
    }

    public static final u<v> a(ah scope, long firstValue, long secondValue) {
        return i.a(scope, firstValue, secondValue);
    }

    // Unlike its neighbours it is not final and returns a raw u. It hands mask and marker on
    // unchanged along with the other three arguments.
    public static u a(ah scope, long firstValue, long secondValue, int mask, Object marker) {
        return i.a(scope, firstValue, secondValue, mask, marker);
    }

    public static final <T> Object b(a_2<? extends T> flow, kotlin.coroutines.b<? super Integer> continuation) {
        return h.a(flow, continuation);
    }

    public static final <T> Object b(a_2<? extends T> flow, kotlin.jvm.a.m<? super T, ? super kotlin.coroutines.b<? super Boolean>, ? extends Object> predicate, kotlin.coroutines.b<? super T> continuation) {
        return r.a(flow, predicate, continuation);
    }

    // c, d and e all erase to the same parameters, which is why they cannot share a name. Note
    // that d forwards to r.a and e forwards to r.b, so the letters do not line up.
    public static final <T> Object c(a_2<? extends T> flow, kotlin.coroutines.b<? super T> continuation) {
        return r.c(flow, continuation);
    }

    public static final <T> Object d(a_2<? extends T> flow, kotlin.coroutines.b<? super T> continuation) {
        return r.a(flow, continuation);
    }

    public static final <T> Object e(a_2<? extends T> flow, kotlin.coroutines.b<? super T> continuation) {
        return r.b(flow, continuation);
    }
}
