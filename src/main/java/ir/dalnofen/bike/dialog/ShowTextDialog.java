package ir.dalnofen.bike.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import b.a.a.d_2;
import b.a.a.g_2;

public final class ShowTextDialog implements Runnable {

    public final Context context;
    public final String title;
    public final String content;
    public final String subtitle;
    public final g_2.j callback;
    public final boolean centered;

    public ShowTextDialog(final Context context, String title, String content, String subtitle, boolean centered, g_2.j callback) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.subtitle = subtitle;
        this.centered = centered;
        this.callback = callback;
    }

    /**
     * One flag sets both H and I, and the single callback is stored in w.
     */
    @Override public void run() {
        g_2.a_2 builder = new g_2.a_2(context);
        builder.a(title);
        builder.m = content;
        builder.b_4 = subtitle;
        builder.H = centered;
        builder.I = centered;
        builder.w = callback;
        builder.a(Color.BLACK);
        builder.c = d_2.START;
        builder.d = d_2.START;
        builder.g = d_2.END;
        // Fonts are loaded by file name, so these exact names must be available.
        Typeface bold = b.c.q.d.a_2.b(context, "Shabnam_Bold.ttf");
        Typeface medium = b.c.q.d.a_2.b(context, "Shabnam_Medium.ttf");
        builder.P = bold;
        builder.O = medium;
        builder.b();
    }
}
