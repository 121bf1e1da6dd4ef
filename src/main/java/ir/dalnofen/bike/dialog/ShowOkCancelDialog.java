package ir.dalnofen.bike.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import b.a.a.d_2;
import b.a.a.g_2;

import ir.dalnofen.bike.R;

public final class ShowOkCancelDialog implements Runnable {

    public final Context context;
    public final String title;
    public final g_2.j callback;
    public final boolean cancelable;

    public ShowOkCancelDialog(final Context context, String title, boolean cancelable, g_2.j callback) {
        this.context = context;
        this.title = title;
        this.cancelable = cancelable;
        this.callback = callback;
    }

    @Override public void run() {
        g_2.a_2 builder = new g_2.a_2(context);
        builder.a(title);
        builder.b(R.string.ok);
        // The cancel label comes from resources via a_5 and lands in o, the field
        // ShowConfirmDialog fills with its subtitle.
        builder.o = builder.a_5.getText(R.string.cancel);
        // Here cancelable drives both H and I, which the other dialogs set from centered.
        builder.H = cancelable;
        builder.I = cancelable;
        builder.w = callback;
        builder.a(Color.BLACK);
        builder.c = d_2.START;
        builder.d = d_2.START;
        builder.g = d_2.END;
        Typeface bold = b.c.q.d.a_2.b(context, "Shabnam_Bold.ttf");
        Typeface medium = b.c.q.d.a_2.b(context, "Shabnam_Medium.ttf");
        builder.P = bold;
        builder.O = medium;
        builder.b();
    }
}
