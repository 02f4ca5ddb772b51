// Stand-in for AwesomeDialog (blennersilva), which Maven does not serve: the shared part of the dialogs, shown as an AppCompat AlertDialog.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {
    final Context context;
    CharSequence title, message, positiveText, negativeText;
    int icon, circleColor, positiveBackground, positiveTextColor, negativeBackground, negativeTextColor;
    boolean cancelable = true;
    Closure positiveClick, negativeClick;

    AwesomeDialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    T self() {
        return (T) this;
    }

    public T setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public T setTitle(CharSequence title) {
        this.title = title;
        return self();
    }

    public T setMessage(CharSequence message) {
        this.message = message;
        return self();
    }

    /** Stored only: the AlertDialog has no coloured circle. */
    public T setColoredCircle(int colorRes) {
        circleColor = colorRes;
        return self();
    }

    /** The icon becomes the dialog's icon; its colour is not applied. */
    public T setDialogIconAndColor(int iconRes, int colorRes) {
        icon = iconRes;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public AlertDialog show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (icon != 0) b.setIcon(icon);
        if (positiveText != null || positiveClick != null)
            b.setPositiveButton(positiveText != null ? positiveText : context.getString(android.R.string.ok), run(positiveClick));
        if (negativeText != null || negativeClick != null)
            b.setNegativeButton(negativeText != null ? negativeText : context.getString(android.R.string.cancel), run(negativeClick));
        AlertDialog d = b.show();
        paint(d.getButton(DialogInterface.BUTTON_POSITIVE), positiveBackground, positiveTextColor);
        paint(d.getButton(DialogInterface.BUTTON_NEGATIVE), negativeBackground, negativeTextColor);
        return d;
    }

    private static DialogInterface.OnClickListener run(final Closure c) {
        return (d, w) -> {
            if (c != null) c.exec();
        };
    }

    private void paint(Button button, int backgroundRes, int textColorRes) {
        if (button == null) return;
        if (backgroundRes != 0) button.setBackgroundColor(ContextCompat.getColor(context, backgroundRes));
        if (textColorRes != 0) button.setTextColor(ContextCompat.getColor(context, textColorRes));
    }
}
