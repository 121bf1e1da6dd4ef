package ir.dalnofen.bike.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import b.a.a.d_2;
import b.a.a.g_2;

public final class ShowConfirmDialog implements Runnable {

    public final Context context;
    public final String title;
    public final String content;
    public final String subtitle;
    public final g_2.j positiveCallback;
    public final g_2.j negativeCallback;
    public final boolean centered;

    @SuppressWarnings("SameParameterValue")
    public ShowConfirmDialog(final Context context, String title, String content, String subtitle, boolean centered, g_2.j positiveCallback, g_2.j negativeCallback) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.subtitle = subtitle;
        this.centered = centered;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
    }

    @Override public void run() {
        g_2.a_2 builder = new g_2.a_2(context);
        builder.a(title);
        builder.m = content;
        // Unlike ShowTextDialog, the subtitle goes to o rather than b_4.
        builder.o = subtitle;
        builder.H = centered;
        builder.I = centered;
        // The positive callback goes in x. The negative one goes in w, the field the other dialogs
        // use for their only callback.
        builder.x = positiveCallback;
        builder.w = negativeCallback;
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
