package ir.dalnofen.bike.dialog;

/**
 * No-op callback for callers that must pass one but need no action.
 */
public final class EmptyDialogCallback implements b.m.a.k.a_2 {

    @Override public void a() {
    }
}
