package kotlinx.coroutines.flow.internal;

import kotlinx.coroutines.internal.x;

@kotlin.j(a = {1, 1, 15}, b = "\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\"\u0016\u0010\0\u001a\u00020\u00018\0X\u0081\u0004\u00a2\u0006\b\n\0\u0012\u0004\b\u0002\u0010\u0003\"\u0016\u0010\u0004\u001a\u00020\u00018\0X\u0081\u0004\u00a2\u0006\b\n\0\u0012\u0004\b\u0005\u0010\u0003\u00a8\u0006\u0006", c = {"DONE", "Lkotlinx/coroutines/internal/Symbol;", "DONE$annotations", "()V", "NULL", "NULL$annotations", "kotlinx-coroutines-core"})
public final class k {
    public static final x NULL = new x("NULL");
    public static final x DONE = new x("DONE");
}
