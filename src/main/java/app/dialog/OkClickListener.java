package app.dialog;

import android.app.Dialog;

/** Интерфейс слушателя дилоговых кнопок */
public interface OkClickListener {
	
	/**
	 * Receives the dialog itself; with such a listener set, the OK buttons leave dismissing to it.
	 */
	public void onOkClick(Dialog dialog);
}
