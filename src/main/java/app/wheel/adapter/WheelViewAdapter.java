package app.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Интерфейс поставщика данных для колеса вью
 */
public interface WheelViewAdapter {

    /**
     * Возвращает количество элементов
     * @return количество элементов
     */
        public int getItemsCount();

    /**
     * Возвращает вью
     * @param index позиция элемента [0... getItemsCount() - 1]
     * @param cachedView кэшированное вью
     * @param parent родительскиу элемент
     * @return вью представления
     */
        public View getItemView(int index, View cachedView, ViewGroup parent);

    }
